// Stand-in for NeoForge's PayloadRegistrar: the codec and handler of each play payload, per direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Only play-phase payloads are kept. NeoForge's registrar also offers configuration-phase and
 * bidirectional registration.
 */
public class PayloadRegistrar {
    private final Map<class_2960, Entry<?>> toServer = new HashMap<>();
    private final Map<class_2960, Entry<?>> toClient = new HashMap<>();

    public <T extends class_8710> PayloadRegistrar playToServer(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
        toServer.put(type.comp_2242(), new Entry<>(codec, handler));
        return this;
    }

    public <T extends class_8710> PayloadRegistrar playToClient(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
        toClient.put(type.comp_2242(), new Entry<>(codec, handler));
        return this;
    }

    /** The registration for this payload id in that direction, or null. */
    public Entry<?> entry(class_2960 id, boolean toServer) {
        return (toServer ? this.toServer : toClient).get(id);
    }

    public record Entry<T extends class_8710>(class_9139<? super class_9129, T> codec, IPayloadHandler<T> handler) {
    }
}
