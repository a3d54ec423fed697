// Stand-in for Minecraft's Fluid (intermediary class_3611): a plain type, used only as a type argument.
package net.minecraft;

public class class_3611 {
}
