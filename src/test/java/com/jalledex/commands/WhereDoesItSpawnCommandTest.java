/*
 * Types /wheredoesitspawn at the console against a copy of the sample data and checks the exact
 * replies: a looking-for line, one summary line per spawn section, then a hint. It also checks the
 * colours of the player's chat components, the tab suggestions, and the replies after the data
 * file is rewritten and reloaded. The test instance and console are shared across tests, so sample
 * keeps the original text and a test that edits the file restores it. The subclasses only fix the
 * loader.
 */
package com.jalledex.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalledex.Console;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * /wheredoesitspawn typed at the console as a player types it, on the sample Cobblemon data (copied to a file so that
 * a test can change it and reload).
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class WhereDoesItSpawnCommandTest {
    /**
     * The hint has no "[chat]" prefix because it is a further line of the summary message, just
     * like the extra section lines in the vulpix reply.
     */
    private static final String HINT = "Use a Biome Tracker for the full details.\n";
    private final String sample;
    private final Path data;
    private final Console console;

    WhereDoesItSpawnCommandTest(String loader) {
        sample = Console.sampleData();
        data = Console.dataFile(sample);
        console = new Console("--loader", loader, "--data", data.toString());
    }

    @Test
    void aTypedNameIsAnsweredWithTheGoldLookingForLineAndOneSummaryPerDetail() {
        assertEquals("[chat] Looking for where \"Mr. Mime\" spawns...\n"
                + "[chat] \"Mr. Mime\": rare, 0 biomes, 1 conditions, Grounded\n" + HINT,
                console.run("/wheredoesitspawn Mr. Mime"));
        List<class_2561> chat = console.game().serverPlayer().chat();
        // The summary is the last message, so size() - 2 is the looking-for line whose colour is
        // checked.
        assertEquals(class_124.field_1065, colour(chat.get(chat.size() - 2)));
    }

    @Test
    void namesIgnoreCaseSpacesHyphensUnderscoresApostrophesAndFormsComeInEitherWordOrder() {
        // Case, spaces, hyphens, underscores and the apostrophe are all ignored, so "FAR
        // fetch-_'D" finds Farfetch'd.
        assertTrue(console.run("/wheredoesitspawn FAR fetch-_'D").startsWith("[chat] Looking for where \"Farfetch'd\""));
        String alolan = "[chat] Looking for where \"Alolan Vulpix\" spawns...\n"
                + "[chat] \"Alolan Vulpix\": uncommon, 2 biomes, 1 conditions, Grounded\n" + HINT;
        assertEquals(alolan, console.run("/wheredoesitspawn alolan vulpix"));
        // The form name and the species name can come in either order and give the same reply.
        assertEquals(alolan, console.run("/wheredoesitspawn Vulpix Alolan"));
        // The species itself carries every section, its base one first.
        assertEquals("[chat] Looking for where \"Vulpix\" spawns...\n"
                + "[chat] \"Vulpix\": uncommon, 0 biomes, 1 conditions, Grounded\n"
                + "\"Alolan Vulpix\": uncommon, 2 biomes, 1 conditions, Grounded\n" + HINT,
                console.run("/wheredoesitspawn vulpix"));
    }

    @Test
    void eachMemberOfAHerdGetsTheHerdsDetail() {
        assertTrue(console.run("/wheredoesitspawn wooloo").contains("\"Wooloo\": common, 2 biomes, 1 conditions, Grounded\n"));
        assertTrue(console.run("/wheredoesitspawn dubwool").contains("\"Dubwool\": common, 2 biomes, 1 conditions, Grounded\n"));
    }

    @Test
    void suggestionsAreTheNamesAndFormNamesStartingWithThePrefix() {
        // Each match is suggested twice, once as its display name and once in lowercase, as with
        // "Alolan Vulpix" and "alolan vulpix".
        assertEquals("suggestion Alolan Vulpix\nsuggestion alolan vulpix\n", console.run("suggest /wheredoesitspawn AL"));
        assertEquals("suggestion Farfetch'd\nsuggestion farfetchd\n", console.run("suggest /wheredoesitspawn farfetch'"));
        assertEquals("", console.run("suggest /wheredoesitspawn zz"));
        // No prefix yet: every species by name and translated name, and every form.
        String all = console.run("suggest /wheredoesitspawn ");
        // An empty prefix lists every species name, every translated name and every form, which is
        // 22 lines for the sample data.
        assertEquals(22, all.lines().count(), all);
        assertTrue(all.contains("suggestion Mr. Mime\nsuggestion mr.mime\n"), all);
    }

    @Test
    void errorsAreRedRepliesQuotingWhatWasTypedOrTheSpecies() {
        // A known species with no spawns names its display name, while an unknown name quotes the
        // text as typed.
        assertEquals("[chat] Looking for where \"Mew\" spawns...\n[chat] No spawn location found for \"Mew\".\n",
                console.run("/wheredoesitspawn mew"));
        assertLastIsRed();
        assertEquals("[chat] \"missingNo\" is not a known Pokémon.\n", console.run("/wheredoesitspawn missingNo"));
        assertLastIsRed();
        // Only spaces: the greedy argument is blank.
        assertEquals("[chat] No Pokémon given.\n", console.run("/wheredoesitspawn   "));
        assertLastIsRed();
    }

    @Test
    void afterAReloadTheRepliesFollowTheReloadedData() throws IOException {
        // Moving bulbasaur's spawns to mew lets the test check that the reply follows the reloaded
        // data.
        Files.writeString(data, sample.replace("\"pokemon\": \"bulbasaur\"", "\"pokemon\": \"mew\""));
        try {
            String out = console.run("reload", "/wheredoesitspawn mew", "/wheredoesitspawn bulbasaur");
            assertTrue(out.contains("[chat] \"Mew\": common, 2 biomes, 1 conditions, Grounded\n"), out);
            assertTrue(out.contains("[chat] No spawn location found for \"Bulbasaur\".\n"), out);
        } finally {
            // Restoring the file and reloading matters because later tests share this console and
            // expect the sample.
            Files.writeString(data, sample);
            console.run("reload");
        }
    }

    /**
     * Checks the colour of the most recent chat message.
     */
    private void assertLastIsRed() {
        List<class_2561> chat = console.game().serverPlayer().chat();
        assertEquals(class_124.field_1061, colour(chat.get(chat.size() - 1)));
    }

    /** The colour the line is shown in: its own, else that of its first part. */
    private static class_124 colour(class_2561 line) {
        class_124 own = line.getStyle().getColorFormatting();
        return own != null || line.getSiblings().isEmpty() ? own : colour(line.getSiblings().get(0));
    }
}

class FabricWhereDoesItSpawnCommandTest extends WhereDoesItSpawnCommandTest {
    FabricWhereDoesItSpawnCommandTest() {
        super("fabric");
    }
}

class NeoForgeWhereDoesItSpawnCommandTest extends WhereDoesItSpawnCommandTest {
    NeoForgeWhereDoesItSpawnCommandTest() {
        super("neoforge");
    }
}
