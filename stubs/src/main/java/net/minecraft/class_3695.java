// Stand-in for Minecraft's ProfilerFiller: a parameter type only.
package net.minecraft;

public interface class_3695 {
}
