// Stand-in for Minecraft's IntegratedServer: the server running inside the client.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_1132 extends MinecraftServer {
    public class_1132(class_5455 registryAccess) {
        super(registryAccess);
    }
}
