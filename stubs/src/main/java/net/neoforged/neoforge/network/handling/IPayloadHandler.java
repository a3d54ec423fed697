// Stand-in for NeoForge's IPayloadHandler: handles one received payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.class_8710;

@FunctionalInterface
public interface IPayloadHandler<T extends class_8710> {
    void handle(T payload, IPayloadContext context);
}
