// Stand-in for Fabric's PacketSender: sends payloads over the connection it was handed with.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
