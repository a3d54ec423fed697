/*
 * Opens the spawn detail screen through console commands and checks the text and draw lines its
 * frames print. The checks cover a tracked Pokémon's cards, condition rows, tag rows that expand,
 * panel and page scrolling, and the back, track and inventory-key exits. They also cover the
 * messages for a Pokémon without details or a name that does not resolve. Four subclasses pick the
 * loader and whether --integrated is passed, and each runs every test against one shared game.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.jalledex.Console;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.platform.WDISServices;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The detail screen through the console, on each loader, on a server (cards sent by the server) and with
 * --integrated (cards built from the client's own spawn details). The sample data's cards look the same both ways.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class SpawnDetailScreenTest {
    private static final String TRACKER = "take cobblemon-where_does_it_spawn:biome_tracker";
    private final Console console;

    SpawnDetailScreenTest(String... args) {
        console = new Console(args);
    }

    /** A new tracker tracking the Pokémon, used: its detail screen opens directly. */
    private String openTracked(String pokemon) {
        console.run("close", TRACKER);
        WDISServices.platform().sendSetBiomeTrackerPokemon(new SetBiomeTrackerPokemonPayload(true, pokemon));
        console.game().settle();
        return console.run("use", "screen");
    }

    /** The cards' texts from the top of the page down, scrolling the page one wheel notch at a time. */
    private String wholePage() {
        StringBuilder page = new StringBuilder();
        // Thirty frames, each followed by one notch down, collect every card text that scrolls
        // into view. Texts repeat across frames, so checks use contains, not counts.
        for (int i = 0; i < 30; i++) {
            page.append(console.run("screen 200 200", "scroll 200 200 -1"));
        }
        return page.toString();
    }

    @Test
    void usingATrackerThatTracksAPokemonShowsEveryCardOfIt() {
        String screen = openTracked("vulpix");
        assertTrue(screen.contains("screen SpawnDetailMenu"), screen);
        assertTrue(screen.contains("AAD0E8FF Vulpix"), screen);
        String page = wholePage();
        for (String text : new String[] {"Base spawn #1", " (vulpix-1)", "Rarity", "Uncommon", "Grounded",
                "Biomes", "#cobblemon:is_arid", "Conditions", "Needed nearby blocks:", "#minecraft:sand",
                "Y-value:", "(Y 62 to 128)", "Night Time", "Moon phase:", "Alolan spawn #2", "minecraft:snowy_taiga",
                "minecraft:light {level=0}", "minecraft:light {level=7}", "Weight multipliers", "1.5x",
                "during a Full moon", "it's thundering"}) {
            assertTrue(page.contains(text), text + " in\n" + page);
        }
    }

    /** The last frame of the page, scrolled to its end: it holds the labelled rows and the leftover lines after them. */
    private String pageEnd() {
        // Assumes thirty notches reach the end of every page checked here.
        for (int i = 0; i < 30; i++) {
            console.run("scroll 200 200 -1");
        }
        return console.run("screen 200 200");
    }

    @Test
    void eachKindOfConditionIsShownOnce() {
        openTracked("farfetchd");
        String end = pageEnd();
        for (String label : new String[] {"X:", "Z:", "Height:"}) {
            // Splitting on the full coloured label line with limit -1 keeps trailing empty parts,
            // so parts minus one is the exact count. For example, two occurrences give three
            // parts.
            assertEquals(1, end.split("FFAAAAAA " + label + "\n", -1).length - 1, label + " in\n" + end);
        }
        openTracked("magikarp");
        end = pageEnd();
        assertEquals(1, end.split("FFAAAAAA Lure enchantment:\n", -1).length - 1, end);
        assertTrue(end.contains("Level I to Level III"), end);
        // Reopening starts again from the top, since pageEnd left the page scrolled to its end.
        String page = openTracked("magikarp") + wholePage();
        assertTrue(page.contains("minecraft:mangrove_propagule") && page.contains("FF7FD5FF minecraft:mangrove_swamp"), page);
    }

    @Test
    void aTagRowExpandsIntoItsBiomesAndCollapsesAgain() {
        openTracked("vulpix");
        // The tag row sits at y 119 of the first frame; one click expands it into its biomes and a
        // second collapses it.
        String open = console.run("click 100 119", "screen");
        assertTrue(open.contains("minecraft:badlands") && open.contains("minecraft:desert")
                && open.contains("minecraft:savanna"), open);
        assertFalse(console.run("click 100 119", "screen").contains("minecraft:desert"));
    }

    @Test
    void aLongBlockPanelAndThePageScroll() {
        openTracked("farfetchd");
        // Clicking at y 201 opens the block panel, and the wheel over the open panel scrolls its
        // list of blocks.
        String open = console.run("click 100 201", "scroll 100 225 -1", "screen");
        assertTrue(open.contains("text 80 223 FFA8D4A0 minecraft:birch_log"), open);
        assertTrue(console.run("scroll 100 225 -1", "scroll 100 225 -1", "scroll 100 225 -1", "scroll 100 225 -1", "screen")
                .contains("text 80 221 FFA8D4A0 minecraft:cherry_log"));
        assertTrue(console.run("click 449 220", "screen").contains("Scroll for more"));
        // Dragging the scrollbar at x 449 from y 150 to 50 brings the page back to its top, where
        // the first card's title is drawn.
        assertTrue(console.run("click 449 150", "drag 449 50", "release 449 50", "screen")
                .contains("text 34 64 FFFFFFFF Base spawn #1"));
    }

    @Test
    void backReopensThePickerWithTheSameSelectionAndSearch() {
        // Focuses the picker's search, types "vul" and clicks a result to open its detail screen.
        // Back must then restore both the typed text and the outlined choice.
        console.run("close", TRACKER, "use", "click 100 63", "type vul", "click 54 99");
        String picker = console.run("click 50 40", "screen");
        assertTrue(picker.contains("screen BiomeTrackerSelectionMenu"), picker);
        assertTrue(picker.contains("FFE0E0E0 vul"), picker);
        assertTrue(picker.contains("outline 32 77 44 44 FF8DF58D"), picker);
    }

    @Test
    void trackAndTheInventoryKeyCloseTheScreen() {
        openTracked("bulbasaur");
        // The track button at 427,41 closes the screen, as does the inventory key below.
        assertTrue(console.run("click 427 41", "screen").endsWith("no screen open\n"));
        console.run("use");
        assertTrue(console.run("key e", "screen").endsWith("no screen open\n"));
    }

    @Test
    void aPokemonWithoutDetailsOrThatDoesNotResolveSaysSo() {
        // Mew has no spawn details in the sample data, so the screen shows the not-found line
        // instead of cards.
        console.run("close", TRACKER, "use", "click 100 63", "type mew", "click 54 99");
        assertTrue(console.run("screen").contains("FFFF5555 No spawn location found for Mew."));
        // Builds the screen directly with a name carrying extra words. That name does not resolve,
        // so the screen reports an unknown Pokémon even though the species is given.
        console.game().client().method_1507(new SpawnDetailMenu(class_2561.method_43470("x"), class_1268.field_5808,
                PokemonSpecies.getByIdentifier(class_2960.method_60655("cobblemon", "vulpix")), "vulpix shiny purple"));
        assertTrue(console.run("screen").contains("FFFF5555 Vulpix is not a known Pokémon."));
    }
}

class FabricServerSpawnDetailScreenTest extends SpawnDetailScreenTest {
    FabricServerSpawnDetailScreenTest() {
        super("--loader", "fabric");
    }
}

class NeoForgeServerSpawnDetailScreenTest extends SpawnDetailScreenTest {
    NeoForgeServerSpawnDetailScreenTest() {
        super("--loader", "neoforge");
    }
}

class FabricIntegratedSpawnDetailScreenTest extends SpawnDetailScreenTest {
    FabricIntegratedSpawnDetailScreenTest() {
        super("--loader", "fabric", "--integrated");
    }
}

class NeoForgeIntegratedSpawnDetailScreenTest extends SpawnDetailScreenTest {
    NeoForgeIntegratedSpawnDetailScreenTest() {
        super("--loader", "neoforge", "--integrated");
    }
}
