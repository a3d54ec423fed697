/*
 * Boots the game through Console with one loader name and checks the mod's registrations. Console
 * commands check the item group, the tracker's name and tooltip, and the command; the loader
 * hooks' codec table checks the payloads. The abstract class holds every check and each subclass
 * only passes its loader name. Under the per-class lifecycle JUnit builds one instance per
 * subclass, so one game start serves all tests of that class.
 */
package com.jalledex;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.RequestSpawnSearchIndexPayload;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.client.main.LoaderHooks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * Boots the stand-in game with one loader, which finds the mod through its metadata, and checks what the mod
 * registered. Each loader runs in its own test class, since a JVM boots one loader once.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class StartTest {
    private final Console console;

    /**
     * Runs once per subclass, so every test shares this console and sees whatever earlier tests
     * left in the game.
     */
    StartTest(String loader) {
        console = new Console("--loader", loader);
    }

    @Test
    void theTabHoldsTheTrackerAndTheItemShowsItsTranslatedTexts() {
        String tabs = console.run("tabs");
        assertTrue(tabs.contains("tab cobblemon-where_does_it_spawn:item_group \"Where Does it Spawn\""), tabs);
        assertTrue(tabs.contains("  cobblemon-where_does_it_spawn:biome_tracker \"Biome Tracker\""), tabs);

        // `take` puts the tracker in hand first, so the following `item` prints its translated
        // name and tooltip.
        String item = console.run("take cobblemon-where_does_it_spawn:biome_tracker", "item");
        assertTrue(item.contains("main: cobblemon-where_does_it_spawn:biome_tracker \"Biome Tracker\""), item);
        assertTrue(item.contains("tooltip: Use to choose a Pokémon and see where it spawns"), item);
    }

    @Test
    void theCommandIsRegistered() {
        assertTrue(console.run("suggest /wheredoes").contains("suggestion wheredoesitspawn"));
    }

    @Test
    void everyPayloadIsRegisteredInItsDirection() {
        // The first three payloads go from client to server and the last two from server to
        // client; each must have a codec in its own direction only.
        assertRegistered(SetBiomeTrackerPokemonPayload.TYPE, true);
        assertRegistered(RequestSpawnDetailsPayload.TYPE, true);
        assertRegistered(RequestSpawnSearchIndexPayload.TYPE, true);
        assertRegistered(SpawnDetailsPayload.TYPE, false);
        assertRegistered(SpawnSearchIndexPayload.TYPE, false);
    }

    /**
     * Looks the payload id up in both directions. It must be found for the given one and missing
     * from the other, so a payload registered both ways fails the second assert.
     */
    private static void assertRegistered(class_8710.class_9154<?> type, boolean toServer) {
        class_2960 id = type.comp_2242();
        assertNotNull(LoaderHooks.get().codec(id, toServer), id + " to " + (toServer ? "server" : "client"));
        assertNull(LoaderHooks.get().codec(id, !toServer), id + " registered both ways");
    }
}

class FabricStartTest extends StartTest {
    FabricStartTest() {
        super("fabric");
    }
}

class NeoForgeStartTest extends StartTest {
    NeoForgeStartTest() {
        super("neoforge");
    }
}
