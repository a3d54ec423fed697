// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server, carrying payloads through their codecs.
package net.minecraft;

import net.minecraft.client.main.LoaderHooks;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_634 {
    private static final Logger LOGGER = LoggerFactory.getLogger("Connection");
    private final MinecraftServer server;
    private final class_3222 player;

    public class_634(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 player() {
        return player;
    }

    /** Sends a payload to the server: encoded with its registered codec there, decoded and handed to the server. */
    public void send(class_8710 payload) {
        class_8710 received = transfer(payload, true);
        if (received != null) {
            LoaderHooks.get().receiveOnServer(received, player);
        }
    }

    /** Encodes the payload into a byte buffer and decodes it again, as both ends of a connection do; null if unregistered. */
    @SuppressWarnings("unchecked")
    public static class_8710 transfer(class_8710 payload, boolean toServer) {
        class_2960 id = payload.method_56479().comp_2242();
        var codec = (class_9139<class_9129, class_8710>) LoaderHooks.get().codec(id, toServer);
        if (codec == null) {
            LOGGER.error("Payload {} is not registered to go to the {}", id, toServer ? "server" : "client");
            return null;
        }
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_8710 decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " bytes unread");
        }
        return decoded;
    }
}
