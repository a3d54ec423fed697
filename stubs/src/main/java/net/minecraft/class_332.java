// Stand-in for Minecraft's GuiGraphics (intermediary class_332): paints nothing, records each draw as a line of text.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class class_332 {
    private final List<String> drawn = new ArrayList<>();
    private final class_4587 pose = new class_4587(this);
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /** One line per draw, in order; draws wholly outside the current scissor area are left out. */
    public List<String> drawn() {
        return drawn;
    }

    void record(String line) {
        drawn.add(line);
    }

    public class_4587 method_51448() {
        return pose;
    }

    /**
     * A partly visible fill is recorded whole rather than clipped.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        int dx = pose.offsetX();
        int dy = pose.offsetY();
        if (visible(Math.min(x1, x2) + dx, Math.min(y1, y2) + dy, Math.max(x1, x2) + dx, Math.max(y1, y2) + dy)) {
            record("fill " + (x1 + dx) + " " + (y1 + dy) + " " + (x2 + dx) + " " + (y2 + dy) + " " + hex(argb));
        }
    }

    public void method_49601(int x, int y, int width, int height, int argb) {
        int ax = x + pose.offsetX();
        int ay = y + pose.offsetY();
        if (visible(ax, ay, ax + width, ay + height)) {
            record("outline " + ax + " " + ay + " " + width + " " + height + " " + hex(argb));
        }
    }

    /** Scissor areas nest: each new one is cut to the one around it. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] area = {x1 + pose.offsetX(), y1 + pose.offsetY(), x2 + pose.offsetX(), y2 + pose.offsetY()};
        int[] outer = scissors.peek();
        if (outer != null) {
            area = new int[] {Math.max(area[0], outer[0]), Math.max(area[1], outer[1]), Math.min(area[2], outer[2]), Math.min(area[3], outer[3])};
        }
        scissors.push(area);
    }

    /**
     * An empty stack throws NoSuchElementException from the deque, where the game throws
     * IllegalStateException.
     */
    public void method_44380() {
        scissors.pop();
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int argb, boolean shadow) {
        return text(font, text.getString(), x, y, argb);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int argb, boolean shadow) {
        return text(font, text.text(), x, y, argb);
    }

    public int method_51433(class_327 font, String text, int x, int y, int argb, boolean shadow) {
        return text(font, text, x, y, argb);
    }

    /**
     * All three text methods ignore the shadow flag and return x plus 6 px per character.
     */
    private int text(class_327 font, String text, int x, int y, int argb) {
        int width = font.method_1727(text);
        int ax = x + pose.offsetX();
        int ay = y + pose.offsetY();
        if (visible(ax, ay, ax + width, ay + font.field_2000)) {
            record("text " + ax + " " + ay + " " + hex(argb) + " " + text);
        }
        return x + width;
    }

    public void method_51427(class_1799 stack, int x, int y) {
        int ax = x + pose.offsetX();
        int ay = y + pose.offsetY();
        if (!stack.method_7960() && visible(ax, ay, ax + 16, ay + 16)) {
            // A block state (the light block's level) changes the drawn icon, so it is recorded too.
            class_9275 state = stack.method_57824(class_9334.field_49623);
            record("item " + ax + " " + ay + " " + class_7923.field_41178.getId(stack.method_7909()) + (state == null ? "" : " " + state.properties()));
        }
    }

    /**
     * Raw mouse position with no pose offset or scissor test, where the game places the tooltip
     * beside the cursor and keeps it on screen.
     */
    public void method_51434(class_327 font, List<class_2561> lines, int mouseX, int mouseY) {
        List<String> texts = new ArrayList<>();
        for (class_2561 line : lines) {
            texts.add(line.getString());
        }
        record("tooltip " + mouseX + " " + mouseY + " " + String.join(" | ", texts));
    }

    private boolean visible(int x1, int y1, int x2, int y2) {
        int[] area = scissors.peek();
        return area == null || (x1 < area[2] && x2 > area[0] && y1 < area[3] && y2 > area[1]);
    }

    private static String hex(int argb) {
        return String.format("%08X", argb);
    }
}
