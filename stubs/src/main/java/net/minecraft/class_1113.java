// Stand-in for Minecraft's SoundInstance (intermediary class_1113): one playing of a sound.
package net.minecraft;

public interface class_1113 {
    class_2960 id();
}
