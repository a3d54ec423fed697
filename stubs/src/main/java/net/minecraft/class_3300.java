// Stand-in for Minecraft's ResourceManager: a parameter type only.
package net.minecraft;

public interface class_3300 {
}
