package com.jalledex.cobblemon.menu.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalledex.Console;
import com.jalledex.cobblemon.items.BiomeTracker;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;
import com.jalledex.platform.WDISServices;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * The tracker's picker screen through the console. The data lists 56 species out of dex order (two share dex 2),
 * so the 8x3 grid scrolls over 7 rows. Search box at (100, 60), Search button (380, 60), Clear (430, 60), first cell
 * (54, 100), scrollbar gutter x 446-452 with the thumb first at y 79-137; the detail screen's Back at (40, 40).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class PickerTest {
    private static final String TRACKER = "cobblemon-where_does_it_spawn:biome_tracker";
    /** The three visible rows of the full list: dex order, Tie A before Tie B at the same number. */
    private static final String FIRST_ROWS = String.join(" ", Stream.concat(Stream.of("bulbasaur tiea tieb vulpix farfetchd"),
            IntStream.range(200, 219).mapToObj(i -> "mon" + i)).toList());
    private final Console console;

    PickerTest(String loader) {
        console = new Console("--loader", loader, "--data", "src/test/resources/picker-data.json");
    }

    /** A fresh tracker in the main hand, its picker open with the search box focused. */
    private String openPicker(String... then) {
        console.run("close", "take " + TRACKER);
        return console.run(Stream.concat(Stream.of("use", "click 100 60"), Stream.of(then)).toArray(String[]::new));
    }

    /** The species whose models the last frame drew, in order. */
    private String models(String... lines) {
        String out = console.run(Stream.concat(Stream.of(lines), Stream.of("screen 0 0")).toArray(String[]::new));
        return String.join(" ", out.lines().filter(l -> l.startsWith("model ")).map(l -> l.split(" ")[3]).toList());
    }

    private static int count(String out, String line) {
        return (int) out.lines().filter(line::equals).count();
    }

    private String tracked(class_1268 hand) {
        return BiomeTracker.getTrackedPokemon(console.game().serverPlayer().method_5998(hand)).orElse("");
    }

    @Test
    void openingPlaysTheOpenSoundOnceAndShowsTitleSearchAndEverySpeciesByDexNumber() {
        String out = openPicker("screen 0 0");
        assertEquals(1, count(out, "sound cobblemon:pc.on"), out);
        assertFalse(out.contains("pc.off"), out);
        assertTrue(out.contains("text 28 33 AAD0E8FF Biome Tracker"), out);
        assertTrue(out.contains("text 32 59 FF707070 Search a Pokémon..."), out);
        assertTrue(out.contains("text 363 59 FFFFFFFF Search"), out);
        assertFalse(out.contains("Clear"), out);
        assertTrue(out.contains("model 54 84 bulbasaur []"), out);
        assertEquals(FIRST_ROWS, models());
    }

    @Test
    void typingFiltersLiveByNameTranslatedNameAndFormAlias() {
        openPicker();
        assertEquals("tiea tieb", models("type tie"));
        assertEquals("farfetchd", models("key backspace", "key backspace", "key backspace", "type h'd"));
        String typed = console.run("key backspace", "key backspace", "key backspace", "type vulpix alo", "screen 0 0");
        assertTrue(typed.contains("model 54 84 vulpix [alolan]"), typed);
        String none = console.run("type zz", "screen 0 0");
        assertTrue(none.contains("text 32 77 FFFF5555 No Pokémon given."), none);
        assertFalse(none.contains("model "), none);
    }

    @Test
    void enterAndTheSearchButtonFilterAgainAndTabCyclesTheSuggestions() {
        openPicker();
        // A new filter starts the grid from the top, so each search undoes the wheel.
        assertTrue(models("scroll 100 100 -1").startsWith("mon203"));
        assertTrue(models("key enter").startsWith("bulbasaur"));
        console.run("scroll 100 100 -1");
        assertTrue(models("click 380 60").startsWith("bulbasaur"));

        String tab = console.run("click 100 60", "type ti", "key tab", "screen 0 0");
        assertTrue(tab.contains("text 32 59 FFE0E0E0 tiea"), tab);
        assertEquals("tiea", models());
        // Each further Tab puts the next suggestion for the typed "ti" in the box, then wraps around.
        assertTrue(console.run("key tab", "screen 0 0").contains("text 32 59 FFE0E0E0 tieb"));
        assertTrue(console.run("key tab", "screen 0 0").contains("text 32 59 FFE0E0E0 tiea"));
    }

    @Test
    void hoveringACellShowsItsNameAndTheWheelAndScrollbarScrollTheGrid() {
        String hover = openPicker("screen 60 100");
        assertTrue(hover.contains("tooltip 60 100 Bulbasaur | Click to track"), hover);
        assertTrue(hover.contains("fill 447 79 451 137 FF9BB8CC"), hover);

        assertTrue(models("scroll 100 100 -1").startsWith("mon203"));
        assertTrue(models("scroll 100 100 1").startsWith("bulbasaur"));
        // The track below the thumb pages down three rows; above it, back up.
        assertTrue(models("click 449 200").startsWith("mon219"));
        assertTrue(models("click 449 80").startsWith("bulbasaur"));
        // Dragging the thumb (grabbed 2 px down) by 40 px moves two of the four rows; past the end, to the last.
        assertTrue(models("click 449 81", "drag 449 121").startsWith("mon211"));
        assertTrue(models("drag 449 400", "release 449 400").startsWith("mon227"));
        assertTrue(console.run("drag 449 100").contains("drag not handled"));
    }

    @Test
    void clickingACellTracksItWithTheTrackerInThatHandAndOpensItsDetails() {
        console.run("close", "take " + TRACKER);
        class_3222 player = console.game().serverPlayer();
        player.setItemInHand(class_1268.field_5810, new class_1799(class_7923.field_41178.getValue(class_2960.method_12829(TRACKER))));
        player.field_7512.method_7623();

        String out = console.run("use off", "click 100 60", "type vulpix alo", "click 54 100", "screen 0 0");
        assertTrue(out.contains("sound cobblemon:pc.off"), out);
        assertTrue(out.contains("screen SpawnDetailMenu"), out);
        assertTrue(out.contains("Alolan Vulpix"), out);
        assertEquals("alolan vulpix", tracked(class_1268.field_5810));
        assertEquals("", tracked(class_1268.field_5808));
    }

    @Test
    void clearClearsTheTrackerAndTheSearchAndAResizeKeepsWhatWasClearedAndTyped() {
        openPicker("type tie", "click 102 100");
        assertEquals("tieb", tracked(class_1268.field_5808));
        String back = console.run("click 40 40", "screen 0 0");
        assertTrue(back.contains("text 417 59 FFFFFFFF Clear"), back);
        assertTrue(back.contains("fill 80 77 124 121 FF263B2A"), back);

        String cleared = console.run("click 430 60", "screen 0 0");
        assertEquals("", tracked(class_1268.field_5808));
        assertTrue(cleared.contains("text 32 59 FF707070 Search a Pokémon..."), cleared);
        assertFalse(cleared.contains("Clear"), cleared);
        assertTrue(models().startsWith("bulbasaur tiea tieb vulpix"));

        String resized = console.run("resize 480 270", "screen 0 0");
        assertFalse(resized.contains("Clear"), resized);
        assertTrue(resized.contains("text 32 59 FF707070 Search a Pokémon..."), resized);
        assertEquals("tiea tieb", models("click 100 60", "type tie", "resize 480 270"));
    }

    @Test
    void escapeAndTheInventoryKeyCloseThePickerWithOneCloseSound() {
        String esc = openPicker("key escape");
        assertEquals(1, count(esc, "sound cobblemon:pc.off"), esc);
        assertNull(console.game().client().field_1755);

        // While the search box has the focus, E is typing; once the focus is elsewhere it closes the screen.
        String typing = openPicker("key e", "type e", "screen 0 0");
        assertTrue(typing.contains("screen BiomeTrackerSelectionMenu"), typing);
        assertFalse(typing.contains("pc.off"), typing);
        String closed = console.run("click 380 60", "key e", "close");
        assertEquals(1, count(closed, "sound cobblemon:pc.off"), closed);
        assertNull(console.game().client().field_1755);
    }

    @Test
    void aTrackerWhoseNameResolvesOpensTheDetailsAndAnyOtherThePicker() {
        openPicker("type tie", "click 54 100", "close");
        assertTrue(console.run("use", "screen 0 0").contains("screen SpawnDetailMenu"));
        console.run("close");
        class_1799 stack = console.game().serverPlayer().method_5998(class_1268.field_5808);
        BiomeTracker.setTrackedPokemon(stack, "missingno");
        console.game().serverPlayer().field_7512.method_7623();
        assertTrue(console.run("use", "screen 0 0").contains("screen BiomeTrackerSelectionMenu"));
    }

    @Test
    void aSearchIndexArrivingWhileThePickerIsOpenRebuildsTheGridFromIt() {
        openPicker();
        assertEquals("", models("type galar"));
        // The server sends an index in which Tie A has a Galarian section; the typed text is filtered again.
        WDISServices.platform().sendSpawnSearchIndex(console.game().serverPlayer(), new SpawnSearchIndexPayload(true, true,
                List.of(new SpawnSearchIndexPayload.Entry("cobblemon:tiea", "galar"))));
        console.game().settle();
        assertEquals("tiea", models());
    }

    @Test
    void theFilterIgnoresCaseAndSpacesAndGivesEachSpeciesOneCellWithItsBaseEntryFirst() {
        openPicker();
        assertEquals("tiea tieb", models("type  T I E "));
        // "vul" matches Vulpix and its Alolan form: one cell, the base entry (standard form first, not locked to Alolan).
        String vul = console.run("key backspace", "key backspace", "key backspace", "key backspace", "key backspace",
                "key backspace", "type vul", "screen 0 0");
        assertEquals(List.of("model 54 84 vulpix []"), vul.lines().filter(l -> l.startsWith("model ")).toList());
        // Only spaces is an empty query: every species, by dex number.
        assertEquals(FIRST_ROWS, models("key backspace", "key backspace", "key backspace", "type    "));
    }
}

class FabricPickerTest extends PickerTest {
    FabricPickerTest() {
        super("fabric");
    }
}

class NeoForgePickerTest extends PickerTest {
    NeoForgePickerTest() {
        super("neoforge");
    }
}
