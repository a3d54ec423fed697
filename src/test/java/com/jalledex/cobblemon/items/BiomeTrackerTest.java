/*
 * Drives the Biome Tracker item through console commands on one loader. It covers opening the
 * picker, and setting and clearing the tracked Pokémon through the payload the picker sends. It
 * also checks the server's periodic in-spawn-biome flag, the model predicate values printed by
 * `item`, and the creative tab icon. Each subclass boots its own game on a temporary copy of the
 * sample data, so a test can rewrite the file and reload. Tests in a class share that game, and
 * the BeforeEach hook puts the player back in a known state before each one.
 */
package com.jalledex.cobblemon.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalledex.Console;
import com.jalledex.cobblemon.WDISItems;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerSelectionMenu;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.platform.WDISServices;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_1268;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_9279;
import net.minecraft.class_9334;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The Biome Tracker at the console: use, set and clear through the client's payload, the in-spawn-biome sync, the
 * model predicates and the tab icon. The game runs on a copy of the sample data, so a test can change it and reload.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class BiomeTrackerTest {
    private static final String TRACKER = "cobblemon-where_does_it_spawn:biome_tracker";
    /**
     * Prefixes of the predicate lines that `item` prints; a test appends the expected value, 1.0
     * or 0.0.
     */
    private static final String MENU_OPEN = "cobblemon-where_does_it_spawn:menu_open = ";
    private static final String IN_SPAWN_BIOME = "cobblemon-where_does_it_spawn:in_spawn_biome = ";
    private static final String TRACKING = "cobblemon-where_does_it_spawn:tracking = ";

    private final Path data;
    private final String sampleData;
    private final Console console;

    /**
     * Keeps the original sample text so a test that rewrites the data file can restore it.
     */
    BiomeTrackerTest(String loader) {
        sampleData = Console.sampleData();
        data = Console.dataFile(sampleData);
        console = new Console("--loader", loader, "--data", data.toString());
    }

    @BeforeEach
    void freshTrackerInTheMainHandInPlains() {
        // Clears the off hand and slot 10, which some tests fill, then gives the main hand a new
        // tracker in plains. The 11 ticks pass the ten ticks after a close during which menu_open
        // stays 1.0.
        inventory().setItem(class_1661.OFF_HAND_SLOT, class_1799.field_8037);
        inventory().setItem(10, class_1799.field_8037);
        console.run("close", "take " + TRACKER, "biome minecraft:plains", "tick 11");
    }

    private class_1661 inventory() {
        return console.game().serverPlayer().method_31548();
    }

    /** Puts the stack in the server player's off hand; the server's slot sync brings it to the client. */
    private void putInOffHand(class_1799 stack) {
        inventory().setItem(class_1661.OFF_HAND_SLOT, stack);
        console.game().serverPlayer().field_7512.method_7623();
    }

    /** Sends the payload the picker sends, lets the server handle it, and returns what `item` shows for that hand. */
    private String choose(boolean mainHand, String pokemon) {
        WDISServices.platform().sendSetBiomeTrackerPokemon(new SetBiomeTrackerPokemonPayload(mainHand, pokemon));
        console.game().settle();
        return hand(mainHand);
    }

    /**
     * Runs the given commands and then `item`, and splits the output at the off-hand line. The
     * main hand gets everything before "\noff: " and the off hand everything from it. Without an
     * off line, indexOf gives -1 and substring throws.
     */
    private String hand(boolean mainHand, String... lines) {
        console.run(lines);
        String item = console.run("item");
        int off = item.indexOf("\noff: ");
        return mainHand ? item.substring(0, off) : item.substring(off);
    }

    @Test
    void useOpensTheTrackerScreenForThatHandOnTheClientAndPassesOnTheServer() {
        putInOffHand(new class_1799(WDISItems.biomeTracker()));
        // The screen is closed after each hand so the next use opens a new one. The client reports
        // SUCCESS and the server PASS, and the open screen records which hand opened it.
        for (class_1268 hand : class_1268.values()) {
            String out = console.run("use " + (hand == class_1268.field_5808 ? "main" : "off"));
            assertTrue(out.contains("client use: SUCCESS(1 " + TRACKER + ")"), out);
            assertTrue(out.contains("server use: PASS(1 " + TRACKER + ")"), out);
            assertEquals(hand, ((BiomeTrackerSelectionMenu) console.game().client().field_1755).trackerHand());
            console.run("close");
        }
    }

    @Test
    void aChosenPokemonIsTrackedInThatHandAndAnEmptyNameClearsIt() {
        putInOffHand(new class_1799(WDISItems.biomeTracker()));
        // "vulpix alolan" is shown as Alolan Vulpix; tracking reads 1.0 for the off hand only,
        // while the untouched main-hand tracker stays 0.0.
        String tracked = choose(false, "vulpix alolan");
        assertTrue(tracked.contains(TRACKER + " \"Tracking Alolan Vulpix\""), tracked);
        assertTrue(tracked.contains("tooltip: Tracking Alolan Vulpix: not in one of its spawn biomes"), tracked);
        assertTrue(tracked.contains(TRACKING + "1.0"), tracked);
        assertTrue(hand(true).contains(TRACKING + "0.0"));

        // An empty name removes the tracking entries but leaves an empty custom_data compound.
        String cleared = choose(false, "");
        assertTrue(cleared.contains(TRACKER + " \"Biome Tracker\""), cleared);
        assertFalse(cleared.contains("tooltip: Tracking"), cleared);
        assertTrue(cleared.contains(TRACKING + "0.0"), cleared);
        assertTrue(cleared.contains("custom_data: {}"), cleared);
    }

    @Test
    void requestsOverSixtyFourCharactersUnknownOrForAHandWithoutTrackerChangeNothing() {
        // The server drops spaces when it resolves a name: 64 characters are taken, 65 are not.
        assertTrue(choose(true, "bulbasaur" + " ".repeat(55)).contains("\"Tracking Bulbasaur\""));
        // 6 letters plus 59 spaces make 65 characters, one over the limit, so the Bulbasaur set
        // above stays. The unknown "pikachu" and the empty off hand likewise change nothing.
        assertTrue(choose(true, "vulpix" + " ".repeat(59)).contains("\"Tracking Bulbasaur\""));
        assertTrue(choose(true, "pikachu").contains("\"Tracking Bulbasaur\""));
        assertTrue(choose(false, "vulpix").contains("off: empty"));

        // With stone in the main hand there is no tracker, so neither a name nor a clear adds
        // custom data.
        console.run("take minecraft:stone");
        assertTrue(choose(true, "vulpix").contains("custom_data: none"));
        assertTrue(choose(true, "").contains("custom_data: none"));
    }

    @Test
    void theFoundStateFollowsTheBiomeEveryFiveTicksByTagOrBiomeId() {
        choose(true, "vulpix");
        // Advances until method_3780's value is a multiple of five. From there "tick 4" stops one
        // short of the next check, so the flag still reads 0.0, and the single tick after it
        // reaches the check and sets 1.0.
        while (console.game().server().method_3780() % 5 != 0) {
            console.run("tick");
        }
        // #cobblemon:is_arid holds the desert.
        assertTrue(hand(true, "biome minecraft:desert", "tick 4").contains(IN_SPAWN_BIOME + "0.0"));
        String found = hand(true, "tick");
        assertTrue(found.contains("tooltip: Tracking Vulpix: you are in one of its spawn biomes!"), found);
        assertTrue(found.contains(IN_SPAWN_BIOME + "1.0"), found);
        // While true the flag is stored as InSpawnBiome:1b; once false the key is removed, not set
        // to 0b, as the ocean case shows.
        assertTrue(found.contains("custom_data: {TrackedPokemon:\"vulpix\",TrackedDisplayName:\"Vulpix\",InSpawnBiome:1b}"), found);

        String gone = hand(true, "biome minecraft:ocean", "tick 5");
        assertTrue(gone.contains("tooltip: Tracking Vulpix: not in one of its spawn biomes"), gone);
        assertTrue(gone.contains(IN_SPAWN_BIOME + "0.0"), gone);
        assertTrue(gone.contains("custom_data: {TrackedPokemon:\"vulpix\",TrackedDisplayName:\"Vulpix\"}"), gone);

        choose(true, "vulpix alolan");
        // For the Alolan form, snowy plains counts as a spawn biome in the sample data, so
        // retracking changes which biomes set the flag.
        assertTrue(hand(true, "biome minecraft:snowy_plains", "tick 5").contains(IN_SPAWN_BIOME + "1.0"));
    }

    @Test
    void aTrackerInTheInventoryIsUpdatedWhenTheBiomeChanges() {
        choose(true, "vulpix");
        // Moves the tracked tracker to slot 10 and empties the selected slot, so the update must
        // reach a tracker held in neither hand; the check reads the client's slot 10.
        inventory().setItem(10, console.game().serverPlayer().method_5998(class_1268.field_5808));
        inventory().setItem(inventory().selected, class_1799.field_8037);
        console.run("biome minecraft:badlands", "tick 5");
        assertTrue(BiomeTracker.isInSpawnBiome(console.game().client().field_1724.method_31548().method_5438(10)));
    }

    @Test
    void menuOpenIsOneForTheScreensHandUntilTenTicksAfterItCloses() {
        putInOffHand(new class_1799(WDISItems.biomeTracker()));
        // Only the hand whose tracker opened the screen reads 1.0. After closing, nine ticks keep
        // it at 1.0 and the tenth drops it to 0.0.
        console.run("use off");
        assertTrue(hand(false).contains(MENU_OPEN + "1.0"));
        assertTrue(hand(true).contains(MENU_OPEN + "0.0"));
        assertTrue(hand(false, "close", "tick 9").contains(MENU_OPEN + "1.0"));
        assertTrue(hand(false, "tick").contains(MENU_OPEN + "0.0"));
    }

    @Test
    void theTabIconIsTheTrackerWithCustomModelData1() {
        String tabs = console.run("tabs");
        assertTrue(tabs.contains("\"Where Does it Spawn\" icon " + TRACKER + " \"Biome Tracker\" custom_model_data=1"), tabs);
    }

    @Test
    void theFlagIsStoredOnlyWhileTrueAndDroppedWithoutATrackedPokemon() {
        // One stack has a tracked Pokémon with an explicit false flag, the other a true flag with
        // no Pokémon. One five-tick pass removes the false flag from the first and the orphaned
        // flag from the second, leaving {}.
        class_2487 falseFlag = new class_2487();
        falseFlag.method_10582("TrackedPokemon", "vulpix");
        falseFlag.method_10556("InSpawnBiome", false);
        class_2487 untracked = new class_2487();
        untracked.method_10556("InSpawnBiome", true);
        console.game().serverPlayer().method_5998(class_1268.field_5808).method_57379(class_9334.field_49628, class_9279.method_57456(falseFlag));
        class_1799 offHand = new class_1799(WDISItems.biomeTracker());
        offHand.method_57379(class_9334.field_49628, class_9279.method_57456(untracked));
        putInOffHand(offHand);

        console.run("tick 5");
        assertTrue(hand(true).contains("custom_data: {TrackedPokemon:\"vulpix\"}"));
        assertTrue(hand(false).contains("custom_data: {}"));
    }

    @Test
    void theSpawnBiomeIndexIsRebuiltAfterAReload() throws IOException {
        choose(true, "vulpix");
        assertTrue(hand(true, "tick 5").contains(IN_SPAWN_BIOME + "0.0"));
        try {
            // Replacing the arid tag with plains makes the player's current biome a Vulpix spawn
            // biome, so 1.0 after reload shows the index was rebuilt. The finally block restores
            // and reloads because later tests share this game.
            Files.writeString(data, sampleData.replace("\"#cobblemon:is_arid\"", "\"minecraft:plains\""));
            assertTrue(hand(true, "reload", "tick 5").contains(IN_SPAWN_BIOME + "1.0"));
        } finally {
            Files.writeString(data, sampleData);
            console.run("reload");
        }
    }
}

class FabricBiomeTrackerTest extends BiomeTrackerTest {
    FabricBiomeTrackerTest() {
        super("fabric");
    }
}

class NeoForgeBiomeTrackerTest extends BiomeTrackerTest {
    NeoForgeBiomeTrackerTest() {
        super("neoforge");
    }
}
