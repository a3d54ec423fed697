// Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, runs the entrypoints, and fires the Fabric API events for the game.
package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1132;
import net.minecraft.class_1761;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.client.main.LoaderHooks;
import net.minecraft.server.MinecraftServer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds each entrypoint only through a public no-argument constructor and ignores an object
 * entry's adapter, while Fabric Loader also accepts static fields and methods and honours
 * adapters; here every client entrypoint runs, after all main ones, where Fabric runs client
 * entrypoints only on the client. Command callbacks get an empty anonymous object as
 * registryAccess rather than the game's, and data-pack reload callbacks always receive a null
 * resource manager with success true, where Fabric API passes the real manager and outcome.
 */
public final class StandInFabricLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInFabricLoader");

    private StandInFabricLoader() {
    }

    public static LoaderHooks boot() {
        List<String> main = new ArrayList<>();
        List<String> client = new ArrayList<>();
        ClassLoader loader = StandInFabricLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    LOGGER.info("Loading mod {} from {}", mod.get("id"), url);
                    JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                    if (entrypoints != null) {
                        addEntrypoints(entrypoints.getAsJsonArray("main"), main);
                        addEntrypoints(entrypoints.getAsJsonArray("client"), client);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : main) {
            ((ModInitializer) instantiate(loader, name)).onInitialize();
        }
        for (String name : client) {
            ((ClientModInitializer) instantiate(loader, name)).onInitializeClient();
        }
        LoaderHooks hooks = new Hooks();
        LoaderHooks.set(hooks);
        return hooks;
    }

    private static void addEntrypoints(JsonArray entries, List<String> into) {
        if (entries != null) {
            for (JsonElement entry : entries) {
                into.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
            }
        }
    }

    private static Object instantiate(ClassLoader loader, String className) {
        try {
            return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create entrypoint " + className, e);
        }
    }

    private static final class Hooks implements LoaderHooks {
        @Override
        public void registerCommands(MinecraftServer server, CommandDispatcher<class_2168> dispatcher) {
            class_2170.class_5364 environment = server instanceof class_1132 ? class_2170.class_5364.INTEGRATED : class_2170.class_5364.DEDICATED;
            for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.callbacks()) {
                callback.register(dispatcher, new class_7157() {}, environment);
            }
        }

        @Override
        public void serverStarted(MinecraftServer started) {
            ServerLifecycleEvents.SERVER_STARTED.callbacks().forEach(callback -> callback.onServerStarted(started));
        }

        @Override
        public void serverTickEnd(MinecraftServer ticked) {
            ServerTickEvents.END_SERVER_TICK.callbacks().forEach(callback -> callback.onEndTick(ticked));
        }

        @Override
        public void dataReloaded(MinecraftServer reloaded, boolean initial) {
            if (!initial) {
                ServerLifecycleEvents.END_DATA_PACK_RELOAD.callbacks().forEach(callback -> callback.endDataPackReload(reloaded, null, true));
            }
        }

        @Override
        public void clientJoined(class_310 client, class_634 connection) {
            ClientPlayConnectionEvents.JOIN.callbacks().forEach(callback -> callback.onPlayReady(connection, connection::send, client));
        }

        @Override
        public void clientDisconnected(class_310 client, class_634 connection) {
            ClientPlayConnectionEvents.DISCONNECT.callbacks().forEach(callback -> callback.onPlayDisconnect(connection, client));
        }

        @Override
        public void modifyTabEntries(class_5321<class_1761> tabKey, class_1761.class_7704 output) {
            FabricItemGroupEntries entries = new FabricItemGroupEntries(output);
            ItemGroupEvents.modifyEntriesEvent(tabKey).callbacks().forEach(callback -> callback.modifyEntries(entries));
        }

        @Override
        public class_9139<? super class_9129, ? extends class_8710> codec(class_2960 payloadId, boolean toServer) {
            return (toServer ? PayloadTypeRegistry.playC2S() : PayloadTypeRegistry.playS2C()).codec(payloadId);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void receiveOnServer(class_8710 payload, class_3222 player) {
            var handler = (ServerPlayNetworking.PlayPayloadHandler<class_8710>) ServerPlayNetworking.receiver(payload.method_56479().comp_2242());
            if (handler == null) {
                LOGGER.warn("No server receiver for payload {}; dropped", payload.method_56479().comp_2242());
                return;
            }
            handler.receive(payload, new ServerPlayNetworking.Context(player.server(), player));
        }

        @Override
        @SuppressWarnings("unchecked")
        public void receiveOnClient(class_8710 payload, class_310 client) {
            var handler = (ClientPlayNetworking.PlayPayloadHandler<class_8710>) ClientPlayNetworking.receiver(payload.method_56479().comp_2242());
            if (handler == null) {
                LOGGER.warn("No client receiver for payload {}; dropped", payload.method_56479().comp_2242());
                return;
            }
            handler.receive(payload, new ClientPlayNetworking.Context(client));
        }
    }
}
