// Stand-in for Minecraft's AbstractButton (intermediary class_4264): a widget that presses on click and shows its message.
package net.minecraft;

public abstract class class_4264 extends class_339 {
    private static final class_327 FONT = new class_327();

    protected class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /**
     * Only a mouse click presses here, while Minecraft's AbstractButton also presses on Enter or
     * Space.
     */
    public abstract void press();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        press();
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = method_46426();
        int y = method_46427();
        graphics.method_25294(x, y, x + method_25368(), y + method_25364(), method_25367() ? 0xFF505A68 : 0xFF3A3F47);
        graphics.method_51439(FONT, message, x + (method_25368() - FONT.method_27525(message)) / 2,
                y + (method_25364() - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, true);
    }
}
