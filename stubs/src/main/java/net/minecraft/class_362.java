// Stand-in for Minecraft's AbstractContainerEventHandler (intermediary class_362): holds the focused child and the drag flag.
package net.minecraft;

public abstract class class_362 implements class_4069 {
    private class_364 focused;
    private boolean dragging;

    @Override
    public class_364 getFocused() {
        return focused;
    }

    @Override
    public void setFocused(class_364 child) {
        // Refocusing the current child does nothing here; Minecraft unfocuses and refocuses it.
        if (focused == child) {
            return;
        }
        if (focused != null) {
            focused.method_25365(false);
        }
        focused = child;
        if (child != null) {
            child.method_25365(true);
        }
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
