// Stand-in for Minecraft's ContainerEventHandler (intermediary class_4069): hands input on to children.
package net.minecraft;

import java.util.List;

public interface class_4069 extends class_364 {
    List<? extends class_364> children();

    class_364 getFocused();

    void setFocused(class_364 child);

    boolean isDragging();

    void setDragging(boolean dragging);

    /** The first child under the mouse, or null. */
    default class_364 childAt(double mouseX, double mouseY) {
        for (class_364 child : children()) {
            if (child.method_25405(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }

    /** The first child that takes the click gets the focus. */
    @Override
    default boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children())) {
            if (child.method_25402(mouseX, mouseY, button)) {
                setFocused(child);
                if (button == 0) {
                    setDragging(true);
                }
                return true;
            }
        }
        return false;
    }

    /** Ends a drag; the focused child (the one pressed) gets the release, else the child under the mouse. */
    @Override
    default boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            setDragging(false);
        }
        class_364 target = getFocused() != null ? getFocused() : childAt(mouseX, mouseY);
        return target != null && target.method_25406(mouseX, mouseY, button);
    }

    /** A left drag goes to the child that was pressed. */
    @Override
    default boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return getFocused() != null && isDragging() && button == 0
                && getFocused().method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        class_364 target = childAt(mouseX, mouseY);
        return target != null && target.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    default boolean method_25404(int keyCode, int scanCode, int modifiers) {
        return getFocused() != null && getFocused().method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean method_25400(char chr, int modifiers) {
        return getFocused() != null && getFocused().method_25400(chr, modifiers);
    }
}
