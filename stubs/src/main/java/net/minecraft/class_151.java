// Stand-in for Minecraft's ResourceLocationException (intermediary class_151): thrown for an invalid resource location.
package net.minecraft;

public class class_151 extends RuntimeException {
    public class_151(String message) {
        super(message);
    }
}
