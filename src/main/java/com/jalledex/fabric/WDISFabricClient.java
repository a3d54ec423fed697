/*
 * Fabric client entry point: runs shared client setup and then ties session events to the cached
 * spawn data. Each join reloads spawn details on the client thread and asks the server for a fresh
 * search index, and each disconnect clears that index so no data carries over to the next server.
 */
package com.jalledex.fabric;

import com.jalledex.WDISClient;
import com.jalledex.cobblemon.menu.tracker.ClientSpawnSearchIndex;
import com.jalledex.cobblemon.spawn.SpawnDetailService;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public final class WDISFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        WDISClient.init();
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            client.execute(SpawnDetailService.INSTANCE::reloadSpawnDetails);
            WDISFabricClientActions.requestSpawnSearchIndex();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientSpawnSearchIndex.clear());
    }
}
