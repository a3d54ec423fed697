package com.jalledex.cobblemon.menu.widget;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Scrollable grid of model buttons that moves by whole rows. Buttons exist only for the visible
 * cells and are rebuilt after every scroll, selection or list change.
 */
public final class PokemonModelGrid extends AbstractWidget {
    private final Font font;
    private final Component emptyMessage;
    private final SelectionHandler selectionHandler;
    private final int cellSize;
    private final int cellGap;
    private final float modelScale;
    private final List<PokemonModelButton> pokemonButtons = new ArrayList<>();
    private List<Entry> pokemon = List.of();
    private int scrollRows;
    private String selectedPokemon = "";
    private Species selectedSpecies;

    public PokemonModelGrid(
            Font font,
            int x,
            int y,
            int width,
            int height,
            int cellSize,
            int cellGap,
            float modelScale,
            Component emptyMessage,
            SelectionHandler selectionHandler
    ) {
        super(x, y, width, height, Component.empty());
        this.font = font;
        this.cellSize = cellSize;
        this.cellGap = cellGap;
        this.modelScale = modelScale;
        this.emptyMessage = emptyMessage;
        this.selectionHandler = selectionHandler;
    }

    public void setPokemon(List<Entry> pokemon) {
        // Scroll resets because the old offset may lie past the end of the new list.
        this.pokemon = List.copyOf(pokemon);
        this.scrollRows = 0;
        rebuildButtons();
    }

    public Entry firstPokemon() {
        return pokemon.isEmpty() ? null : pokemon.get(0);
    }

    public void setSelectedPokemon(String selectedPokemon, Species selectedSpecies) {
        // Stored normalised, so isSelected and selectedPokemonIndex compare like with like.
        this.selectedPokemon = normalizeLookup(selectedPokemon);
        this.selectedSpecies = selectedSpecies;
        rebuildButtons();
    }

    public void scrollToSelectedPokemon() {
        int selectedIndex = selectedPokemonIndex();
        if (selectedIndex < 0) {
            return;
        }
        // Puts the selected entry's row at the top, e.g. index 17 with 5 columns gives row 3.
        // rebuildButtons clamps it when that row is near the end.
        this.scrollRows = selectedIndex / maxVisibleColumns();
        rebuildButtons();
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (PokemonModelButton button : pokemonButtons) {
            button.render(graphics, mouseX, mouseY, partialTick);
        }

        // The empty message replaces the scroll hint and is only shown when there are no entries.
        if (pokemon.isEmpty()) {
            graphics.drawString(font, emptyMessage, getX() + 4, getY(), 0xFFFF5555, false);
            return;
        }

        int visibleCells = maxVisibleRows() * maxVisibleColumns();
        if (pokemon.size() > visibleCells) {
            int fromPokemon = scrollRows * maxVisibleColumns() + 1;
            int toPokemon = Math.min(scrollRows * maxVisibleColumns() + visibleCells, pokemon.size());
            String scrollHint = fromPokemon + "-" + toPokemon + " / " + pokemon.size();
            graphics.drawString(
                    font,
                    scrollHint,
                    getX() + getWidth() - font.width(scrollHint) - 4,
                    getY() + getHeight() - font.lineHeight + 12,
                    0xFF888888,
                    false
            );
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // A hidden or inactive grid takes no clicks. The first child button that accepts the click
        // wins.
        if (!active || !visible) {
            return false;
        }

        for (PokemonModelButton pokemonButton : pokemonButtons) {
            if (pokemonButton.mouseClicked(mouseX, mouseY, button)) {
                setFocused(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
        if (!isMouseOver(mouseX, mouseY)) {
            return false;
        }

        // One row per event whatever the delta's size.
        int dir = (int) Math.signum(-scrollDeltaY);
        scrollRows += dir;
        clampScroll();
        // A rebuild is needed because only the visible cells have buttons.
        rebuildButtons();
        return true;
    }

    public void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        for (PokemonModelButton button : pokemonButtons) {
            if (button.isMouseOver(mouseX, mouseY)) {
                graphics.renderComponentTooltip(
                        font,
                        List.of(button.getActiveDisplayName(), Component.literal("Click to track Pokemon").withStyle(ChatFormatting.GRAY)),
                        mouseX,
                        mouseY
                );
                return;
            }
        }
    }

    private void rebuildButtons() {
        pokemonButtons.clear();
        // Clamped before computing start, since a shorter list could leave start past the end.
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
            pokemonButtons.add(new PokemonModelButton(
                    getX() + 4 + column * (cellSize + cellGap),
                    getY() + row * (cellSize + cellGap),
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

    /**
     * A blank selection matches nothing, even by species. Otherwise an entry matches by normalised
     * lookup name or by the same Species instance.
     */
    private boolean isSelected(Entry entry) {
        if (selectedPokemon.isBlank()) {
            return false;
        }
        return normalizeLookup(entry.lookupPokemon()).equals(selectedPokemon)
                || (selectedSpecies != null && entry.species() == selectedSpecies);
    }

    /**
     * An exact lookup match anywhere wins over an earlier species-only match. If neither is found,
     * the result is -1.
     */
    private int selectedPokemonIndex() {
        if (selectedPokemon.isBlank()) {
            return -1;
        }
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
        // Lowercased with Locale.ROOT so the result does not depend on the default locale. "Foo
        // Bar" becomes "foobar".
        return lookupPokemon == null ? "" : lookupPokemon.toLowerCase(Locale.ROOT).replace(" ", "").trim();
    }

    private int maxVisibleColumns() {
        // The gap is added back because the last column has no trailing gap. Width 200, cell 36,
        // gap 4 gives (192 + 4) / 40 = 4 columns. Never less than 1.
        return Math.max(1, (getWidth() - 8 + cellGap) / (cellSize + cellGap));
    }

    private int maxVisibleRows() {
        // Height 120, cell 36, gap 4 gives 124 / 40 = 3 rows.
        return Math.max(1, (getHeight() + cellGap) / (cellSize + cellGap));
    }

    private void clampScroll() {
        int columns = maxVisibleColumns();
        // Ceiling division: 10 entries in 4 columns make 3 rows.
        int totalRows = (pokemon.size() + columns - 1) / columns;
        // The maximum keeps the last screen full of rows. It is 0 when everything fits.
        int max = Math.max(0, totalRows - maxVisibleRows());
        scrollRows = Math.min(Math.max(0, scrollRows), max);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        this.defaultButtonNarrationText(narrationElementOutput);
    }

    public record Entry(
            Species species,
            String lookupPokemon,
            FormData preferredForm,
            boolean lockPreferredForm,
            Component displayName,
            List<FormData> forms
    ) {
    }

    @FunctionalInterface
    public interface SelectionHandler {
        void select(Entry entry, FormData form);
    }
}
