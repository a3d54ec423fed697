// Stand-in for Minecraft's RegistryFriendlyByteBuf (intermediary class_9129): the packet buffer payload codecs read and write.
package net.minecraft;

public class class_9129 extends class_2540 {
}
