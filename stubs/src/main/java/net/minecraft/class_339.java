// Stand-in for Minecraft's AbstractWidget (intermediary class_339): bounds, active/visible, hover, focus, click.
package net.minecraft;

/**
 * Bounds are fixed at construction, unlike Minecraft's AbstractWidget, which can be moved and
 * resized after it is built.
 */
public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected class_2561 message;
    protected boolean hovered;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private boolean focused;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) {
            return;
        }
        hovered = inside(mouseX, mouseY);
        method_48579(graphics, mouseX, mouseY, partialTick);
    }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    public boolean method_25367() {
        return hovered || focused;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, no click sound is played before method_25348 runs.
        if (field_22763 && field_22764 && button == 0 && inside(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && field_22764 && inside(mouseX, mouseY);
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    @Override
    public boolean method_25370() {
        return focused;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    @Override
    public int method_25368() {
        return width;
    }

    @Override
    public int method_25364() {
        return height;
    }

    protected abstract void method_47399(class_6382 output);

    /** Nothing narrates in the stand-in. */
    protected void method_37021(class_6382 output) {
    }
}
