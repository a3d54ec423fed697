/*
 * Draws a centred tablet panel with a search box and a wrapped, scrollable list of result lines.
 * Key code 258 in the box cycles species suggestions for the typed prefix, and key code 257
 * resolves the query and wraps an error message or the formatted spawn details into resultLines.
 * Layout fields are set in method_25426, and the search, scroll and draw code all read them.
 * resultScrollLines is the index of the first drawn line, kept between 0 and the line count minus
 * the visible count.
 */
package com.jalledex.cobblemon.menus;

import com.jalledex.WDISMain;
import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.spawn.SpawnDetailFormatter;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_5481;

/**
 * Custom tablet-style screen for the Pokemon biome tracker: search field with tab-completion,
 * scrollable spawn summary, framed by a bezel.
 */
public class BiomeTrackerMenu extends class_437 {

    /**
     * The bezel adds 10 pixels on each side, so the drawn frame is 320 by 260.
     */
    public static final int PANEL_WIDTH = 300;
    public static final int PANEL_HEIGHT = 240;

    private int panelLeft;
    private int panelTop;
    private int resultAreaTop;
    private int resultAreaBottom;

    private PokemonSearchEditBox searchBox;
    /**
     * Starts empty, so no result lines are drawn until the first search.
     */
    private List<class_5481> resultLines = List.of();
    private int resultScrollLines;

    /**
     * A value of -1 means no candidate has been shown yet, so the first completion increments it
     * to 0.
     */
    private int tabCycleIndex = -1;
    private String lastTabPrefix = null;

    public BiomeTrackerMenu(class_2561 title) {
        super(title);
    }

    @Override
    protected void method_25426() {
        // Centres the panel, e.g. a width of 400 gives panelLeft (400 - 300) / 2 = 50.
        panelLeft = (this.field_22789 - PANEL_WIDTH) / 2;
        panelTop = (this.field_22790 - PANEL_HEIGHT) / 2;

        int fieldY = panelTop + 28;
        searchBox = new PokemonSearchEditBox(
                this.field_22793,
                panelLeft + 8,
                fieldY,
                PANEL_WIDTH - 16,
                20,
                class_2561.method_43473());
        searchBox.method_47404(class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.search_hint"));
        searchBox.method_1880(64);
        // Any change to the text, typed or set in code, ends the current completion cycle.
        searchBox.method_1863(text -> {
            lastTabPrefix = null;
            tabCycleIndex = -1;
        });

        this.method_37063(searchBox);
        this.method_48265(searchBox);

        // The result area runs from panelTop + 52 to panelTop + 230, a 178-pixel span below the
        // 20-pixel search field.
        resultAreaTop = fieldY + 24;
        resultAreaBottom = panelTop + PANEL_HEIGHT - 10;

        super.method_25426();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void runSearch() {
        // Every branch wraps its message to 280 pixels and clamps the scroll, keeping the old
        // offset only if the new result is long enough.
        String query = searchBox.method_1882().trim();
        if (query.isEmpty()) {
            class_2561 message = WDISMain.MESSAGE_MANAGER.getMessage("commands.wheredoesitspawn.no_pokemon");
            resultLines = this.field_22793.method_1728(
                    message,
                    PANEL_WIDTH - 20);
            clampScroll();
            return;
        }
        Species species = SpawnLookupHelper.resolveSpecies(query);
        if (species == null) {
            class_2561 message = WDISMain.MESSAGE_MANAGER.getMessage("commands.wheredoesitspawn.invalid_pokemon", query);
            resultLines = this.field_22793.method_1728(
                    message,
                    PANEL_WIDTH - 20);
            clampScroll();
            return;
        }
        // The null check above means this line is reached only once the query resolves to a
        // species.
        class_2561 message = SpawnDetailFormatter.forPlayer(class_310.method_1551().field_1724).buildMessage(SpawnLookupHelper.resolvePokemon(query));
        resultLines = this.field_22793.method_1728(
                message,
                PANEL_WIDTH - 20);
        clampScroll();
    }

    private int maxVisibleLines() {
        int lineHeight = this.field_22793.field_2000;
        // With a line height of 9, the 178-pixel area fits 178 / 9 = 19 lines; the floor of 1
        // keeps the scroll bound below the line count.
        return Math.max(1, (resultAreaBottom - resultAreaTop) / lineHeight);
    }

    private void clampScroll() {
        // e.g. 30 lines with 19 visible allows offsets 0 to 11; fewer lines than fit gives 0.
        int max = Math.max(0, resultLines.size() - maxVisibleLines());
        resultScrollLines = Math.min(Math.max(0, resultScrollLines), max);
    }

    /**
     * Replaces the search text with the next species suggestion for the current prefix.
     */
    void applyTabCompletion() {
        // During a cycle the box holds the last candidate, so the cycle goes on from the typed prefix.
        String prefix = lastTabPrefix != null ? lastTabPrefix : searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        List<String> candidates = SpawnLookupHelper.collectSpeciesSuggestions(prefix, false);
        if (candidates.isEmpty()) {
            return;
        }
        // True only when no cycle is running, since during a cycle prefix was just read from
        // lastTabPrefix.
        if (lastTabPrefix == null || !lastTabPrefix.equals(prefix)) {
            lastTabPrefix = prefix;
            tabCycleIndex = -1;
        }
        // With three candidates, repeated presses show indices 0, 1, 2, 0 and so on.
        tabCycleIndex = (tabCycleIndex + 1) % candidates.size();
        int cycleIndex = tabCycleIndex;
        searchBox.method_1852(candidates.get(cycleIndex));
        // Setting the text fires the responder, which ends the cycle, so it is carried on from here.
        lastTabPrefix = prefix;
        tabCycleIndex = cycleIndex;
        searchBox.method_1872(false);
    }

    void submitSearch() {
        runSearch();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
        int rx0 = panelLeft + 6;
        int rx1 = panelLeft + PANEL_WIDTH - 6;
        // Bounds are inclusive and span panelLeft + 6 to panelLeft + 294, a little wider than the
        // text drawn at + 10.
        if (mouseX >= rx0 && mouseX <= rx1 && mouseY >= resultAreaTop && mouseY <= resultAreaBottom) {
            // Only the sign is used, so each event moves one line whatever its size; a positive
            // delta moves toward the first line.
            int dir = (int) Math.signum(-scrollDeltaY);
            resultScrollLines = Math.max(0, Math.min(resultScrollLines + dir, Math.max(0, resultLines.size() - maxVisibleLines())));
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        this.method_52752(graphics);
        drawTabletFrame(graphics);

        // method_25420 is a no-op below, so this only draws the widgets over the tablet.
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        // The title sits at the panel's top-left, above the search field at + 28.
        graphics.method_51439(this.field_22793, this.field_22785, panelLeft + 8, panelTop + 8, 0xAAD0E8FF, false);

        int lineHeight = this.field_22793.field_2000;
        int visible = maxVisibleLines();
        int y = resultAreaTop;
        // Stops at the list end when the last page is shorter than the visible count.
        int end = Math.min(resultScrollLines + visible, resultLines.size());
        for (int i = resultScrollLines; i < end; i++) {
            class_5481 line = resultLines.get(i);
            graphics.method_51430(this.field_22793, line, panelLeft + 10, y, 0xFFFFFFFF, false);
            y += lineHeight;
        }

        if (resultLines.size() > visible) {
            int fromLine = resultScrollLines + 1;
            int toLine = Math.min(resultScrollLines + visible, resultLines.size());
            // e.g. offset 11, 19 visible and 30 lines gives "12–30 / 30".
            String scrollHint = fromLine + "–" + toLine + " / " + resultLines.size();
            graphics.method_51433(
                    this.field_22793,
                    scrollHint,
                    panelLeft + PANEL_WIDTH - this.field_22793.method_1727(scrollHint) - 10,
                    resultAreaBottom - lineHeight,
                    0xFF888888,
                    false);
        }
    }

    /** Bezel around the panel, the panel fill and their outlines. */
    private void drawTabletFrame(class_332 graphics) {
        int bezel = 10;
        int outerX0 = panelLeft - bezel;
        int outerY0 = panelTop - bezel;
        int outerX1 = panelLeft + PANEL_WIDTH + bezel;
        int outerY1 = panelTop + PANEL_HEIGHT + bezel;
        // The panel fill is painted over the bezel fill, leaving a 10-pixel ring of bezel colour,
        // then both outlines go on top.
        graphics.method_25294(outerX0, outerY0, outerX1, outerY1, 0xF02A2D33);
        graphics.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0xE8121620);
        graphics.method_49601(panelLeft - bezel, panelTop - bezel, PANEL_WIDTH + bezel * 2, PANEL_HEIGHT + bezel * 2, 0xFF5C6570);
        graphics.method_49601(panelLeft, panelTop, PANEL_WIDTH, PANEL_HEIGHT, 0xFF3D4654);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Skip Screen's default background; the tablet frame is drawn in method_25394.
    }

    private final class PokemonSearchEditBox extends class_342 {
        PokemonSearchEditBox(class_327 font, int x, int y, int width, int height, class_2561 hint) {
            super(font, x, y, width, height, hint);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            // Key codes 258 and 257 are consumed here and never reach the base edit box handling.
            if (keyCode == 258) {
                applyTabCompletion();
                return true;
            }
            if (keyCode == 257) {
                submitSearch();
                return true;
            }
            return super.method_25404(keyCode, scanCode, modifiers);
        }
    }
}
