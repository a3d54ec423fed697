// Stand-in for Minecraft's Screen (intermediary class_437): widgets, focus, key and mouse routing, render order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 extends class_362 implements class_4068 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    protected int field_22789;
    protected int field_22790;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> renderables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Screen.init(Minecraft, int, int): called on open and on every resize. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = new class_327();
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        renderables.clear();
        setFocused(null);
        setDragging(false);
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }

    public boolean method_25421() {
        return true;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    @Override
    public List<class_364> children() {
        return children;
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T widget) {
        children.add(widget);
        renderables.add(widget);
        return widget;
    }

    protected void method_48265(class_364 child) {
        setFocused(child);
    }

    /** Esc closes; then the focused child gets the key; an unused Tab moves the focus on. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            method_25419();
            return true;
        }
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Only Tab moves the focus, and only forward, while Minecraft's Screen also moves back on
        // Shift+Tab and moves by the arrow keys.
        if (keyCode == 258) {
            return focusNext();
        }
        return false;
    }

    private boolean focusNext() {
        int start = children.indexOf(getFocused());
        for (int i = 1; i <= children.size(); i++) {
            class_364 child = children.get(Math.floorMod(start + i, children.size()));
            if (child instanceof class_339 widget && widget.field_22763 && widget.field_22764) {
                setFocused(child);
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        for (class_4068 renderable : List.copyOf(renderables)) {
            renderable.method_25394(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_52752(graphics);
    }

    /** The dim backdrop over the world. */
    public void method_52752(class_332 graphics) {
        // One flat fill, whereas Minecraft's Screen draws this backdrop as a vertical gradient.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }
}
