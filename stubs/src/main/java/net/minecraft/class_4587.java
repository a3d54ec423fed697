// Stand-in for Minecraft's PoseStack (intermediary class_4587): a stack of translations owned by a GuiGraphics.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final class_332 owner;
    private final Deque<double[]> stack = new ArrayDeque<>();

    public class_4587(class_332 owner) {
        this.owner = owner;
        stack.push(new double[3]);
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22904(double x, double y, double z) {
        double[] top = stack.peek();
        top[0] += x;
        top[1] += y;
        top[2] += z;
    }

    public void method_22909() {
        stack.pop();
    }

    int offsetX() {
        return (int) Math.round(stack.peek()[0]);
    }

    int offsetY() {
        return (int) Math.round(stack.peek()[1]);
    }

    /** Stand-in helper for model drawers: records `model <x> <y> <what>` at the current translation. */
    public void record(String what) {
        if (owner != null) {
            owner.record("model " + offsetX() + " " + offsetY() + " " + what);
        }
    }
}
