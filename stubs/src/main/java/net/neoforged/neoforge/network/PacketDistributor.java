// Stand-in for NeoForge's PacketDistributor: sends a payload to the server or to one player.
package net.neoforged.neoforge.network;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(class_8710 payload) {
        class_310.method_1551().method_1562().send(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        player.server().sendToPlayer(player, payload);
    }
}
