/*
 * Shows a tablet-style panel where the player searches species and their spawnable forms, picks
 * one from a model grid, and sends it as the target of the tracker item in a given hand.
 * Initialization lays out the search box, the search and clear buttons and a PokemonModelGrid. It
 * builds a local search index from species in dex order plus the forms ClientSpawnSearchIndex
 * resolves, then asks the platform for the server's spawn index. Typing, Tab completion and Enter
 * all end in filterPokemonList, which feeds the grid, while a grid click resolves a name, syncs it
 * to the server and opens the spawn detail screen. When the full index arrives,
 * ClientSpawnSearchIndex calls refreshSearchIndex to rebuild and refilter, keeping the typed text
 * and the selection.
 */
package com.jalledex.cobblemon.menu.tracker;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.menu.tracker.widget.PokemonModelGrid;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.platform.WDISServices;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1109;
import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Main player-facing biome tracker UI.
 *
 * The screen owns search/layout/UI state only. The actual grid widget lives in
 * {@link PokemonModelGrid}.
 */
public class BiomeTrackerSelectionMenu extends class_437 {
    /**
     * Panel size in pixels; the tablet frame adds FRAME_BEZEL on every side, so the drawn frame is
     * 460 by 240.
     */
    public static final int PANEL_WIDTH = 440;
    public static final int PANEL_HEIGHT = 220;
    public static final int TOP_BAR_BUTTON_WIDTH = 50;
    public static final int TOP_BAR_BUTTON_HEIGHT = 20;
    private static final int SCREEN_PADDING = 5;
    private static final int FRAME_BEZEL = 10;
    private static final int LEFT_COLUMN_X_OFFSET = 8;
    /**
     * The column spans 424 of the 440 panel pixels, which with LEFT_COLUMN_X_OFFSET leaves 8 on
     * each side.
     */
    private static final int LEFT_COLUMN_WIDTH = 424;
    private static final int LEFT_GRID_WIDTH = 424;
    private static final int SEARCH_BUTTON_WIDTH = 54;
    private static final int CLEAR_BUTTON_WIDTH = 40;
    /**
     * Grid cells are 44 pixels with 4 pixel gaps, inside a grid 424 wide and POKEMON_GRID_HEIGHT
     * tall.
     */
    private static final int POKEMON_CELL_SIZE = 44;
    private static final int POKEMON_CELL_GAP = 4;
    private static final float POKEMON_MODEL_SCALE = 17.0F;
    private static final int POKEMON_GRID_HEIGHT = 140;
    private static final class_3414 OPEN_SOUND = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.on"));
    private static final class_3414 CLOSE_SOUND = class_3414.method_47908(class_2960.method_60655("cobblemon", "pc.off"));

    /**
     * Hand holding the tracker; it decides the boolean sent in every tracking update.
     */
    private final class_1268 trackerHand;
    /**
     * Never null, because the constructor maps null to an empty string, so later checks can use
     * isBlank.
     */
    private final String initialPokemon;
    private final String initialSearch;

    /**
     * Layout positions, recomputed on each run of method_25426 from the current screen size.
     */
    private int panelLeft;
    private int panelTop;
    private int resultAreaTop;
    private int resultAreaBottom;
    private PokemonSearchEditBox searchBox;
    private PokemonModelGrid pokemonGrid;
    private class_4185 clearButton;
    /**
     * Species in dex order, the index built from them, and the entries the grid shows; all empty
     * until the first layout run.
     */
    private List<Species> allPokemon = List.of();
    private List<SearchIndexEntry> searchIndex = List.of();
    private List<PokemonModelGrid.Entry> filteredPokemon = List.of();
    /**
     * Resolved tracking target, or null when nothing is tracked; it drives the grid highlight and
     * whether the clear button shows.
     */
    private SpawnLookupHelper.ResolvedPokemon selectedPokemon;
    /**
     * Tab completion cycle state: index -1 and a null prefix mean no cycle is active.
     */
    private int tabCycleIndex = -1;
    private String lastTabPrefix = null;
    private boolean playedOpenSound;
    private boolean playedCloseSound;
    /**
     * Set once the player clears tracking, so neither a new layout run nor refreshSearchIndex puts
     * initialPokemon back.
     */
    private boolean clearedTracking;

    /**
     * Creates the biome tracker menu for the selected tracker item hand.
     */
    public BiomeTrackerSelectionMenu(class_2561 title, class_1268 trackerHand, String initialPokemon) {
        this(title, trackerHand, initialPokemon, "");
    }

    /**
     * Creates the biome tracker menu for the selected tracker item hand and seeds it
     * with the current tracking target and initial search text.
     */
    public BiomeTrackerSelectionMenu(class_2561 title, class_1268 trackerHand, String initialPokemon, String initialSearch) {
        super(title);
        this.trackerHand = trackerHand;
        this.initialPokemon = initialPokemon == null ? "" : initialPokemon;
        this.initialSearch = initialSearch == null ? "" : initialSearch;
    }

    /**
     * Returns the hand containing the biome tracker item used to open this menu.
     */
    public class_1268 trackerHand() {
        return trackerHand;
    }

    /**
     * Builds and positions all child widgets, then seeds search/grid state from the
     * initial tracking target and the current client-side search index.
     */
    @Override
    protected void method_25426() {
        // The layout method can run again on a resize, so the flag limits the open sound to the
        // first run.
        if (!playedOpenSound) {
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(OPEN_SOUND, 1.0F));
            playedOpenSound = true;
        }
        // Centers the panel, but keeps it at least 15 pixels from the top. Example: a 640 by 240
        // screen gives panelLeft 100 and panelTop max(15, 10) = 15.
        this.panelLeft = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelTop = Math.max(15, (this.field_22790 - PANEL_HEIGHT) / 2);

        int controlY = this.panelTop + 28;
        int searchX = this.panelLeft + LEFT_COLUMN_X_OFFSET;
        // Leaves room for both buttons and their gaps: 424 - 54 - 40 - 8 = 322, so the clear
        // button ends exactly at the column edge (322 + 54 + 8 + 40 = 424).
        int searchWidth = LEFT_COLUMN_WIDTH - SEARCH_BUTTON_WIDTH - CLEAR_BUTTON_WIDTH - 8;
        // On a resize the text typed so far stays; only the first run uses the initial search.
        String search = this.searchBox == null ? this.initialSearch : this.searchBox.method_1882();
        this.searchBox = new PokemonSearchEditBox(this.field_22793, searchX, controlY, searchWidth, 20, class_2561.method_43473());
        this.searchBox.method_47404(class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.search_hint"));
        this.searchBox.method_1880(64);
        // Any edit ends a Tab cycle and refilters the grid at once.
        this.searchBox.method_1863(query -> {
            lastTabPrefix = null;
            tabCycleIndex = -1;
            filterPokemonList(query);
        });
        this.method_37063(this.searchBox);

        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.button.search"), b -> submitSearch())
                .method_46434(searchX + searchWidth + 4, controlY, SEARCH_BUTTON_WIDTH, 20)
                .method_46431());

        // Results start 24 pixels under the controls and run 140 pixels, ending at panelTop + 192,
        // inside the 220 pixel panel.
        this.resultAreaTop = controlY + 24;
        this.resultAreaBottom = this.resultAreaTop + POKEMON_GRID_HEIGHT;
        this.pokemonGrid = new PokemonModelGrid(
                this.field_22793,
                panelLeft + LEFT_COLUMN_X_OFFSET,
                resultAreaTop,
                LEFT_GRID_WIDTH,
                resultAreaBottom - resultAreaTop,
                POKEMON_CELL_SIZE,
                POKEMON_CELL_GAP,
                POKEMON_MODEL_SCALE,
                class_2561.method_43471("commands.wheredoesitspawn.no_pokemon"),
                (entry, clickedForm) -> trackPokemon(lookupPokemonForForm(entry.species(), clickedForm, entry.lookupPokemon(), entry.lockPreferredForm()))
        );
        this.method_37063(this.pokemonGrid);

        this.clearButton = class_4185.method_46430(class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.button.clear"), b -> clearTrackedPokemon())
                .method_46434(searchX + searchWidth + SEARCH_BUTTON_WIDTH + 8, controlY, CLEAR_BUTTON_WIDTH, 20)
                .method_46431();
        this.method_37063(this.clearButton);

        // Sorting here, before the index is built, makes base entries, and the grid for an empty
        // query, follow dex order.
        allPokemon = PokemonSpecies.getSpecies()
                .stream()
                .sorted(this::compareSpeciesByDexNumber)
                .toList();
        searchIndex = buildSearchIndex();
        // The text is set only once the grid exists, because filtering writes into the grid.
        this.searchBox.method_1852(search);
        filterPokemonList(search);
        // A resize keeps the current selection, and a target the player cleared is not seeded again.
        if (selectedPokemon == null && !clearedTracking && !this.initialPokemon.isBlank()) {
            setSelectedPokemon(this.initialPokemon, false);
        }
        // Runs after the selection is applied, so the highlighted cell is brought into view.
        pokemonGrid.scrollToSelectedPokemon();
        updateClearButton();
        super.method_25426();
        // The reply is handled by ClientSpawnSearchIndex.receive, which calls refreshSearchIndex
        // on this screen once the last chunk arrives.
        WDISServices.platform().requestSpawnSearchIndex();
    }

    @Override
    public void method_25432() {
        // Guarded like the open sound, so this instance plays the close sound at most once.
        if (!playedCloseSound) {
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(CLOSE_SOUND, 1.0F));
            playedCloseSound = true;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void syncTrackedPokemon(String pokemon) {
        // The boolean is true only when the tracker is in hand field_5808; an empty name clears
        // the target.
        WDISServices.platform().sendSetBiomeTrackerPokemon(new SetBiomeTrackerPokemonPayload(trackerHand == class_1268.field_5808, pokemon));
    }

    private void filterPokemonList(String query) {
        // A null, empty or spaces-only query shows the base entry of every species; any other
        // query draws matches from the search index.
        String normalizedQuery = normalizePokemonSearch(query);
        if (normalizedQuery.isEmpty()) {
            filteredPokemon = allPokemon.stream()
                    .map(this::baseGridEntry)
                    .toList();
        } else {
            filteredPokemon = buildSearchResults(normalizedQuery);
        }
        pokemonGrid.setPokemon(filteredPokemon);
        // Reapplies the highlight because the grid's entries were just replaced.
        updateSelectedGridCell();
    }

    /**
     * Sorts species by National Pokedex number first, then stable name ties.
     */
    private int compareSpeciesByDexNumber(Species left, Species right) {
        int dexComparison = Integer.compare(left.getNationalPokedexNumber(), right.getNationalPokedexNumber());
        if (dexComparison != 0) {
            return dexComparison;
        }

        return left.getName().compareTo(right.getName());
    }

    private List<PokemonModelGrid.Entry> buildSearchResults(String normalizedQuery) {
        // Keyed by species, so each species appears once and the first matching index entry wins.
        // A species' base entry precedes its form entries, so if both match, the base entry shows;
        // insertion order keeps dex order.
        Map<Species, PokemonModelGrid.Entry> results = new LinkedHashMap<>();
        for (SearchIndexEntry entry : searchIndex) {
            if (entry.matches(normalizedQuery)) {
                results.putIfAbsent(entry.gridEntry().species(), entry.gridEntry());
            }
        }
        return List.copyOf(results.values());
    }

    /**
     * Adds one unlocked entry per species, with its internal and translated names as aliases, then
     * one locked entry per non-blank form key in the resolved spawn data. Species that do not
     * resolve get only the base entry. The five form aliases mirror the spellings
     * ClientSpawnSearchIndex registers.
     */
    private List<SearchIndexEntry> buildSearchIndex() {
        List<SearchIndexEntry> entries = new ArrayList<>();
        for (Species species : allPokemon) {
            entries.add(new SearchIndexEntry(
                    baseGridEntry(species),
                    List.of(species.getName(), species.getTranslatedName().getString())
            ));

            SpawnLookupHelper.ResolvedPokemon resolved = ClientSpawnSearchIndex.resolvePokemon(species.getName());
            if (resolved == null) {
                continue;
            }

            for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
                if (section.formKey().isBlank()) {
                    continue;
                }

                FormData preferredForm = preferredForm(species, section.formKey());
                // Form key, a space, then species name; key "galar" on species "X" gives "galar
                // X", which is tracked as is because the entry is locked.
                String lookupPokemon = section.formKey() + " " + species.getName();
                entries.add(new SearchIndexEntry(
                        new PokemonModelGrid.Entry(
                                species,
                                lookupPokemon,
                                preferredForm,
                                true,
                                class_2561.method_43470(section.displayName()),
                                List.of(preferredForm)
                        ),
                        List.of(
                                section.displayName(),
                                lookupPokemon,
                                species.getName() + " " + section.formKey(),
                                section.formKey() + " " + species.getTranslatedName().getString(),
                                species.getTranslatedName().getString() + " " + section.formKey()
                        )
                ));
            }
        }
        return List.copyOf(entries);
    }

    /**
     * Base entries are unlocked and carry the standard form plus each spawnable form, so a click
     * on any of them goes through lookupPokemonForForm.
     */
    private PokemonModelGrid.Entry baseGridEntry(Species species) {
        return new PokemonModelGrid.Entry(species, species.getName(),
                species.getStandardForm(),
                false,
                species.getTranslatedName(),
                formsWithSpawnDetails(species));
    }

    private void trackPokemon(String pokemon) {
        // The detail screen opens only when the name resolves; an unknown name leaves selection,
        // server and screen unchanged.
        SpawnLookupHelper.ResolvedPokemon resolved = setSelectedPokemon(pokemon, true);
        if (resolved != null) {
            openSpawnDetailMenu(resolved);
        }
    }

    private SpawnLookupHelper.ResolvedPokemon setSelectedPokemon(String pokemon, boolean syncToServer) {
        // Returns null and changes nothing when the name does not resolve. The canonical name is
        // sent rather than the raw input; with syncToServer false, as for the initial target, only
        // local state changes.
        SpawnLookupHelper.ResolvedPokemon resolved = ClientSpawnSearchIndex.resolvePokemon(pokemon);
        if (resolved == null) {
            return null;
        }

        if (syncToServer) {
            syncTrackedPokemon(resolved.canonicalName());
        }
        selectedPokemon = resolved;
        updateSelectedGridCell();
        updateClearButton();
        return resolved;
    }

    private void openSpawnDetailMenu(SpawnLookupHelper.ResolvedPokemon pokemon) {
        // Hands the current search text to the detail screen; before the first layout run the box
        // is null and an empty string is passed.
        BiomeTrackerScreens.openSpawnDetail(trackerHand, pokemon, searchBox == null ? "" : searchBox.method_1882());
    }

    public static void receiveSpawnDetails(SpawnDetailsPayload payload) {
        // Forwards only when this menu is the current screen; otherwise the payload is dropped.
        if (class_310.method_1551().field_1755 instanceof BiomeTrackerSelectionMenu menu) {
            menu.applyServerSpawnDetails(payload);
        }
    }

    private void applyServerSpawnDetails(SpawnDetailsPayload payload) {
    }

    /**
     * Runs when a complete index arrives. The typed text is kept and refiltered. The initial
     * target is retried only if nothing is selected and the player has not cleared it, because it
     * may have failed to resolve against the earlier index.
     */
    void refreshSearchIndex() {
        searchIndex = buildSearchIndex();
        // The index changed under any ongoing Tab cycle, so the cycle restarts.
        lastTabPrefix = null;
        tabCycleIndex = -1;
        filterPokemonList(searchBox.method_1882());
        if (selectedPokemon == null && !clearedTracking && !initialPokemon.isBlank()) {
            setSelectedPokemon(initialPokemon, false);
        }
        pokemonGrid.scrollToSelectedPokemon();
    }

    private void clearTrackedPokemon() {
        // Tells the server first, then marks the clear so the initial target is not seeded again.
        syncTrackedPokemon("");
        selectedPokemon = null;
        clearedTracking = true;
        // Before the first layout run there is no box, so only server and selection state are
        // reset.
        if (searchBox != null) {
            searchBox.method_1852("");
            lastTabPrefix = null;
            tabCycleIndex = -1;
            filterPokemonList("");
        }
        updateSelectedGridCell();
        updateClearButton();
    }

    private void updateSelectedGridCell() {
        if (pokemonGrid != null) {
            // An empty name and a null species mean no highlight.
            pokemonGrid.setSelectedPokemon(selectedPokemon == null ? "" : selectedPokemon.canonicalName(),
                    selectedPokemon == null ? null : selectedPokemon.species());
        }
    }

    private void updateClearButton() {
        if (clearButton != null) {
            // The button shows and is clickable only while something is tracked.
            clearButton.field_22764 = selectedPokemon != null;
            clearButton.field_22763 = selectedPokemon != null;
        }
    }

    void applyTabCompletion() {
        // During a cycle the box holds the last suggestion, so the cycle goes on from the typed prefix.
        String query = lastTabPrefix != null ? lastTabPrefix : searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        // Suggestions come from the client alias index once it is complete, otherwise from
        // SpawnLookupHelper.
        List<String> matches = ClientSpawnSearchIndex.suggestions(query);
        if (matches.isEmpty()) return;
        // A new prefix restarts the cycle at the first match.
        if (lastTabPrefix == null || !lastTabPrefix.equals(query)) {
            lastTabPrefix = query;
            tabCycleIndex = -1;
        }
        // Wraps around: with 3 matches the index goes -1, 0, 1, 2, 0.
        tabCycleIndex = (tabCycleIndex + 1) % matches.size();
        int cycleIndex = tabCycleIndex;
        searchBox.method_1852(matches.get(cycleIndex));
        // Setting the text fires the responder, which ends the cycle, so it is carried on from here.
        lastTabPrefix = query;
        tabCycleIndex = cycleIndex;
        searchBox.method_1872(false);
        filterPokemonList(searchBox.method_1882());
    }

    void submitSearch() {
        filterPokemonList(searchBox.method_1882());
    }

    /**
     * Closes the screen when the player presses the configured inventory key outside
     * an active text field. Other keys return to the normal widget input path.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!searchBox.method_25370() && this.field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Lets the Pokemon grid consume scroll input before the default screen handling.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
        if (pokemonGrid.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY)) {
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY);
    }

    /**
     * Draws the tablet screen frame, the widgets and title, then Pokemon tooltips.
     */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_52752(graphics);
        // Order matters: the frame is drawn before the widgets so they sit on top, and tooltips
        // come last so no widget covers them.
        drawTabletFrame(graphics);
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The title sits at the column's left edge, just under the panel's top padding.
        graphics.method_51439(this.field_22793, this.field_22785, panelLeft + LEFT_COLUMN_X_OFFSET,
                panelTop + SCREEN_PADDING + 3, 0xAAD0E8FF, false);
        pokemonGrid.renderTooltip(graphics, mouseX, mouseY);
    }

    private void drawTabletFrame(class_332 graphics) {
        // Fills the bezel, then the screen area over its center, then outlines both; the outline
        // calls take width and height rather than corners.
        int frameLeft = panelLeft - FRAME_BEZEL;
        int frameTop = panelTop - FRAME_BEZEL;
        int frameRight = panelLeft + PANEL_WIDTH + FRAME_BEZEL;
        int frameBottom = panelTop + PANEL_HEIGHT + FRAME_BEZEL;

        graphics.method_25294(frameLeft, frameTop, frameRight, frameBottom, 0xF02A2D33);
        graphics.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0xE8121620);
        graphics.method_49601(panelLeft - FRAME_BEZEL, panelTop - FRAME_BEZEL, PANEL_WIDTH + FRAME_BEZEL * 2,
                PANEL_HEIGHT + FRAME_BEZEL * 2, 0xFF5C6570);
        graphics.method_49601(panelLeft, panelTop, PANEL_WIDTH, PANEL_HEIGHT, 0xFF3D4654);
    }

    /**
     * Lowercases and removes spaces only, so "Galar X" and "galarx" match alike, while punctuation
     * stays, unlike ClientSpawnSearchIndex.normalize. Null gives an empty string.
     */
    private static String normalizePokemonSearch(String value) {
        return value == null
                ? ""
                : value.toLowerCase(Locale.ROOT).replace(" ", "").trim();
    }

    /**
     * Selects the form rendered for a spawn-data row.
     *
     * If a form has an aspect matching the form key (such as "alola"), that form is
     * used; otherwise the standard form is returned.
     */
    private FormData preferredForm(Species species, String formKey) {
        if (formKey.isBlank()) {
            return species.getStandardForm();
        }

        // Key and aspects go through the same two steps, so key "Galarian" and aspect "galar" both
        // become "galar"; the first form in getForms order that matches wins.
        String normalizedFormKey = normalizeRegionalFormKey(normalizePokemonSearch(formKey));
        for (FormData form : species.getForms()) {
            if (form.getAspects()
                    .stream()
                    .map(BiomeTrackerSelectionMenu::normalizePokemonSearch)
                    .map(BiomeTrackerSelectionMenu::normalizeRegionalFormKey)
                    .anyMatch(aspect -> aspect.equals(normalizedFormKey))) {
                return form;
            }
        }
        return species.getStandardForm();
    }

    private List<FormData> formsWithSpawnDetails(Species species) {
        List<FormData> forms = new ArrayList<>();
        // The standard form always comes first.
        addFormIfAbsent(forms, species.getStandardForm());

        SpawnLookupHelper.ResolvedPokemon resolved = ClientSpawnSearchIndex.resolvePokemon(species.getName());
        if (resolved == null) {
            return List.copyOf(forms);
        }

        for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
            if (!section.formKey().isBlank()) {
                // preferredForm falls back to the standard form when no aspect matches, and the
                // identity check in addFormIfAbsent keeps that from adding it twice.
                addFormIfAbsent(forms, preferredForm(species, section.formKey()));
            }
        }
        return List.copyOf(forms);
    }

    private void addFormIfAbsent(List<FormData> forms, FormData form) {
        for (FormData existing : forms) {
            if (existing == form) {
                return;
            }
        }
        forms.add(form);
    }

    /**
     * Locked entries keep their own name, and the standard form maps to the species name. Any
     * other form uses its first aspect that is not blank or "normal", in adjective spelling:
     * aspect "hisui" on species "X" gives "hisuian X". A form with no such aspect falls back to
     * the entry's lookup name.
     */
    private String lookupPokemonForForm(Species species, FormData form, String fallback, boolean lockPreferredForm) {
        if (lockPreferredForm) {
            return fallback;
        }
        if (form == species.getStandardForm()) {
            return species.getName();
        }
        return form.getAspects()
                .stream()
                .map(BiomeTrackerSelectionMenu::normalizePokemonSearch)
                .filter(aspect -> !aspect.isBlank() && !"normal".equals(aspect))
                .findFirst()
                .map(aspect -> displayRegionalFormKey(aspect) + " " + species.getName())
                .orElse(fallback);
    }

    /**
     * A query matches when it is a substring of any normalized alias, so "lar" matches alias
     * "Galar X" through "galarx".
     */
    private record SearchIndexEntry(PokemonModelGrid.Entry gridEntry, List<String> aliases) {
        boolean matches(String normalizedQuery) {
            for (String alias : aliases) {
                if (normalizePokemonSearch(alias).contains(normalizedQuery)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Turns the four regional adjectives into aspect spelling, and displayRegionalFormKey turns
     * them back; other values pass through unchanged.
     */
    private static String normalizeRegionalFormKey(String value) {
        return switch (value) {
            case "alolan" -> "alola";
            case "galarian" -> "galar";
            case "hisuian" -> "hisui";
            case "paldean" -> "paldea";
            default -> value;
        };
    }

    private static String displayRegionalFormKey(String value) {
        return switch (value) {
            case "alola" -> "alolan";
            case "galar" -> "galarian";
            case "hisui" -> "hisuian";
            case "paldea" -> "paldean";
            default -> value;
        };
    }

    /**
     * Search field that routes Tab to completion and Enter to search submission.
     */
    private final class PokemonSearchEditBox extends class_342 {
        PokemonSearchEditBox(class_327 font, int x, int y, int width, int height, class_2561 message) {
            super(font, x, y, width, height, message);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            if (keyCode == 258) { // Tab
                applyTabCompletion();
                return true;
            }
            if (keyCode == 257) { // Enter
                submitSearch();
                return true;
            }
            return super.method_25404(keyCode, scanCode, modifiers);
        }
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // do nothing
    }
}
