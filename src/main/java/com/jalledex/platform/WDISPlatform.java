/*
 * Declares the operations one platform implementation supplies to shared code, which reaches it
 * through WDISServices.platform(); MessageManager.register, for instance, hands itself to
 * registerMessageManager.
 */
package com.jalledex.platform;

import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;
import com.jalledex.util.MessageManager;

import java.util.function.Supplier;

import net.minecraft.class_1268;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_3222;

public interface WDISPlatform {
    /**
     * Both arguments are Suppliers, so the implementation chooses when the tracker and tab objects
     * get built.
     */
    void registerItems(Supplier<class_1792> biomeTrackerFactory, Supplier<class_1761> creativeTabFactory);

    void registerMessageManager(MessageManager messageManager);

    void registerSpawnDetailEvents(Runnable reloadSpawnDetails);

    void registerBiomeTrackerSpawnStateSync();

    void registerCommands();

    void registerServerNetworking();

    void registerClientNetworking();

    class_1792 biomeTrackerItem();

    class_1761 itemGroup();

    void openBiomeTrackerScreen(class_1268 trackerHand, String initialPokemon);

    void sendSetBiomeTrackerPokemon(SetBiomeTrackerPokemonPayload payload);

    void requestSpawnDetails(RequestSpawnDetailsPayload payload);

    /**
     * The send methods aimed at one player take that player explicitly, while the request methods
     * carry only a payload or nothing.
     */
    void sendSpawnDetails(class_3222 player, SpawnDetailsPayload payload);

    void requestSpawnSearchIndex();

    void sendSpawnSearchIndex(class_3222 player, SpawnSearchIndexPayload payload);
}
