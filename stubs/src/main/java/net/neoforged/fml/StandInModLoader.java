// Stand-in for NeoForge FML: finds the @Mod class from META-INF/neoforge.mods.toml, constructs it with its mod bus, and posts the NeoForge events for the game.
package net.neoforged.fml;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.class_1657;
import net.minecraft.class_1761;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3302;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.client.main.LoaderHooks;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StandInModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInModLoader");
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /**
     * Mod ids come only from this one-line pattern inside [[mods]] tables. FML reads the file with
     * a full TOML parser, so values written any other way are missed here.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private StandInModLoader() {
    }

    public static LoaderHooks boot() {
        // The side is always CLIENT here, whereas FML sets it from the side that was actually
        // launched.
        FMLEnvironment.dist = Dist.CLIENT;
        ClassLoader loader = StandInModLoader.class.getClassLoader();
        List<IEventBus> modBuses = new ArrayList<>();
        try {
            for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
                for (String modId : modIds(toml)) {
                    Class<?> modClass = findModClass(toml, modId, loader);
                    LOGGER.info("Loading mod {} ({})", modId, modClass.getName());
                    IEventBus modBus = BusBuilder.builder().build();
                    // Only a public constructor taking exactly one IEventBus is accepted. FML also
                    // lets a mod constructor take its ModContainer or Dist.
                    modClass.getConstructor(IEventBus.class).newInstance(modBus);
                    modBuses.add(modBus);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct a mod", e);
        }
        PayloadRegistrar registrar = new PayloadRegistrar();
        // RegisterEvent is posted for just these two registries, whereas FML posts it for every
        // registry. No common setup event is posted before client setup.
        postAll(modBuses, new RegisterEvent(class_7924.field_41197, class_7923.field_41178));
        postAll(modBuses, new RegisterEvent(class_7924.field_44688, class_7923.field_44687));
        postAll(modBuses, new RegisterPayloadHandlersEvent(registrar));
        postAll(modBuses, new FMLClientSetupEvent()).runWork();
        LoaderHooks hooks = new Hooks(registrar);
        LoaderHooks.set(hooks);
        return hooks;
    }

    private static <E extends Event> E postAll(List<IEventBus> buses, E event) {
        buses.forEach(bus -> bus.post(event));
        return event;
    }

    /** The modId of each [[mods]] table in the file. */
    private static List<String> modIds(URL toml) throws IOException {
        List<String> ids = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            String table = "";
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher matcher = MOD_ID.matcher(line);
                if (line.strip().startsWith("[")) {
                    table = line.strip();
                } else if (table.equals("[[mods]]") && matcher.find()) {
                    ids.add(matcher.group(1));
                }
            }
        }
        return ids;
    }

    /** Scans the class path entry (directory or jar) holding the toml for the class annotated @Mod(modId). */
    private static Class<?> findModClass(URL toml, String modId, ClassLoader loader) throws IOException {
        List<String> classFiles;
        if (toml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                classFiles = jar.stream().map(entry -> entry.getName()).filter(name -> name.endsWith(".class")).toList();
            }
        } else {
            Path root;
            try {
                root = Path.of(toml.toURI()).getParent().getParent();
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.map(file -> root.relativize(file).toString().replace('\\', '/'))
                        .filter(name -> name.endsWith(".class")).toList();
            }
        }
        for (String file : classFiles) {
            String name = file.substring(0, file.length() - ".class".length()).replace('/', '.');
            if (name.endsWith("module-info") || name.endsWith("package-info")) {
                continue;
            }
            try {
                // Each class file is loaded, without initialising it, to read its annotation, and
                // classes that fail to load are skipped. FML instead finds @Mod classes from its
                // scan data without loading them.
                Class<?> candidate = Class.forName(name, false, loader);
                Mod mod = candidate.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return candidate;
                }
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.debug("Skipping {}: {}", name, e.toString());
            }
        }
        throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") next to " + toml);
    }

    /** The receiving side's player, with work queued on that side's main thread. */
    private record Context(class_1657 player, Executor mainThread) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            mainThread.execute(task);
        }
    }

    private static final class Hooks implements LoaderHooks {
        private final PayloadRegistrar registrar;

        private Hooks(PayloadRegistrar registrar) {
            this.registrar = registrar;
        }

        @Override
        public void registerCommands(MinecraftServer server, CommandDispatcher<class_2168> dispatcher) {
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        }

        @Override
        public void serverStarted(MinecraftServer started) {
            NeoForge.EVENT_BUS.post(new ServerStartedEvent(started));
        }

        @Override
        public void serverTickEnd(MinecraftServer ticked) {
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(ticked));
        }

        /** Every listener prepares; once all are at the barrier, each applies on the server thread. */
        @Override
        public void dataReloaded(MinecraftServer reloaded, boolean initial) {
            AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
            CompletableFuture<Void> allPrepared = new CompletableFuture<>();
            class_3302.class_4045 barrier = new class_3302.class_4045() {
                @Override
                public <T> CompletableFuture<T> method_18352(T value) {
                    return allPrepared.thenApply(ignored -> value);
                }
            };
            List<CompletableFuture<Void>> reloads = event.getListeners().stream()
                    .map(listener -> listener.method_25931(barrier, null, null, null, Runnable::run, reloaded::execute))
                    .toList();
            allPrepared.complete(null);
            reloaded.runAllTasks();
            reloads.forEach(CompletableFuture::join);
        }

        @Override
        public void clientJoined(class_310 client, class_634 connection) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
        }

        /**
         * Disconnecting posts nothing here, whereas NeoForge posts
         * ClientPlayerNetworkEvent.LoggingOut.
         */
        @Override
        public void clientDisconnected(class_310 client, class_634 connection) {
        }

        /** NeoForge tabs list their items through their own displayItems. */
        @Override
        public void modifyTabEntries(class_5321<class_1761> tabKey, class_1761.class_7704 output) {
        }

        @Override
        public class_9139<? super class_9129, ? extends class_8710> codec(class_2960 payloadId, boolean toServer) {
            PayloadRegistrar.Entry<?> entry = registrar.entry(payloadId, toServer);
            return entry == null ? null : entry.codec();
        }

        @Override
        public void receiveOnServer(class_8710 payload, class_3222 player) {
            handle(payload, true, new Context(player, player.server()::execute));
        }

        @Override
        public void receiveOnClient(class_8710 payload, class_310 client) {
            handle(payload, false, new Context(client.field_1724, client::execute));
        }

        @SuppressWarnings("unchecked")
        private void handle(class_8710 payload, boolean toServer, IPayloadContext context) {
            PayloadRegistrar.Entry<?> entry = registrar.entry(payload.method_56479().comp_2242(), toServer);
            if (entry == null) {
                LOGGER.warn("No {} handler for payload {}; dropped", toServer ? "server" : "client", payload.method_56479().comp_2242());
                return;
            }
            ((IPayloadHandler<class_8710>) entry.handler()).handle(payload, context);
        }
    }
}
