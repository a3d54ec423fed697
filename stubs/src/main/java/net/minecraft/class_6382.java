// Stand-in for Minecraft's NarrationElementOutput (intermediary class_6382): a parameter type only.
package net.minecraft;

public interface class_6382 {
}
