// Stand-in for Minecraft's CloseableResourceManager: a parameter type only.
package net.minecraft;

public interface class_6860 extends class_3300 {
}
