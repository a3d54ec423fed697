/*
 * Shows the spawn details for one species as wrapped text inside a drawn tablet frame, with a Back
 * button that reopens BiomeTrackerSelectionMenu for the same hand and search. Setup places a fixed
 * 440x220 panel, builds the wrapped lines once and resets the scroll position. Rendering draws the
 * frame, the widgets, the title and then only the window of lines that starts at detailScrollLine.
 * A wheel event over the text area moves that window by one line and clamps it. The panel size is
 * repeated as literals in several methods, so each of them must change together.
 */
package com.jalledex.cobblemon.menu;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.spawn.SpawnDetailFormatter;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_2561;
import net.minecraft.class_5481;
import net.minecraft.class_1268;

public class SpawnDetailMenu extends class_437 {
    private static final int SCREEN_PADDING = 5;
    private static final int FRAME_BEZEL = 10;
    private static final int CONTENT_TOP_OFFSET = 28;
    private static final int CONTENT_BOTTOM_PADDING = 36;

    /**
     * Passed back to the selection menu so it reopens for the same hand.
     */
    private final class_1268 trackerHand;
    private final Species species;
    private final String lookupPokemon;
    private final String previousSearch;
    private int panelLeft;
    private int panelTop;
    /**
     * Starts empty so rendering and clamping before setup see zero lines rather than null.
     */
    private List<class_5481> detailLines = List.of();
    /**
     * Index of the first visible line, kept between 0 and size minus visible lines by
     * clampDetailScroll.
     */
    private int detailScrollLine;

    public SpawnDetailMenu(
            class_2561 title,
            class_1268 trackerHand,
            Species species,
            String lookupPokemon,
            String previousSearch
    ) {
        super(title);
        this.trackerHand = trackerHand;
        this.species = species;
        // A null or blank lookup falls back to the species name, and a null search becomes empty
        // so the Back button never passes null.
        this.lookupPokemon = lookupPokemon == null || lookupPokemon.isBlank() ? species.getName() : lookupPokemon;
        this.previousSearch = previousSearch == null ? "" : previousSearch;
    }

    public class_1268 trackerHand() {
        return trackerHand;
    }

    @Override
    protected void method_25426() {
        int panelWidth = 440;
        int panelHeight = 220;
        panelLeft = (field_22789 - panelWidth) / 2;
        // Centred both ways but never above y=15: a 240-pixel-high window gives (240-220)/2 = 10,
        // which is raised to 15.
        panelTop = Math.max(15, (field_22790 - panelHeight) / 2);
        // Lines are rebuilt and the scroll reset each time setup runs, so a scroll position never
        // outlives the text it was clamped against.
        detailLines = buildDetailLines();
        detailScrollLine = 0;

        // Bottom-left inside the panel, at panelLeft+8 and panelTop+190.
        method_37063(class_4185.method_46430(class_2561.method_43470("Back"), button -> openSelectionMenu())
                .method_46434(panelLeft + SCREEN_PADDING + 3, panelTop + panelHeight - 30, 50, 20)
                .method_46431());
        super.method_25426();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_52752(graphics);
        // Frame first, then the inherited render for the Back button, then the title and text, so
        // text is never covered by the panel fill.
        drawTabletFrame(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);

        graphics.method_51439(field_22793, species.getTranslatedName(), panelLeft + SCREEN_PADDING + 3, panelTop + SCREEN_PADDING + 3, 0xAAD0E8FF, false);
        renderDetailLines(graphics);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
        int panelWidth = 440;
        int horizontalPadding = SCREEN_PADDING + 1;
        // Hit area for scrolling is the text region: panelLeft+6 to panelLeft+434 across,
        // contentTop to contentBottom down, edges included.
        int rx0 = panelLeft + horizontalPadding;
        int rx1 = panelLeft + panelWidth - horizontalPadding;
        int ry0 = contentTop();
        int ry1 = contentBottom();

        if (mouseX >= rx0 && mouseX <= rx1 && mouseY >= ry0 && mouseY <= ry1) {
            // signum makes any wheel amount one line per event, and the negation maps scrolling
            // down (negative deltaY, e.g. -3) to +1.
            int dir = (int) Math.signum(-scrollDeltaY);
            detailScrollLine += dir;
            clampDetailScroll();
            // The event is consumed here so the inherited handler does not also act on it.
            return true;
        }

        return super.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    private void openSelectionMenu() {
        field_22787.method_1507(new BiomeTrackerSelectionMenu(
                class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker"),
                trackerHand,
                previousSearch
        ));
    }

    private List<class_5481> buildDetailLines() {
        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(lookupPokemon);
        // A lookup that cannot be resolved shows a localized invalid-Pokemon message with the
        // species name instead of details.
        class_2561 details = resolved == null
                ? class_2561.method_43469("commands.wheredoesitspawn.invalid_pokemon", species.getTranslatedName())
                : SpawnDetailFormatter.forPlayer(field_22787.field_1724).buildMessage(resolved);
        
        // 420 is the panel width 440 minus FRAME_BEZEL on both sides, matching the text start at
        // panelLeft+10.
        int maxTextWidth = 420;
        return field_22793.method_1728(details, maxTextWidth);
    }

    private void renderDetailLines(class_332 graphics) {
        int x = panelLeft + FRAME_BEZEL;
        int y = contentTop();
        int visibleLines = visibleDetailLines();
        // end is capped by the list size, so the last window may hold fewer lines.
        int end = Math.min(detailScrollLine + visibleLines, detailLines.size());
        for (int i = detailScrollLine; i < end; i++) {
            graphics.method_51430(field_22793, detailLines.get(i), x, y, -1, false);
            y += field_22793.field_2000;
        }

        // With a 9-pixel line step, 17 lines fit; 30 lines scrolled to index 4 give the hint "5-21
        // / 30".
        if (detailLines.size() > visibleLines) {
            String scrollHint = (detailScrollLine + 1) + "-" + Math.min(detailScrollLine + visibleLines, detailLines.size()) + " / " + detailLines.size();
            graphics.method_51433(
                    field_22793,
                    scrollHint,
                    panelLeft + 440 - field_22793.method_1727(scrollHint) - FRAME_BEZEL,
                    contentBottom(),
                    0xFF888888,
                    false
            );
        }
    }

    private int contentTop() {
        return panelTop + CONTENT_TOP_OFFSET;
    }

    private int contentBottom() {
        // Text region spans panelTop+28 to panelTop+184, 156 pixels tall.
        return panelTop + 220 - CONTENT_BOTTOM_PADDING;
    }

    private int visibleDetailLines() {
        // At least one line, so a tall line step cannot give an empty window.
        return Math.max(1, (contentBottom() - contentTop()) / field_22793.field_2000);
    }

    private void clampDetailScroll() {
        // With 30 lines and 17 visible, max is 13; when all lines fit, max is 0 and scrolling has
        // no effect.
        int max = Math.max(0, detailLines.size() - visibleDetailLines());
        detailScrollLine = Math.min(Math.max(0, detailScrollLine), max);
    }

    private void drawTabletFrame(class_332 graphics) {
        int outerX0 = panelLeft - FRAME_BEZEL;
        int outerY0 = panelTop - FRAME_BEZEL;
        int outerX1 = panelLeft + 440 + FRAME_BEZEL;
        int outerY1 = panelTop + 220 + FRAME_BEZEL;

        // Outer bezel fill first, then the inner screen fill over it, then an outline around each.
        graphics.method_25294(outerX0, outerY0, outerX1, outerY1, 0xF02A2D33);
        graphics.method_25294(panelLeft, panelTop, panelLeft + 440, panelTop + 220, 0xE8121620);
        graphics.method_49601(panelLeft - FRAME_BEZEL, panelTop - FRAME_BEZEL, 440 + FRAME_BEZEL * 2, 220 + FRAME_BEZEL * 2, 0xFF5C6570);
        graphics.method_49601(panelLeft, panelTop, 440, 220, 0xFF3D4654);
    }
}
