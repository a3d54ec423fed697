/*
 * Connects the shared WDISPlatform hooks to NeoForge. Registration of the tracker item and its
 * creative tab is deferred to the mod event bus. Listeners on the game bus handle server start,
 * data reloads, the post-tick sync and command registration. Five network payloads are registered
 * with their handlers, and the send methods wrap PacketDistributor. The three server-bound
 * handlers move their work onto the main thread and act only when the sender is a class_3222,
 * while the two client-bound handlers forward to WDISNeoForgeClient. biomeTrackerItem() and
 * itemGroup() depend on registerItems having run first, because their holders are assigned only
 * there.
 */
package com.jalledex.neoforge;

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

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.minecraft.class_7924;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;
import net.minecraft.class_3222;
import net.minecraft.class_3302;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_1268;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NeoForgePlatform implements WDISPlatform {
    private final IEventBus modEventBus;
    /**
     * Both registers use the same namespace, and they create entries only when the mod bus they
     * are attached to in registerItems fires its registration phase.
     */
    private final DeferredRegister<class_1792> items = DeferredRegister.create(class_7924.field_41197, "cobblemon-where_does_it_spawn");
    private final DeferredRegister<class_1761> tabs = DeferredRegister.create(class_7924.field_44688, "cobblemon-where_does_it_spawn");
    /**
     * This is null until registerItems runs. The tab's displayItems lambda reads it only when the
     * tab is displayed, so the tab can be declared before the item exists.
     */
    private DeferredHolder<class_1792, ? extends class_1792> biomeTrackerItem;
    private DeferredHolder<class_1761, class_1761> itemGroup;

    public NeoForgePlatform(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    @Override
    public void registerItems(Supplier<class_1792> biomeTrackerFactory, Supplier<class_1761> creativeTabFactory) {
        // The factory is passed through unchanged, so the instance is built only when the registry
        // calls the supplier.
        this.biomeTrackerItem = this.items.register("biome_tracker", biomeTrackerFactory);
        // The tab supplier captures this, so displayItems fetches the item through the holder at
        // display time rather than at declaration.
        this.itemGroup = this.tabs.register("item_group", () -> class_1761.builder()
            .icon(WDISItems::createBiomeTrackerTabIcon)
            .title(class_2561.method_43471("itemGroup.cobblemon-where_does_it_spawn"))
            .displayItems((parameters, output) -> output.method_45421(this.biomeTrackerItem.get()))
            .build());

        // The registers are attached to the mod bus after both entries are declared, so both
        // entries are present when registration fires.
        this.items.register(this.modEventBus);
        this.tabs.register(this.modEventBus);
    }

    /**
     * This does nothing on this platform, and the MessageManager argument is ignored.
     */
    @Override
    public void registerMessageManager(MessageManager messageManager) {
    }

    @Override
    public void registerSpawnDetailEvents(Runnable reloadSpawnDetails) {
        // The reload runs once after the server has started, and the reload listener below runs it
        // again on each data-pack reload.
        NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> reloadSpawnDetails.run());
        NeoForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> event.addListener(
            new SpawnDetailsReloadListener(reloadSpawnDetails)));
    }

    @Override
    public void registerBiomeTrackerSpawnStateSync() {
        // The Post phase runs after each server tick, and the null check skips any event that
        // carries no server.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            MinecraftServer server = event.getServer();
            if (server != null) {
                BiomeTrackerSpawnStateSync.onServerTick(server);
            }
        });
    }

    @Override
    public void registerCommands() {
        // Commands are registered through the dispatcher only when RegisterCommandsEvent supplies
        // one.
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) ->
            WhereDoesItSpawnCommand.register(event.getDispatcher()));
    }

    @Override
    public void registerServerNetworking() {
        // Payloads must be registered on the mod bus during RegisterPayloadHandlersEvent, so this
        // method only attaches that listener.
        this.modEventBus.addListener(this::registerPayloadHandlers);
    }

    @Override
    public void registerClientNetworking() {
        // This delegates to a method that does nothing, because registerPayloadHandlers registers
        // both directions.
        WDISNeoForgeClient.registerNetworking();
    }

    @Override
    public class_1792 biomeTrackerItem() {
        // get() throws a NullPointerException if registerItems never ran, because this field is
        // assigned only there.
        return this.biomeTrackerItem.get();
    }

    @Override
    public class_1761 itemGroup() {
        return this.itemGroup.get();
    }

    @Override
    public void openBiomeTrackerScreen(class_1268 trackerHand, String initialPokemon) {
        WDISNeoForgeClient.openBiomeTrackerScreen(trackerHand, initialPokemon);
    }

    @Override
    public void sendSetBiomeTrackerPokemon(SetBiomeTrackerPokemonPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    @Override
    public void requestSpawnDetails(RequestSpawnDetailsPayload payload) {
        // Unlike the other senders, this call is routed through WDISNeoForgeClient, which sends
        // the payload to the server.
        WDISNeoForgeClient.requestSpawnDetails(payload);
    }

    @Override
    public void requestSpawnSearchIndex() {
        // The request carries no data, so the shared INSTANCE is sent every time.
        PacketDistributor.sendToServer(RequestSpawnSearchIndexPayload.INSTANCE);
    }

    @Override
    public void sendSpawnSearchIndex(class_3222 player, SpawnSearchIndexPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    @Override
    public void sendSpawnDetails(class_3222 player, SpawnDetailsPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    private void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // "1" is the version given to the registrar, and client and server must register matching
        // versions for these payloads to be accepted.
        PayloadRegistrar registrar = event.registrar("1");
        // Each call pairs a payload type with its codec and handler. playToServer handlers run for
        // packets received from clients, and playToClient handlers run for packets received from
        // the server.
        registrar.playToServer(
            SetBiomeTrackerPokemonPayload.TYPE,
            SetBiomeTrackerPokemonPayload.CODEC,
            NeoForgePlatform::handleSetBiomeTrackerPokemon);
        registrar.playToServer(
            RequestSpawnDetailsPayload.TYPE,
            RequestSpawnDetailsPayload.CODEC,
            NeoForgePlatform::handleRequestSpawnDetails);
        registrar.playToClient(
            SpawnDetailsPayload.TYPE,
            SpawnDetailsPayload.CODEC,
            NeoForgePlatform::handleSpawnDetails);
        registrar.playToServer(
            RequestSpawnSearchIndexPayload.TYPE,
            RequestSpawnSearchIndexPayload.CODEC,
            NeoForgePlatform::handleRequestSpawnSearchIndex);
        registrar.playToClient(
            SpawnSearchIndexPayload.TYPE,
            SpawnSearchIndexPayload.CODEC,
            NeoForgePlatform::handleSpawnSearchIndex);
    }

    private static void handleSetBiomeTrackerPokemon(SetBiomeTrackerPokemonPayload payload, IPayloadContext context) {
        // enqueueWork moves the handling off the network thread onto the main thread. The
        // instanceof pattern both checks and casts the sender, so a packet without a class_3222
        // sender is dropped.
        context.enqueueWork(() -> {
            if (context.player() instanceof class_3222 player) {
                BiomeTrackerNetworking.handle(payload, player);
            }
        });
    }

    /**
     * The request follows the same main-thread and sender-check pattern as
     * handleSetBiomeTrackerPokemon.
     */
    private static void handleRequestSpawnDetails(RequestSpawnDetailsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof class_3222 player) {
                BiomeTrackerNetworking.handle(payload, player);
            }
        });
    }

    /**
     * The request has no content, so only the sender is needed to reply with the search index.
     */
    private static void handleRequestSpawnSearchIndex(RequestSpawnSearchIndexPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof class_3222 player) {
                BiomeTrackerNetworking.sendSearchIndex(player);
            }
        });
    }

    /**
     * This forwards to WDISNeoForgeClient, which queues the update on the client thread.
     */
    private static void handleSpawnDetails(SpawnDetailsPayload payload, IPayloadContext context) {
        WDISNeoForgeClient.handleSpawnDetails(payload, context);
    }

    private static void handleSpawnSearchIndex(SpawnSearchIndexPayload payload, IPayloadContext context) {
        WDISNeoForgeClient.handleSpawnSearchIndex(payload, context);
    }

    /**
     * The reload listener does no preparation of its own. It completes an empty background stage,
     * waits on the preparation barrier, and then runs the reload runnable on the game executor.
     */
    private record SpawnDetailsReloadListener(Runnable reloadSpawnDetails) implements class_3302 {
        @Override
        public CompletableFuture<Void> method_25931(
            class_4045 preparationBarrier,
            class_3300 resourceManager,
            class_3695 preparationsProfiler,
            class_3695 reloadProfiler,
            Executor backgroundExecutor,
            Executor gameExecutor
        ) {
            // The null supplier gives the barrier step something to compose on. thenCompose passes
            // the result through preparationBarrier's method_18352, so the runnable starts only
            // after that future completes, and thenRunAsync places it on gameExecutor.
            return CompletableFuture.supplyAsync(
                    () -> null,
                    backgroundExecutor
                )
                .thenCompose(preparationBarrier::method_18352)
                .thenRunAsync(this.reloadSpawnDetails, gameExecutor);
        }

        @Override
        public String method_22322() {
            // This returns the string form of the class_2960 built from the mod namespace and the
            // path spawn_details.
            return class_2960.method_60655("cobblemon-where_does_it_spawn", "spawn_details").toString();
        }
    }

}
