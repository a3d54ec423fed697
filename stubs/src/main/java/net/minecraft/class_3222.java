// Stand-in for Minecraft's ServerPlayer: the server's player, linked to the client's player it syncs to.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private final MinecraftServer server;
    private class_746 client;

    public class_3222(MinecraftServer server, class_3218 level, UUID uuid) {
        super(level, uuid);
        this.server = server;
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_746 client() {
        return client;
    }

    public void setClient(class_746 client) {
        this.client = client;
    }
}
