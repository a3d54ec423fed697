// Stand-in for NeoForge's IPayloadContext: the receiving side's player, and a way to queue work on that side's main thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.class_1657;

public interface IPayloadContext {
    void enqueueWork(Runnable task);

    class_1657 player();
}
