// Stand-in for Minecraft's Options (intermediary class_315): the inventory key, bound to E.
package net.minecraft;

public class class_315 {
    public final class_304 field_1822 = new class_304(69);
}
