// Stand-in for Minecraft's EditBox (intermediary class_342): a one-line text field with cursor, max length, hint and responder.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 font;
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private class_2561 hint;
    private Consumer<String> responder;

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void method_47404(class_2561 hint) {
        this.hint = hint;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            change(value.substring(0, maxLength), Math.min(cursor, maxLength));
        }
    }

    public void method_1863(Consumer<String> responder) {
        this.responder = responder;
    }

    public String method_1882() {
        return value;
    }

    /** Truncates to the max length, puts the cursor at the end and tells the responder. */
    public void method_1852(String text) {
        // No filter predicate is checked here, unlike Minecraft's EditBox, which leaves the value
        // unchanged when its filter rejects the text.
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        change(next, next.length());
    }

    /**
     * extendSelection is ignored because there is no selection, unlike Minecraft's EditBox.
     */
    public void method_1872(boolean extendSelection) {
        cursor = value.length();
    }

    private void change(String next, int nextCursor) {
        value = next;
        cursor = nextCursor;
        if (responder != null) {
            responder.accept(value);
        }
    }

    /** Typing inserts at the cursor while focused; control characters and the section sign are dropped. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!method_25370() || !field_22763 || !field_22764) {
            return false;
        }
        if (chr < ' ' || chr == 127 || chr == '\u00a7') {
            return false;
        }
        if (value.length() < maxLength) {
            change(value.substring(0, cursor) + chr + value.substring(cursor), cursor + 1);
        }
        return true;
    }

    /** Backspace (259) deletes before the cursor; Left (263) and Right (262) move it. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!method_25370() || !field_22763 || !field_22764) {
            return false;
        }
        // Only these three keys are handled, while Minecraft's EditBox also handles Delete, Home,
        // End and the copy, cut, paste and select-all shortcuts.
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    change(value.substring(0, cursor - 1) + value.substring(cursor), cursor - 1);
                }
                return true;
            }
            case 263 -> {
                cursor = Math.max(0, cursor - 1);
                return true;
            }
            case 262 -> {
                cursor = Math.min(value.length(), cursor + 1);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = method_46426();
        int y = method_46427();
        graphics.method_25294(x, y, x + method_25368(), y + method_25364(), 0xFF000000);
        graphics.method_49601(x, y, method_25368(), method_25364(), method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        int textY = y + (method_25364() - 8) / 2;
        if (!value.isEmpty()) {
            graphics.method_51433(font, value, x + 4, textY, 0xFFE0E0E0, true);
        } else if (hint != null) {
            graphics.method_51439(font, hint, x + 4, textY, 0xFF707070, false);
        }
    }

    @Override
    protected void method_47399(class_6382 output) {
        method_37021(output);
    }
}
