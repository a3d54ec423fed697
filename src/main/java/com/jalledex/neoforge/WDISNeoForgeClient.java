/*
 * Client-side NeoForge glue. register attaches a setup listener to the mod bus and a login
 * listener to the game bus. Incoming spawn-detail and search-index payloads are applied on the
 * client thread, and spawn-detail requests are sent to the server.
 */
package com.jalledex.neoforge;

import com.jalledex.WDISClient;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailMenu;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerScreens;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerSelectionMenu;
import com.jalledex.cobblemon.menu.tracker.ClientSpawnSearchIndex;
import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;
import com.jalledex.cobblemon.spawn.SpawnDetailService;

import net.minecraft.class_310;
import net.minecraft.class_1268;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WDISNeoForgeClient {
    private WDISNeoForgeClient() {
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(WDISNeoForgeClient::onClientSetup);
        NeoForge.EVENT_BUS.addListener(WDISNeoForgeClient::onClientPlayerLoggingIn);
    }

    private static void onClientPlayerLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // When method_1551 returns null, nothing happens. Otherwise execute hands the reload to mc
        // instead of running it inline on the event's thread.
        class_310 mc = class_310.method_1551();
        if (mc != null) {
            // The client rebuilds its own spawn details at each login, independent of the server's
            // reload listener.
            mc.execute(SpawnDetailService.INSTANCE::reloadSpawnDetails);
        }
    }

    public static void openBiomeTrackerScreen(class_1268 trackerHand, String initialPokemon) {
        BiomeTrackerScreens.open(trackerHand, initialPokemon);
    }

    /**
     * This is kept as an empty hook because NeoForgePlatform.registerPayloadHandlers registers
     * payloads for both directions.
     */
    public static void registerNetworking() {
        // NeoForge payloads are registered during RegisterPayloadHandlersEvent in NeoForgePlatform.
    }

    public static void requestSpawnDetails(RequestSpawnDetailsPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    public static void handleSpawnDetails(SpawnDetailsPayload payload, IPayloadContext context) {
        // On the client thread, the same payload is given first to the tracker selection menu and
        // then to the spawn detail menu.
        context.enqueueWork(() -> {
            BiomeTrackerSelectionMenu.receiveSpawnDetails(payload);
            SpawnDetailMenu.receiveSpawnDetails(payload);
        });
    }

    public static void handleSpawnSearchIndex(SpawnSearchIndexPayload payload, IPayloadContext context) {
        // The search index is stored through ClientSpawnSearchIndex on the client thread, not on
        // the network thread.
        context.enqueueWork(() -> ClientSpawnSearchIndex.receive(payload));
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // WDISClient.init runs through the setup event's enqueueWork rather than directly inside
        // the listener.
        event.enqueueWork(WDISClient::init);
    }
}
