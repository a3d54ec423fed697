// Stand-in for Minecraft's CustomModelData component (intermediary class_9280): the model override number.
package net.minecraft;

public record class_9280(int comp_2382) {
}
