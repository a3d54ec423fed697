/*
 * Lays out a scrollable grid of PokemonModelButton cells for a list of entries, filling rows left
 * to right and creating buttons only for the rows that fit. Each change of entries, selection or
 * scroll clears and recreates the visible buttons, which also restarts their form cycling. Clicks
 * go to the child buttons, whose handlers call SelectionHandler with the entry and the form shown.
 * Tooltips are drawn by a separate call that the owner makes. The selected entry is matched by
 * normalized lookup name or by the same Species instance.
 */
package com.jalledex.cobblemon.menu.widget;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import net.minecraft.class_2561;

public final class PokemonModelGrid extends class_339 {
    private final class_327 font;
    private final class_2561 emptyMessage;
    private final SelectionHandler selectionHandler;
    private final int cellSize;
    private final int cellGap;
    private final float modelScale;
    /**
     * Holds only the buttons for the cells currently on screen.
     */
    private final List<PokemonModelButton> pokemonButtons = new ArrayList<>();
    private List<Entry> pokemon = List.of();
    /**
     * Number of whole rows scrolled past, kept in range by clampScroll.
     */
    private int scrollRows;
    /**
     * Stored normalized; an empty string means nothing is selected.
     */
    private String selectedPokemon = "";
    private Species selectedSpecies;

    public PokemonModelGrid(
            class_327 font,
            int x,
            int y,
            int width,
            int height,
            int cellSize,
            int cellGap,
            float modelScale,
            class_2561 emptyMessage,
            SelectionHandler selectionHandler
    ) {
        super(x, y, width, height, class_2561.method_43473());
        this.font = font;
        this.cellSize = cellSize;
        this.cellGap = cellGap;
        this.modelScale = modelScale;
        this.emptyMessage = emptyMessage;
        this.selectionHandler = selectionHandler;
    }

    public void setPokemon(List<Entry> pokemon) {
        this.pokemon = List.copyOf(pokemon);
        // New entries always start from the top row.
        this.scrollRows = 0;
        rebuildButtons();
    }

    public Entry firstPokemon() {
        // Returns null when there are no entries.
        return pokemon.isEmpty() ? null : pokemon.get(0);
    }

    public void setSelectedPokemon(String selectedPokemon, Species selectedSpecies) {
        this.selectedPokemon = normalizeLookup(selectedPokemon);
        this.selectedSpecies = selectedSpecies;
        // Buttons are rebuilt so the highlight follows the new selection.
        rebuildButtons();
    }

    public void scrollToSelectedPokemon() {
        int selectedIndex = selectedPokemonIndex();
        if (selectedIndex < 0) {
            return;
        }
        // Puts the selected entry's row at the top, e.g. index 14 with 6 columns gives row 2;
        // rebuildButtons clamps it if too few rows follow.
        this.scrollRows = selectedIndex / maxVisibleColumns();
        rebuildButtons();
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (PokemonModelButton button : pokemonButtons) {
            button.method_25394(graphics, mouseX, mouseY, partialTick);
        }

        if (pokemon.isEmpty()) {
            // The empty message is drawn in red at the grid's top-left when there is nothing to
            // show.
            graphics.method_51439(font, emptyMessage, method_46426() + 4, method_46427(), 0xFFFF5555, false);
            return;
        }

        int visibleCells = maxVisibleRows() * maxVisibleColumns();
        if (pokemon.size() > visibleCells) {
            // Example: 5 columns, 3 rows, scrollRows 2 and 40 entries give "11-25 / 40".
            int fromPokemon = scrollRows * maxVisibleColumns() + 1;
            int toPokemon = Math.min(scrollRows * maxVisibleColumns() + visibleCells, pokemon.size());
            String scrollHint = fromPokemon + "-" + toPokemon + " / " + pokemon.size();
            graphics.method_51433(
                    font,
                    scrollHint,
                    method_46426() + method_25368() - font.method_1727(scrollHint) - 4,
                    method_46427() + method_25364() - font.field_2000 + 12,
                    0xFF888888,
                    false
            );
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Both widget flags must be set or clicks are ignored.
        if (!field_22763 || !field_22764) {
            return false;
        }

        for (PokemonModelButton pokemonButton : pokemonButtons) {
            if (pokemonButton.method_25402(mouseX, mouseY, button)) {
                // A click taken by a child also gives the grid focus.
                method_25365(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
        if (!method_25405(mouseX, mouseY)) {
            // Returning false outside the bounds lets other widgets handle the wheel.
            return false;
        }

        // One row per wheel event whatever the delta size; scrolling down moves forward.
        int dir = (int) Math.signum(-scrollDeltaY);
        scrollRows += dir;
        clampScroll();
        rebuildButtons();
        return true;
    }

    public void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
        for (PokemonModelButton button : pokemonButtons) {
            if (button.method_25405(mouseX, mouseY)) {
                graphics.method_51434(
                        font,
                        List.of(button.getActiveDisplayName(), class_2561.method_43470("Click to track Pokemon").method_27692(class_124.field_1080)),
                        mouseX,
                        mouseY
                );
                // Only the first hovered button gets a tooltip.
                return;
            }
        }
    }

    private void rebuildButtons() {
        pokemonButtons.clear();
        // Clamped before computing start so a shrunken list or changed size cannot start past the
        // end.
        clampScroll();
        int columns = maxVisibleColumns();
        int visibleCells = columns * maxVisibleRows();
        int start = scrollRows * columns;
        int end = Math.min(start + visibleCells, pokemon.size());
        for (int i = start; i < end; i++) {
            Entry entry = pokemon.get(i);
            Species species = entry.species();
            int index = i - start;
            int column = index % columns;
            int row = index / columns;
            // Cells are inset 4 pixels from the left and stepped by cellSize plus cellGap: with 40
            // and 4, column 2 sits at x+92.
            pokemonButtons.add(new PokemonModelButton(
                    method_46426() + 4 + column * (cellSize + cellGap),
                    method_46427() + row * (cellSize + cellGap),
                    cellSize,
                    cellSize,
                    entry.displayName(),
                    species,
                    entry.forms(),
                    entry.preferredForm(),
                    entry.lockPreferredForm(),
                    modelScale,
                    isSelected(entry),
                    clickedForm -> selectionHandler.select(entry, clickedForm)
            ));
        }
    }

    private boolean isSelected(Entry entry) {
        if (selectedPokemon.isBlank()) {
            return false;
        }
        // The species test compares instances, so every entry of the selected species is
        // highlighted, not only the exact lookup match.
        return normalizeLookup(entry.lookupPokemon()).equals(selectedPokemon)
                || (selectedSpecies != null && entry.species() == selectedSpecies);
    }

    private int selectedPokemonIndex() {
        if (selectedPokemon.isBlank()) {
            return -1;
        }
        // An exact lookup match wins; otherwise the first entry with the selected species is used.
        int speciesMatch = -1;
        for (int i = 0; i < pokemon.size(); i++) {
            Entry entry = pokemon.get(i);
            if (normalizeLookup(entry.lookupPokemon()).equals(selectedPokemon)) {
                return i;
            }
            if (speciesMatch < 0 && selectedSpecies != null && entry.species() == selectedSpecies) {
                speciesMatch = i;
            }
        }
        return speciesMatch;
    }

    private static String normalizeLookup(String lookupPokemon) {
        // Lower-cases and removes spaces, so "Mr Mime" and "mrmime" match; trim then drops other
        // edge whitespace.
        return lookupPokemon == null ? "" : lookupPokemon.toLowerCase(Locale.ROOT).replace(" ", "").trim();
    }

    private int maxVisibleColumns() {
        // Width minus the 8-pixel inset plus one gap, because n cells need only n-1 gaps: width
        // 200, cell 40, gap 4 gives 196/44 = 4 columns, never fewer than 1.
        return Math.max(1, (method_25368() - 8 + cellGap) / (cellSize + cellGap));
    }

    private int maxVisibleRows() {
        // Same formula on height with no inset, and never fewer than 1 row.
        return Math.max(1, (method_25364() + cellGap) / (cellSize + cellGap));
    }

    private void clampScroll() {
        int columns = maxVisibleColumns();
        // Rounds up so a partial last row counts; no entries give 0 rows and a maximum scroll of
        // 0.
        int totalRows = (pokemon.size() + columns - 1) / columns;
        int max = Math.max(0, totalRows - maxVisibleRows());
        scrollRows = Math.min(Math.max(0, scrollRows), max);
    }

    @Override
    protected void method_47399(class_6382 narrationElementOutput) {
        this.method_37021(narrationElementOutput);
    }

    public record Entry(
            Species species,
            String lookupPokemon,
            FormData preferredForm,
            boolean lockPreferredForm,
            class_2561 displayName,
            List<FormData> forms
    ) {
    }

    @FunctionalInterface
    public interface SelectionHandler {
        /**
         * Called when a cell is clicked, with that cell's entry and the form it showed at the
         * time.
         */
        void select(Entry entry, FormData form);
    }
}
