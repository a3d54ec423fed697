/*
 * Tests how spawn details and the search index travel between a client and a remote server, on
 * each loader. Each SpawnExchangeTest test rewrites the JSON data file with a chosen number of
 * unown forms and reloads it. It then drives the game through the console while Traffic, a proxy
 * over LoaderHooks, records every payload after it crossed its codec. Traffic.took drains the
 * payloads of one type, so each assertion sees only what arrived since the last one.
 * IntegratedSpawnDetailsTest instead plays on the client's own server, and the small subclasses
 * only fix the loader name.
 */
package com.jalledex.cobblemon.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalledex.Console;
import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerScreens;
import com.jalledex.cobblemon.menu.tracker.ClientSpawnSearchIndex;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_8710;
import net.minecraft.client.main.LoaderHooks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The spawn details and search index exchange on a remote server (the client has no integrated server), each
 * payload crossing through its codec. Data: bulbasaur with one spawn, unown with one spawn per form "fN".
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class SpawnExchangeTest {
    /**
     * The console command that puts a biome tracker in the hand; the tests follow it with "use",
     * which makes the index chunks arrive.
     */
    private static final String TRACKER = "take cobblemon-where_does_it_spawn:biome_tracker";
    /**
     * Chooses the expected outcome after a rejoin, where the two loaders differ.
     */
    private final boolean fabric;
    /**
     * One data file per instance; load overwrites it, so a reload picks up the new form count.
     */
    private final Path data;
    private final Console console;
    private final Traffic traffic;

    /**
     * The constructor seeds 300 forms so the console starts on valid data, and Traffic wraps
     * whatever LoaderHooks is current once the console exists.
     */
    SpawnExchangeTest(String loader) {
        fabric = loader.equals("fabric");
        data = writeData(300);
        console = new Console("--loader", loader, "--data", data.toString());
        traffic = new Traffic();
    }

    @Test
    void theIndexArrivesInChunksWhenTheTrackerOpensAndFormsResolveThroughIt() {
        load(300);
        console.run(TRACKER, "use");
        // 300 index entries split at 128 per chunk give 128 + 128 + 44; only the opening chunk is
        // flagged first and only the closing one last.
        assertEquals(List.of("first 128", "128", "last 44"), traffic.chunks());
        // The name resolves through the client's index, whose sections carry no spawn details.
        assertTrue(fromIndex(ClientSpawnSearchIndex.resolvePokemon("f299 unown")));
        // Case and word order do not matter: "Unown F299" canonicalises to "f299 unown".
        assertEquals("f299 unown", ClientSpawnSearchIndex.resolvePokemon("Unown F299").canonicalName());

        // The rejoin also empties the traffic checked next, so any chunks counted there come from
        // the rejoin itself.
        console.run("close", "rejoin");
        // Fabric fetches the index again on join; NeoForge only drops it, until the tracker opens.
        assertEquals(fabric ? List.of("first 128", "128", "last 44") : List.of(), traffic.chunks());
        // On NeoForge the name still resolves, but with spawn details, so the result did not come
        // from the dropped index.
        assertEquals(fabric, fromIndex(ClientSpawnSearchIndex.resolvePokemon("f299 unown")));
        console.run(TRACKER, "use", "close");
        // Opening the tracker again brings the same three chunks on both loaders.
        assertEquals(3, traffic.chunks().size());
        assertTrue(fromIndex(ClientSpawnSearchIndex.resolvePokemon("f299 unown")));
    }

    @Test
    void chunksHoldAtMost128EntriesAndAnEmptyIndexIsOneEmptyChunk() {
        // The counts hit the chunk edges: an empty index, exactly one full chunk, and one entry
        // over a full chunk.
        for (int forms : new int[] {0, 128, 129}) {
            load(forms);
            console.run(TRACKER, "use", "close");
            // An empty index is still one chunk, flagged both first and last, while 129 entries
            // spill one entry into a second chunk.
            assertEquals(switch (forms) {
                case 0 -> List.of("first last 0");
                case 128 -> List.of("first last 128");
                default -> List.of("first 128", "last 1");
            }, traffic.chunks(), forms + " forms");
            // The base species resolves from the index at every count, including an index with no
            // entries.
            assertTrue(fromIndex(ClientSpawnSearchIndex.resolvePokemon("unown")), forms + " forms");
        }
    }

    @Test
    void theIndexIsCompleteOnlyAfterItsLastChunkAndAChunkWithoutAFirstIsDropped() {
        load(2);
        // A last chunk that arrives before any first chunk is discarded, so x1 never becomes
        // resolvable.
        sendToClient(new SpawnSearchIndexPayload(false, true, List.of(entry("x1"))));
        assertNull(ClientSpawnSearchIndex.resolvePokemon("x1 unown"), "a last chunk with no first one");
        // A first chunk starts a new pending index, and the middle chunk after it adds to that
        // index.
        sendToClient(new SpawnSearchIndexPayload(true, false, List.of(entry("x2"))));
        sendToClient(new SpawnSearchIndexPayload(false, false, List.of(entry("x3"))));
        assertNull(ClientSpawnSearchIndex.resolvePokemon("x2 unown"), "before the last chunk");
        // An empty last chunk is enough to complete the pending index and make x2 and x3 visible.
        sendToClient(new SpawnSearchIndexPayload(false, true, List.of()));
        assertTrue(fromIndex(ClientSpawnSearchIndex.resolvePokemon("x2 unown")));
        assertTrue(fromIndex(ClientSpawnSearchIndex.resolvePokemon("x3 unown")));
        // x1 stays unknown because its orphan chunk was never kept.
        assertNull(ClientSpawnSearchIndex.resolvePokemon("x1 unown"));
        assertNull(ClientSpawnSearchIndex.resolvePokemon("f0 unown"), "the new index replaces the old one");
    }

    @Test
    void theDetailScreenShowsLoadingThenTheServersCardsAndIgnoresRepliesForAnotherPokemon() {
        load(1);
        console.run(TRACKER);
        // As using a tracker that tracks bulbasaur does.
        BiomeTrackerScreens.open(class_1268.field_5808, "bulbasaur");
        // The screen verb draws before the game runs the queued work, so the reply has not arrived yet.
        String loading = console.run("screen");
        assertTrue(loading.contains("Loading spawn details from the server..."), loading);
        assertFalse(loading.contains("Base spawn #1"), loading);
        // Exactly one request goes out, carrying the tracked name as given.
        assertEquals(List.of(new RequestSpawnDetailsPayload("bulbasaur")), traffic.took(RequestSpawnDetailsPayload.class));
        // The replies are kept so their sections can be resent under other names later in the
        // test.
        List<SpawnDetailsPayload> replies = traffic.took(SpawnDetailsPayload.class);
        assertEquals(List.of("bulbasaur"), replies.stream().map(SpawnDetailsPayload::pokemon).toList());
        // By the second screen call the queued reply has been handled, so the cards replace the
        // loading text.
        String cards = console.run("screen");
        assertTrue(cards.contains("Base spawn #1") && cards.contains("(bulbasaur-1)"), cards);
        assertFalse(cards.contains("Loading"), cards);

        // A form only the client's index knows: the server cannot resolve it, so only the replies sent here arrive.
        sendToClient(new SpawnSearchIndexPayload(true, true, List.of(entry("x9"))));
        // x9 exists only in the client's index, so the server sends no reply of its own for it.
        BiomeTrackerScreens.open(class_1268.field_5808, "x9 unown");
        // A reply for "unown" does not match the requested "x9 unown" and leaves the screen
        // loading.
        sendToClient(new SpawnDetailsPayload("unown", replies.get(0).sections()));
        String ignored = console.run("screen");
        assertTrue(ignored.contains("Loading spawn details from the server..."), ignored);
        // Only a reply under exactly the requested name fills the screen.
        sendToClient(new SpawnDetailsPayload("x9 unown", replies.get(0).sections()));
        assertTrue(console.run("screen").contains("Base spawn #1"));
        console.run("close");
    }

    @Test
    void unknownAndOverLongNamesGetNoReply() {
        load(1);
        // "missingno" is unknown, and "unown" plus 60 spaces is 65 characters, so neither gets a
        // reply even though the trimmed text names unown.
        for (String name : new String[] {"missingno", "unown" + " ".repeat(60)}) {
            console.game().client().method_1562().send(new RequestSpawnDetailsPayload(name));
            console.game().settle();
            assertEquals(List.of(), traffic.took(SpawnDetailsPayload.class), name);
        }
        // 5 + 59 = 64 characters is still answered, and the reply carries the trimmed name.
        console.game().client().method_1562().send(new RequestSpawnDetailsPayload("unown" + " ".repeat(59)));
        console.game().settle();
        assertEquals("unown", traffic.took(SpawnDetailsPayload.class).get(0).pokemon(), "64 characters are still answered");
    }

    /**
     * The assertion fails the test on null, so this returns false only for a result that carries
     * details.
     */
    private static boolean fromIndex(SpawnLookupHelper.ResolvedPokemon pokemon) {
        // The index knows species and forms but holds no spawn details, unlike the local lookup.
        assertNotNull(pokemon);
        return pokemon.sections().stream().allMatch(section -> section.details().isEmpty());
    }

    private static SpawnSearchIndexPayload.Entry entry(String form) {
        return new SpawnSearchIndexPayload.Entry("cobblemon:unown", form);
    }

    /**
     * Sends from the server side and settles, so the client has handled the payload before the
     * caller asserts.
     */
    private void sendToClient(class_8710 payload) {
        console.game().server().sendToPlayer(console.game().serverPlayer(), payload);
        console.game().settle();
    }

    /**
     * Drains all recorded traffic after the reload, so a test counts only the payloads that its
     * own steps cause.
     */
    private void load(int forms) {
        writeData(forms, data);
        console.run("reload");
        // class_8710 is the type every recorded payload has, so this empties both lists.
        traffic.took(class_8710.class);
    }

    private static Path writeData(int forms) {
        // Console.dataFile gives a fresh file, seeded with "{}" and then overwritten here.
        return writeData(forms, Console.dataFile("{}"));
    }

    private static Path writeData(int forms, Path file) {
        // This shared tail closes each spawn object with the common bucket, the grounded position
        // and the plains biome.
        String condition = ", \"bucket\": \"common\", \"position\": \"grounded\", \"conditions\": [{\"type\": \"grounded\","
                + " \"biomes\": [\"minecraft:plains\"]}]}";
        // Starts with bulbasaur at dex 1 and its one spawn, and unown at dex 201, leaving the
        // spawns array open for the forms.
        StringBuilder json = new StringBuilder("{\"species\": [{\"name\": \"bulbasaur\", \"dex\": 1, \"displayName\": \"Bulbasaur\"},"
                + " {\"name\": \"unown\", \"dex\": 201, \"displayName\": \"Unown\"}], \"spawns\": [{\"id\": \"bulbasaur-1\", \"pokemon\": \"bulbasaur\"" + condition);
        for (int i = 0; i < forms; i++) {
            // For form i = 7 this appends spawn "unown-f7" for the pokemon "unown f7".
            json.append(",\n{\"id\": \"unown-f").append(i).append("\", \"pokemon\": \"unown f").append(i).append('"').append(condition);
        }
        try {
            return Files.writeString(file, json.append("]}").toString());
        } catch (IOException e) {
            // The checked exception is wrapped, so the constructor and load need not declare it.
            throw new UncheckedIOException(e);
        }
    }

    /** Records every payload the loader hands to the server or the client, after it crossed its codec. */
    static final class Traffic {
        /**
         * Holds the payloads passed to receiveOnServer, while toClient holds those passed to
         * receiveOnClient.
         */
        final List<class_8710> toServer = new ArrayList<>();
        final List<class_8710> toClient = new ArrayList<>();

        Traffic() {
            // The hooks current before the proxy is installed; every call is forwarded to them,
            // and a later Traffic wraps this proxy in turn.
            LoaderHooks game = LoaderHooks.get();
            LoaderHooks.set((LoaderHooks) Proxy.newProxyInstance(LoaderHooks.class.getClassLoader(),
                    new Class<?>[] {LoaderHooks.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "receiveOnServer" -> toServer.add((class_8710) args[0]);
                            case "receiveOnClient" -> toClient.add((class_8710) args[0]);
                            // Other hook methods are only forwarded.
                            default -> { }
                        }
                        try {
                            // Recording happens before the call is forwarded, so a payload is
                            // logged even if its handler throws.
                            return method.invoke(game, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping lets the handler's own exception reach the caller instead
                            // of InvocationTargetException.
                            throw e.getCause();
                        }
                    }));
        }

        /** The payloads of that type received since the last call, on either side. */
        <T> List<T> took(Class<T> type) {
            List<T> took = new ArrayList<>();
            for (List<class_8710> side : List.of(toServer, toClient)) {
                side.stream().filter(type::isInstance).map(type::cast).forEach(took::add);
                // Removing the matches drains them, so the next call sees only newer payloads of
                // that type.
                side.removeIf(type::isInstance);
            }
            return took;
        }

        /** The index chunks received since the last call, as "[first] [last] size". */
        List<String> chunks() {
            // Index requests are discarded here so they do not build up; only the chunks are
            // reported.
            took(RequestSpawnSearchIndexPayload.class);
            return took(SpawnSearchIndexPayload.class).stream()
                    .map(p -> (p.first() ? "first " : "") + (p.last() ? "last " : "") + p.entries().size()).toList();
        }
    }
}

/** With --integrated the client plays on its own server: the detail screen draws the local spawn details at once. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class IntegratedSpawnDetailsTest {
    private final Console console;
    private final SpawnExchangeTest.Traffic traffic;

    IntegratedSpawnDetailsTest(String loader) {
        console = new Console("--loader", loader, "--integrated");
        // This Traffic is built after the console, so it wraps the hooks that the console is
        // already using.
        traffic = new SpawnExchangeTest.Traffic();
    }

    @Test
    void theDetailScreenShowsLocalCardsAndSendsNoRequest() {
        console.run("take cobblemon-where_does_it_spawn:biome_tracker");
        // With local data the very first screen call already shows the cards, with no loading
        // step.
        BiomeTrackerScreens.open(class_1268.field_5808, "bulbasaur");
        String cards = console.run("screen");
        assertTrue(cards.contains("Base spawn #1") && cards.contains("(bulbasaur-1)"), cards);
        assertFalse(cards.contains("Loading"), cards);
        // Local details mean no request payload was ever sent.
        assertEquals(List.of(), traffic.took(RequestSpawnDetailsPayload.class));
    }
}

class FabricIntegratedSpawnDetailsTest extends IntegratedSpawnDetailsTest {
    FabricIntegratedSpawnDetailsTest() {
        super("fabric");
    }
}

class NeoForgeIntegratedSpawnDetailsTest extends IntegratedSpawnDetailsTest {
    NeoForgeIntegratedSpawnDetailsTest() {
        super("neoforge");
    }
}

/**
 * Each concrete subclass only supplies the loader name, so every inherited test runs once per
 * loader.
 */
class FabricSpawnExchangeTest extends SpawnExchangeTest {
    FabricSpawnExchangeTest() {
        super("fabric");
    }
}

class NeoForgeSpawnExchangeTest extends SpawnExchangeTest {
    NeoForgeSpawnExchangeTest() {
        super("neoforge");
    }
}
