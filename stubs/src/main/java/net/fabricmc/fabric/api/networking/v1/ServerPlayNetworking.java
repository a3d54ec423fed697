// Stand-in for Fabric's ServerPlayNetworking: server-side payload receivers and sending to one player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    /** The type must be registered in PayloadTypeRegistry.playC2S() first; false if a receiver is already there. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playC2S().codec(type.comp_2242()) == null) {
            throw new IllegalArgumentException("Payload type " + type.comp_2242() + " is not registered for play C2S");
        }
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** The receiver registered for this payload id, or null. */
    public static PlayPayloadHandler<?> receiver(class_2960 id) {
        return RECEIVERS.get(id);
    }

    public static void send(class_3222 player, class_8710 payload) {
        player.server().sendToPlayer(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, class_3222 player) {
    }
}
