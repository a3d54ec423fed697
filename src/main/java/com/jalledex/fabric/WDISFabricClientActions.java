/*
 * Client-side Fabric actions that FabricPlatform delegates to. The outgoing methods send request
 * payloads to the server, and registerNetworking installs the receivers for the server's two reply
 * types. Each received payload is handed to the client executor, so the menus and the search index
 * cache are updated as client-thread tasks.
 */
package com.jalledex.fabric;

import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailMenu;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerScreens;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerSelectionMenu;
import com.jalledex.cobblemon.menu.tracker.ClientSpawnSearchIndex;
import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.RequestSpawnSearchIndexPayload;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1268;

public final class WDISFabricClientActions {
    private WDISFabricClientActions() {}

    public static void openBiomeTrackerScreen(class_1268 trackerHand, String initialPokemon) {
        BiomeTrackerScreens.open(trackerHand, initialPokemon);
    }

    public static void requestSpawnSearchIndex() {
        // Carries no data; the shared INSTANCE payload is only a signal, and the reply arrives as
        // a SpawnSearchIndexPayload.
        ClientPlayNetworking.send(RequestSpawnSearchIndexPayload.INSTANCE);
    }

    public static void registerNetworking() {
        ClientPlayNetworking.registerGlobalReceiver(SpawnSearchIndexPayload.TYPE, (payload, context) ->
                context.client().execute(() -> ClientSpawnSearchIndex.receive(payload)));
        ClientPlayNetworking.registerGlobalReceiver(SpawnDetailsPayload.TYPE, (payload, context) ->
                context.client().execute(() -> {
                    BiomeTrackerSelectionMenu.receiveSpawnDetails(payload);
                    SpawnDetailMenu.receiveSpawnDetails(payload);
                }));
    }

    public static void sendSetBiomeTrackerPokemon(SetBiomeTrackerPokemonPayload payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void requestSpawnDetails(RequestSpawnDetailsPayload payload) {
        ClientPlayNetworking.send(payload);
    }
}
