// Stand-in for Minecraft's KeyMapping (intermediary class_304): a binding to one key code.
package net.minecraft;

public class class_304 {
    private final int keyCode;

    public class_304(int keyCode) {
        this.keyCode = keyCode;
    }

    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == this.keyCode;
    }
}
