// Stand-in for Minecraft's NarratableEntry (intermediary class_6379): a marker here, nothing narrates.
package net.minecraft;

public interface class_6379 {
}
