/*
 * Lays out a scrollable grid of PokemonModelButton cells and tracks which entry is selected. Only
 * the rows in view have buttons. setPokemon, setSelectedPokemon, wheel scrolling and the scrollbar
 * each change state and then call rebuildButtons, which replaces every button. scrollRows, counted
 * in whole rows, is the shared position that the layout, scrollbar drawing, hit testing and
 * dragging all derive from. A press goes to the scrollbar first, then to each visible button,
 * whose handler reports the entry together with the form it was showing.
 */
package com.jalledex.cobblemon.menu.tracker.widget;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public final class PokemonModelGrid extends class_339 {
	private static final int SCROLLBAR_GUTTER = 6;
	private static final int SCROLLBAR_MIN_THUMB = 10;
	private static final int SCROLLBAR_TRACK_COLOR = 0xF00A0D14;
	private static final int SCROLLBAR_THUMB_COLOR = 0xFF9BB8CC;

	private final class_327 font;
	private final class_2561 emptyMessage;
	private final SelectionHandler selectionHandler;
	private final int cellSize;
	private final int cellGap;
	/**
	 * Holds only the visible window. The list is cleared and refilled on every rebuild, which also
	 * gives each new button a fresh form-cycle start and an empty model cache.
	 */
	private final List<PokemonModelButton> pokemonButtons = new ArrayList<>();
	private final float modelScale;
	private List<Entry> pokemon = List.of();
	/**
	 * The index of the first visible row. clampScroll keeps it between 0 and totalRows minus the
	 * visible rows.
	 */
	private int scrollRows;
	/**
	 * Stored normalized. A blank value means nothing is selected and disables species matching as
	 * well, even when selectedSpecies is set.
	 */
	private String selectedPokemon = "";
	private Species selectedSpecies;
	private boolean scrollbarDragging;
	/**
	 * The offset from the thumb top to the point where it was grabbed, so a drag keeps the thumb
	 * under that point instead of jumping.
	 */
	private double scrollbarDragAnchorY;

	public PokemonModelGrid(class_327 font, int x, int y, int width, int height, int cellSize, int cellGap, float modelScale, class_2561 emptyMessage, SelectionHandler selectionHandler) {
		super(x, y, width, height, class_2561.method_43473());
		this.font = font;
		this.cellSize = cellSize;
		this.cellGap = cellGap;
		this.modelScale = modelScale;
		this.emptyMessage = emptyMessage;
		this.selectionHandler = selectionHandler;
	}

	public void setPokemon(List<Entry> pokemon) {
		// Takes an immutable copy, so later changes to the caller's list do not affect the grid. A
		// new list also resets scrolling to the top.
		this.pokemon = List.copyOf(pokemon);
		this.scrollRows = 0;
		rebuildButtons();
	}

	public Entry firstPokemon() {
		return pokemon.isEmpty() ? null : pokemon.get(0);
	}

	public void setSelectedPokemon(String selectedPokemon, Species selectedSpecies) {
		this.selectedPokemon = normalizeLookup(selectedPokemon);
		this.selectedSpecies = selectedSpecies;
		// The selected flag is fixed in each button when it is built, so a selection change needs
		// a rebuild.
		rebuildButtons();
	}

	public void scrollToSelectedPokemon() {
		int selectedIndex = selectedPokemonIndex();
		if (selectedIndex < 0) {
			return;
		}

		// The row holding the selected index is placed at the top. For example, index 13 with 4
		// columns gives row 3. Near the end, the clamp in rebuildButtons pulls the view back so
		// the last page stays full.
		this.scrollRows = selectedIndex / maxVisibleColumns();
		rebuildButtons();
	}

	@Override
	protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
		for (PokemonModelButton button : pokemonButtons) {
			button.method_25394(graphics, mouseX, mouseY, partialTick);
		}

		// With no entries, only emptyMessage is drawn, in red and offset 4 to the right, and the
		// scrollbar is skipped.
		if (pokemon.isEmpty()) {
			graphics.method_51439(font, emptyMessage, method_46426() + 4, method_46427(), 0xFFFF5555, false);
			return;
		}

		if (isScrollable()) {
			renderScrollbar(graphics);
		}
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
		if (this.field_22763 && this.field_22764) {
			// The scrollbar is checked first. Buttons never reach the gutter, because the column
			// count is fitted to the width without it.
			if (handleScrollbarClick(mouseX, mouseY, button)) {
				this.method_25365(true);
				return true;
			}

			for (PokemonModelButton pokemonButton : pokemonButtons) {
				if (pokemonButton.method_25402(mouseX, mouseY, button)) {
					this.method_25365(true);
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	@Override
	public boolean method_25406(double mouseX, double mouseY, int button) {
		if (button == 0) {
			// Releasing button 0 ends a drag wherever the pointer is.
			scrollbarDragging = false;
		}
		return super.method_25406(mouseX, mouseY, button);
	}

	@Override
	public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (button == 0 && scrollbarDragging && isScrollable()) {
			applyScrollbarDrag(mouseY);
			return true;
		}
		return super.method_25403(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
		if (!method_25405(mouseX, mouseY)) {
			return false;
		}

		// Moves one row per wheel event whatever the delta's size. A negative vertical delta
		// scrolls down. The event is consumed even when the clamp leaves the position unchanged.
		scrollRows += (int) Math.signum(-scrollDeltaY);
		clampScroll();
		rebuildButtons();
		return true;
	}

	public void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
		for (PokemonModelButton button : pokemonButtons) {
			if (button.method_25405(mouseX, mouseY)) {
				// Only the first button under the pointer gets a tooltip.
				graphics.method_51434(font, List.of(button.getActiveDisplayName(), class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.tooltip.track_hint").method_27692(class_124.field_1080)), mouseX, mouseY);
				return;
			}
		}
	}

	private void rebuildButtons() {
		pokemonButtons.clear();
		// Clamps before the window is computed, so a shorter list or a smaller size cannot leave
		// the view past the end.
		clampScroll();

		int columns = maxVisibleColumns();
		int visibleCells = columns * maxVisibleRows();
		// For example, 5 columns, 3 rows and scrollRows 2 give start 10 and end min(25, size).
		int start = scrollRows * columns;
		int end = Math.min(start + visibleCells, pokemon.size());
		for (int i = start; i < end; i++) {
			Entry entry = pokemon.get(i);
			Species species = entry.species();
			int index = i - start;
			int column = index % columns;
			int row = index / columns;

			// Columns start 4 pixels in; rows start at the top with no inset. The lambda captures
			// this entry, so a click reports it together with the form that was active.
			pokemonButtons.add(new PokemonModelButton(method_46426() + 4 + column * (cellSize + cellGap), method_46427() + row * (cellSize + cellGap), cellSize, cellSize, entry.displayName(), species, entry.forms(), entry.preferredForm(), entry.lockPreferredForm(), modelScale, isSelected(entry), clickedForm -> selectionHandler.select(entry, clickedForm)));
		}
	}

	private boolean isSelected(Entry entry) {
		if (selectedPokemon.isBlank()) {
			return false;
		}

		// Matching by species uses identity, so every entry of the selected species is
		// highlighted, not only the exact lookup match.
		return normalizeLookup(entry.lookupPokemon()).equals(selectedPokemon) || (selectedSpecies != null && entry.species() == selectedSpecies);
	}

	private int selectedPokemonIndex() {
		if (selectedPokemon.isBlank()) {
			return -1;
		}

		// An exact lookup match wins; otherwise fall back to the first entry of the same species.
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
		return lookupPokemon == null ? "" : lookupPokemon.toLowerCase(Locale.ROOT).replace(" ", "").trim();
	}

	private int maxVisibleColumns() {
		// The 8 pixels of side padding and the gutter are removed first. Adding one gap fits n
		// cells with n-1 gaps: width 200 gives 186, and with cell 40 and gap 4, (186 + 4) / 44 = 4
		// columns. The result is at least 1.
		int contentWidth = method_25368() - 8 - SCROLLBAR_GUTTER;
		return Math.max(1, (contentWidth + cellGap) / (cellSize + cellGap));
	}

	private int maxVisibleRows() {
		return Math.max(1, (method_25364() + cellGap) / (cellSize + cellGap));
	}

	private void clampScroll() {
		int columns = maxVisibleColumns();
		// Ceiling division, so 10 entries in 4 columns make 3 rows.
		int totalRows = (pokemon.size() + columns - 1) / columns;
		int max = Math.max(0, totalRows - maxVisibleRows());
		scrollRows = Math.min(Math.max(0, scrollRows), max);
	}

	private boolean isScrollable() {
		int columns = maxVisibleColumns();
		int visibleCells = columns * maxVisibleRows();
		return pokemon.size() > visibleCells;
	}

	private void renderScrollbar(class_332 graphics) {
		int trackX = method_46426() + method_25368() - SCROLLBAR_GUTTER;
		int trackY = method_46427();
		int trackH = method_25364();
		graphics.method_25294(trackX + 1, trackY + 2, trackX + SCROLLBAR_GUTTER - 1, trackY + trackH - 2, SCROLLBAR_TRACK_COLOR);

		int columns = maxVisibleColumns();
		int visibleRows = maxVisibleRows();
		int totalRows = (pokemon.size() + columns - 1) / columns;
		int maxScrollRows = Math.max(0, totalRows - visibleRows);
		int thumbH = scrollbarThumbHeight(trackH, totalRows, visibleRows);
		// For example, a 100-pixel track with a 30-pixel thumb leaves 66 pixels of travel. With
		// scrollRows 2 of 4, the thumb top sits 33 pixels down.
		int travel = Math.max(0, trackH - thumbH - 4);
		int thumbTop = trackY + 2 + (maxScrollRows == 0 ? 0 : scrollRows * travel / maxScrollRows);
		thumbTop = Math.min(trackY + trackH - thumbH - 2, Math.max(trackY + 2, thumbTop));
		graphics.method_25294(trackX + 1, thumbTop, trackX + SCROLLBAR_GUTTER - 1, thumbTop + thumbH, SCROLLBAR_THUMB_COLOR);
	}

	private int scrollbarThumbHeight(int trackHeight, int totalRows, int visibleRows) {
		int inner = Math.max(0, trackHeight - 4);
		// Multiplies as long to avoid int overflow. For example, an inner height of 96 with 3 of
		// 12 rows visible gives 24.
		int proportional = (int) ((long) inner * visibleRows / Math.max(1, totalRows));
		// The thumb is at least 10 pixels but never taller than the track's inner height.
		return Math.min(inner, Math.max(SCROLLBAR_MIN_THUMB, proportional));
	}

	private boolean handleScrollbarClick(double mouseX, double mouseY, int button) {
		// When this returns false, the press falls through to the cell buttons.
		if (!isScrollable() || button != 0 || !isOverScrollbar(mouseX, mouseY)) {
			return false;
		}

		int columns = maxVisibleColumns();
		int visibleRows = maxVisibleRows();
		int totalRows = (pokemon.size() + columns - 1) / columns;
		int maxScrollRows = Math.max(0, totalRows - visibleRows);
		int trackY = method_46427();
		int trackH = method_25364();
		int thumbH = scrollbarThumbHeight(trackH, totalRows, visibleRows);
		int travel = Math.max(0, trackH - thumbH - 4);
		// Repeats the thumb geometry from renderScrollbar, so the clickable thumb matches the
		// drawn one.
		int thumbTop = trackY + 2 + (maxScrollRows == 0 ? 0 : scrollRows * travel / maxScrollRows);
		thumbTop = Math.min(trackY + trackH - thumbH - 2, Math.max(trackY + 2, thumbTop));
		int thumbBottom = thumbTop + thumbH;

		if (mouseY >= thumbTop && mouseY <= thumbBottom) {
			scrollbarDragging = true;
			scrollbarDragAnchorY = mouseY - thumbTop;
			return true;
		}

		// Clicking the track above or below the thumb pages by one screen of rows.
		if (mouseY < thumbTop && scrollRows > 0) {
			scrollRows = Math.max(0, scrollRows - visibleRows);
			rebuildButtons();
			return true;
		}
		if (mouseY > thumbBottom && scrollRows < maxScrollRows) {
			scrollRows = Math.min(maxScrollRows, scrollRows + visibleRows);
			rebuildButtons();
			return true;
		}
		// A press on the track is consumed even when it cannot page further.
		return true;
	}

	private void applyScrollbarDrag(double mouseY) {
		int columns = maxVisibleColumns();
		int visibleRows = maxVisibleRows();
		int totalRows = (pokemon.size() + columns - 1) / columns;
		int maxScrollRows = Math.max(0, totalRows - visibleRows);
		if (maxScrollRows == 0) {
			return;
		}

		int trackY = method_46427();
		int trackH = method_25364();
		int thumbH = scrollbarThumbHeight(trackH, totalRows, visibleRows);
		int travel = Math.max(0, trackH - thumbH - 4);
		int thumbMinY = trackY + 2;
		int desiredTop = (int) (mouseY - scrollbarDragAnchorY - thumbMinY);
		// The thumb position relative to the top of its travel, limited to 0..travel.
		desiredTop = Math.min(travel, Math.max(0, desiredTop));
		// Rounds to the nearest row. For example, travel 66, 4 scrollable rows and desiredTop 40
		// give (160 + 33) / 66 = 2. Math.max guards against a zero travel when the thumb fills the
		// track.
		int newScroll = (desiredTop * maxScrollRows + travel / 2) / Math.max(1, travel);
		newScroll = Math.min(maxScrollRows, Math.max(0, newScroll));
		// Rebuilds only when the row changes, so form cycling does not restart on every drag
		// event.
		if (newScroll != scrollRows) {
			scrollRows = newScroll;
			rebuildButtons();
		}
	}

	private boolean isOverScrollbar(double mouseX, double mouseY) {
		int trackX = method_46426() + method_25368() - SCROLLBAR_GUTTER;
		return mouseX >= trackX && mouseX <= trackX + SCROLLBAR_GUTTER
				&& mouseY >= method_46427() && mouseY <= method_46427() + method_25364();
	}

	@Override
	protected void method_47399(class_6382 narrationElementOutput) {
		this.method_37021(narrationElementOutput);
	}

	/**
	 * Carries everything a cell button needs. lookupPokemon is used only for the normalized
	 * selection match.
	 */
	public record Entry(Species species, String lookupPokemon, FormData preferredForm, boolean lockPreferredForm, class_2561 displayName, List<FormData> forms) {
	}

	@FunctionalInterface
	public interface SelectionHandler {
		void select(Entry entry, FormData form);
	}
}
