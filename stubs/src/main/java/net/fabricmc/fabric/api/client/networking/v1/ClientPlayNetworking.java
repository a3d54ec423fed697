// Stand-in for Fabric's ClientPlayNetworking: client-side payload receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    /** The type must be registered in PayloadTypeRegistry.playS2C() first; false if a receiver is already there. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(type.comp_2242()) == null) {
            throw new IllegalArgumentException("Payload type " + type.comp_2242() + " is not registered for play S2C");
        }
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }

    /** The receiver registered for this payload id, or null. */
    public static PlayPayloadHandler<?> receiver(class_2960 id) {
        return RECEIVERS.get(id);
    }

    public static void send(class_8710 payload) {
        class_310.method_1551().method_1562().send(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
