// Stand-in for Minecraft's CommandBuildContext: handed to command callbacks, unused by the mod.
package net.minecraft;

public interface class_7157 {
}
