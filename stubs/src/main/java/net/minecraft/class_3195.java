// Stand-in for Minecraft's Structure (intermediary class_3195): a plain type; the registries give its ids and tags.
package net.minecraft;

public class class_3195 {
}
