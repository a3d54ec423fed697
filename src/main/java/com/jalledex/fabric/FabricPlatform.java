/*
 * Fabric implementation of the shared WDISPlatform hooks. It turns each generic request from
 * common code into Fabric API calls: registry and item group setup, server lifecycle and tick
 * events, command registration, and the typed payload channels between client and server.
 * Client-only work is delegated to WDISFabricClientActions, while the two server-to-client sends
 * use ServerPlayNetworking directly. The item and item group fields stay null until registerItems
 * has run, so the getters depend on that call order.
 */
package com.jalledex.fabric;

import com.jalledex.cobblemon.BiomeTrackerSpawnStateSync;
import com.jalledex.cobblemon.WDISItems;
import com.jalledex.cobblemon.network.BiomeTrackerNetworking;
import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.RequestSpawnSearchIndexPayload;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;
import com.jalledex.commands.WhereDoesItSpawnCommand;
import com.jalledex.platform.WDISPlatform;
import com.jalledex.util.MessageManager;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class FabricPlatform implements WDISPlatform {
    /**
     * The single instance handed to WDISMain.init, so common code and this class share the same
     * item and group fields.
     */
    public static final FabricPlatform INSTANCE = new FabricPlatform();

    private class_1792 biomeTrackerItem;
    private class_1761 itemGroup;

    private FabricPlatform() {}

    @Override
    public void registerItems(Supplier<class_1792> biomeTrackerFactory, Supplier<class_1761> creativeTabFactory) {
        class_2960 itemId = class_2960.method_60655("cobblemon-where_does_it_spawn", "biome_tracker");
        // The item is registered under the namespace "cobblemon-where_does_it_spawn" with the path
        // "biome_tracker", and the registered instance is kept for the getter and the tab entries.
        biomeTrackerItem = class_2378.method_10230(
                class_7923.field_41178,
                itemId,
                biomeTrackerFactory.get()
        );

        itemGroup = FabricItemGroup.builder()
                .method_47320(WDISItems::createBiomeTrackerTabIcon)
                .method_47321(class_2561.method_43471("itemGroup.cobblemon-where_does_it_spawn"))
                .method_47324();

        // The group is registered under WDISItems.WDIS_ITEM_GROUP_KEY, and the entries event below
        // uses the same key to locate this tab.
        class_2378.method_39197(
                class_7923.field_44687,
                WDISItems.WDIS_ITEM_GROUP_KEY,
                itemGroup
        );

        // The lambda reads biomeTrackerItem when the event fires, so the field must already be
        // assigned, which the earlier step in this method ensures.
        ItemGroupEvents.modifyEntriesEvent(WDISItems.WDIS_ITEM_GROUP_KEY)
                .register(entries -> entries.method_45421(biomeTrackerItem));
    }

    @Override
    public void registerMessageManager(MessageManager messageManager) {
        // Nothing to register on Fabric.
    }

    @Override
    public void registerSpawnDetailEvents(Runnable reloadSpawnDetails) {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> reloadSpawnDetails.run());
        // A reload that reports failure leaves the previously loaded spawn details in place,
        // because reloadSpawnDetails runs only when success is true.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            if (success) {
                reloadSpawnDetails.run();
            }
        });
    }

    @Override
    public void registerBiomeTrackerSpawnStateSync() {
        ServerTickEvents.END_SERVER_TICK.register(BiomeTrackerSpawnStateSync::onServerTick);
    }

    @Override
    public void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                WhereDoesItSpawnCommand.register(dispatcher));
    }

    @Override
    public void registerServerNetworking() {
        // Payload types are registered before any receiver below that uses them; the two
        // server-to-client types are the ones the client receivers in WDISFabricClientActions
        // listen for and the send methods at the end of this class emit.
        PayloadTypeRegistry.playC2S().register(SetBiomeTrackerPokemonPayload.TYPE, SetBiomeTrackerPokemonPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestSpawnDetailsPayload.TYPE, RequestSpawnDetailsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SpawnDetailsPayload.TYPE, SpawnDetailsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestSpawnSearchIndexPayload.TYPE, RequestSpawnSearchIndexPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SpawnSearchIndexPayload.TYPE, SpawnSearchIndexPayload.CODEC);
        // Each receiver passes its work to the server's executor, so the lookup and the reply run
        // as server tasks for the sending player.
        ServerPlayNetworking.registerGlobalReceiver(RequestSpawnSearchIndexPayload.TYPE, (payload, context) ->
                context.server().execute(() -> BiomeTrackerNetworking.sendSearchIndex(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(SetBiomeTrackerPokemonPayload.TYPE, (payload, context) ->
                context.server().execute(() -> BiomeTrackerNetworking.handle(payload, context.player())));
        // Resolves to the RequestSpawnDetailsPayload overload of BiomeTrackerNetworking.handle,
        // not the one used for SetBiomeTrackerPokemonPayload.
        ServerPlayNetworking.registerGlobalReceiver(RequestSpawnDetailsPayload.TYPE, (payload, context) ->
                context.server().execute(() -> BiomeTrackerNetworking.handle(payload, context.player())));
    }

    @Override
    public void registerClientNetworking() {
        WDISFabricClientActions.registerNetworking();
    }

    @Override
    public class_1792 biomeTrackerItem() {
        return biomeTrackerItem;
    }

    @Override
    public class_1761 itemGroup() {
        return itemGroup;
    }

    @Override
    public void openBiomeTrackerScreen(class_1268 trackerHand, String initialPokemon) {
        WDISFabricClientActions.openBiomeTrackerScreen(trackerHand, initialPokemon);
    }

    @Override
    public void sendSetBiomeTrackerPokemon(SetBiomeTrackerPokemonPayload payload) {
        WDISFabricClientActions.sendSetBiomeTrackerPokemon(payload);
    }

    @Override
    public void requestSpawnDetails(RequestSpawnDetailsPayload payload) {
        WDISFabricClientActions.requestSpawnDetails(payload);
    }

    @Override
    public void requestSpawnSearchIndex() {
        WDISFabricClientActions.requestSpawnSearchIndex();
    }

    @Override
    public void sendSpawnSearchIndex(class_3222 player, SpawnSearchIndexPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public void sendSpawnDetails(class_3222 player, SpawnDetailsPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
