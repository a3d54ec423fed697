// Stand-in for Minecraft's Biome (intermediary class_1959): a plain type; the registries give its ids and tags.
package net.minecraft;

public class class_1959 {
}
