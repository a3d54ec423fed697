// Stand-in for Fabric's ServerLifecycleEvents: server started and end of a data pack reload.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_6860;
import net.minecraft.server.MinecraftServer;

/**
 * Holds only SERVER_STARTED and END_DATA_PACK_RELOAD; Fabric API also has starting, stopping,
 * stopped and start-of-reload events.
 */
public final class ServerLifecycleEvents {
    public static final Event<ServerStarted> SERVER_STARTED = new Event<>();
    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>();

    private ServerLifecycleEvents() {
    }

    @FunctionalInterface
    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, class_6860 resourceManager, boolean success);
    }
}
