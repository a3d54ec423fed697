// Stand-in glue: what the stand-in game asks of the loader it booted (Fabric or NeoForge), in place of their game hooks.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.class_1761;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public interface LoaderHooks {
    void registerCommands(MinecraftServer server, CommandDispatcher<class_2168> dispatcher);

    void serverStarted(MinecraftServer server);

    void serverTickEnd(MinecraftServer server);

    void dataReloaded(MinecraftServer server, boolean initial);

    void clientJoined(class_310 client, class_634 connection);

    void clientDisconnected(class_310 client, class_634 connection);

    void modifyTabEntries(class_5321<class_1761> tabKey, class_1761.class_7704 output);

    class_9139<? super class_9129, ? extends class_8710> codec(class_2960 payloadId, boolean toServer);

    void receiveOnServer(class_8710 payload, class_3222 player);

    void receiveOnClient(class_8710 payload, class_310 client);

    static LoaderHooks get() {
        return Holder.hooks;
    }

    static void set(LoaderHooks hooks) {
        Holder.hooks = hooks;
    }

    final class Holder {
        private static LoaderHooks hooks;

        private Holder() {
        }
    }
}
