/*
 * Builds a menu where the player picks a Pokemon for the biome tracker held in a given hand: a
 * search box filters a grid of species and regional forms, and the right half shows spawn details
 * for the pick. Init builds the widgets, sorts every species by dex number and builds a search
 * index of names plus per-form aliases; typing a completion or submitting re-filters the grid.
 * Clicking a cell resolves a lookup name, sends it to the server as the tracked Pokemon, formats
 * details locally and requests server details. The reply comes back through receiveSpawnDetails
 * and is applied only while it still matches both the pending request and the selection.
 */
package com.jalledex.cobblemon.menu;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.menu.widget.PokemonModelGrid;
import com.jalledex.cobblemon.network.RequestSpawnDetailsPayload;
import com.jalledex.cobblemon.network.SetBiomeTrackerPokemonPayload;
import com.jalledex.cobblemon.network.SpawnDetailsPayload;
import com.jalledex.cobblemon.spawn.SpawnDetailFormatter;
import com.jalledex.platform.WDISServices;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5481;
import net.minecraft.class_1268;

public class BiomeTrackerSelectionMenu extends class_437 {
    /**
     * Fixed panel size; init centres it on screen and every other position is an offset from
     * panelLeft and panelTop.
     */
    public static final int PANEL_WIDTH = 440;
    public static final int PANEL_HEIGHT = 220;
    private static final int SCREEN_PADDING = 5;
    /**
     * Thickness of the frame drawn outside the panel, also used to stop the divider short of the
     * panel's bottom edge.
     */
    private static final int FRAME_BEZEL = 10;

    private static final int LEFT_COLUMN_X_OFFSET = 8;
    private static final int LEFT_COLUMN_WIDTH = 204;
    /**
     * Narrower than the left column by 8 pixels, so the grid leaves a gap before the divider.
     */
    private static final int LEFT_GRID_WIDTH = 196;

    private static final int RIGHT_PANEL_X_OFFSET = 228;
    private static final int RIGHT_PANEL_WIDTH = 204;
    private static final int SEARCH_BUTTON_WIDTH = 54;
    /**
     * Detail lines start below the header at +28 and the name at +46; the area runs down to
     * PANEL_HEIGHT minus the bottom padding, i.e. 146 pixels tall.
     */
    private static final int SELECTED_DETAIL_TOP_OFFSET = 64;
    private static final int SELECTED_DETAIL_BOTTOM_PADDING = 10;

    private static final int POKEMON_CELL_SIZE = 44;
    private static final int POKEMON_CELL_GAP = 4;
    private static final float POKEMON_MODEL_SCALE = 17.0F;
    private static final int POKEMON_GRID_HEIGHT = 140;

    /**
     * Both sounds are played at most once per menu instance, guarded by the playedOpenSound and
     * playedCloseSound flags.
     */
    private static final class_3414 OPEN_SOUND = class_3414.method_47908(
            class_2960.method_60655("cobblemon", "pc.on"));
    private static final class_3414 CLOSE_SOUND = class_3414.method_47908(
            class_2960.method_60655("cobblemon", "pc.off"));

    private final class_1268 trackerHand;
    private final String initialPokemon;

    private int panelLeft;
    private int panelTop;
    private int resultAreaTop;
    private int resultAreaBottom;

    private PokemonSearchEditBox searchBox;
    private PokemonModelGrid pokemonGrid;
    private class_4185 clearButton;

    private List<Species> allPokemon = List.of();
    private List<SearchIndexEntry> searchIndex = List.of();
    private List<PokemonModelGrid.Entry> filteredPokemon = List.of();
    private SpawnLookupHelper.ResolvedPokemon selectedPokemon;
    private List<class_5481> selectedDetailLines = List.of();
    private int selectedDetailScrollLine;
    /**
     * Tab-completion cycle state: -1 and null mean no cycle is running; the search box responder
     * resets both on any text change.
     */
    private int tabCycleIndex = -1;
    private String lastTabPrefix = null;
    /**
     * Init runs again on every resize, so these flags keep the open sound from replaying and the
     * close sound from doubling.
     */
    private boolean playedOpenSound;
    private boolean playedCloseSound;
    /**
     * Normalized name of the last details request; empty means no reply is awaited, so any reply
     * is ignored.
     */
    private String pendingDetailsPokemon = "";

    public BiomeTrackerSelectionMenu(class_2561 title, class_1268 trackerHand, String initialPokemon) {
        super(title);
        this.trackerHand = trackerHand;
        // Null becomes empty so the isBlank check in init needs no null guard.
        this.initialPokemon = initialPokemon == null ? "" : initialPokemon;
    }

    public class_1268 trackerHand() {
        return trackerHand;
    }

    @Override
    protected void method_25426() {
        if (!playedOpenSound) {
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(OPEN_SOUND, 1.0F));
            playedOpenSound = true;
        }

        // Centres horizontally; vertically the top is kept at least 15, e.g. a 200-pixel-high
        // screen gives (200-220)/2 = -10, raised to 15.
        panelLeft = (field_22789 - PANEL_WIDTH) / 2;
        panelTop = Math.max(15, (field_22790 - PANEL_HEIGHT) / 2);

        int fieldY = panelTop + 28;
        int fieldX = panelLeft + LEFT_COLUMN_X_OFFSET;
        // 204 - 54 - 4 = 146 pixels, leaving room for the Search button and a 4-pixel gap to its
        // right.
        int fieldWidth = LEFT_COLUMN_WIDTH - SEARCH_BUTTON_WIDTH - 4;

        // The box exists already only when init runs again for a resize.
        boolean resized = searchBox != null;
        searchBox = new PokemonSearchEditBox(field_22793, fieldX, fieldY, fieldWidth, 20, class_2561.method_43473());
        searchBox.method_47404(class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker.search_hint"));
        searchBox.method_1880(64);
        // Any text change, typed or set by code, ends a running Tab-completion cycle.
        searchBox.method_1863(value -> {
            lastTabPrefix = null;
            tabCycleIndex = -1;
        });
        method_37063(searchBox);
        method_37063(class_4185.method_46430(class_2561.method_43470("Search"), button -> submitSearch())
                .method_46434(fieldX + fieldWidth + 4, fieldY, SEARCH_BUTTON_WIDTH, 20)
                .method_46431());

        resultAreaTop = fieldY + 24;
        resultAreaBottom = resultAreaTop + POKEMON_GRID_HEIGHT;
        // A grid click turns the entry plus the clicked form into a lookup name via
        // lookupPokemonForForm and tracks it, which also syncs it to the server.
        pokemonGrid = new PokemonModelGrid(field_22793, panelLeft + LEFT_COLUMN_X_OFFSET, resultAreaTop, LEFT_GRID_WIDTH,
                resultAreaBottom - resultAreaTop, POKEMON_CELL_SIZE, POKEMON_CELL_GAP, POKEMON_MODEL_SCALE,
                class_2561.method_43471("commands.wheredoesitspawn.no_pokemon"),
                (entry, clickedForm) -> trackPokemon(lookupPokemonForForm(
                        entry.species(),
                        clickedForm,
                        entry.lookupPokemon(),
                        entry.lockPreferredForm())));
        method_37063(pokemonGrid);

        // Placed at the right edge of the right panel: 40 wide with a 4-pixel margin, so x =
        // selectedPanelX() + 160.
        clearButton = class_4185.method_46430(class_2561.method_43470("Clear"), button -> clearTrackedPokemon())
                .method_46434(selectedPanelX() + RIGHT_PANEL_WIDTH - 44, panelTop + 28, 40, 20)
                .method_46431();
        method_37063(clearButton);

        // Ordered by national dex number, ties broken by name, so the grid and the search index
        // share one stable order.
        allPokemon = PokemonSpecies.getSpecies().stream()
                .sorted(this::compareSpeciesByDexNumber)
                .toList();
        searchIndex = buildSearchIndex();
        // An empty query shows the base entry of every species; the new search box starts empty,
        // so a resize also resets the grid to the full list.
        filterPokemonList("");
        // The initial selection is shown without syncing it back to the server. A resize keeps the
        // current selection instead.
        if (!resized && !initialPokemon.isBlank()) {
            setSelectedPokemon(initialPokemon, false);
        }
        // Runs after the selection is set so the grid can scroll its selected cell into view.
        pokemonGrid.scrollToSelectedPokemon();
        updateClearButton();

        super.method_25426();
    }

    @Override
    public void method_25432() {
        if (!playedCloseSound) {
            class_310.method_1551().method_1483().method_4873(class_1109.method_4758(CLOSE_SOUND, 1.0F));
            playedCloseSound = true;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Sends the name and a flag that is true only when the tracker hand equals field_5808; an
     * empty name is what clearTrackedPokemon sends.
     */
    private void syncTrackedPokemon(String pokemon) {
        WDISServices.platform().sendSetBiomeTrackerPokemon(new SetBiomeTrackerPokemonPayload(
                trackerHand == class_1268.field_5808,
                pokemon));
    }

    /**
     * Blank names send nothing; the pending name is stored normalized so the reply check can
     * compare it without regard to case or spaces.
     */
    private void requestServerDetails(String pokemon) {
        if (pokemon == null || pokemon.isBlank()) {
            return;
        }

        pendingDetailsPokemon = normalizePokemonSearch(pokemon);
        WDISServices.platform().requestSpawnDetails(new RequestSpawnDetailsPayload(pokemon));
    }

    /**
     * Replaces the grid contents and then re-applies the selection highlight, since the new entry
     * list has no selection state of its own.
     */
    private void filterPokemonList(String query) {
        String input = normalizePokemonSearch(query);

        if (input.isEmpty()) {
            filteredPokemon = allPokemon.stream()
                    .map(this::baseGridEntry)
                    .toList();
        } else {
            filteredPokemon = buildSearchResults(input);
        }

        pokemonGrid.setPokemon(filteredPokemon);
        updateSelectedGridCell();
    }

    private int compareSpeciesByDexNumber(Species left, Species right) {
        int dexComparison = Integer.compare(left.getNationalPokedexNumber(), right.getNationalPokedexNumber());
        if (dexComparison != 0) {
            return dexComparison;
        }

        return left.getName().compareTo(right.getName());
    }

    /**
     * The first matching index entry per species wins and insertion order keeps dex order. Because
     * each species' base entry is indexed before its form entries, a query matching the base name
     * shows the base entry, while a query matching only a form alias shows that form entry.
     */
    private List<PokemonModelGrid.Entry> buildSearchResults(String input) {
        Map<Species, PokemonModelGrid.Entry> results = new LinkedHashMap<>();

        for (SearchIndexEntry entry : searchIndex) {
            if (entry.matches(input)) {
                results.putIfAbsent(entry.gridEntry().species(), entry.gridEntry());
            }
        }

        return List.copyOf(results.values());
    }

    /**
     * For each species: one base entry keyed by its name and translated name, then one locked
     * entry per spawn section with a non-blank form key. Form entries carry the lookup name
     * "formKey name" and aliases in both word orders with both raw and translated names, so either
     * order matches.
     */
    private List<SearchIndexEntry> buildSearchIndex() {
        List<SearchIndexEntry> entries = new ArrayList<>();

        for (Species species : allPokemon) {
            entries.add(new SearchIndexEntry(baseGridEntry(species), List.of(
                    species.getName(),
                    species.getTranslatedName().getString())));

            // Species with no resolvable spawn data get only their base entry.
            SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(species.getName());
            if (resolved == null) {
                continue;
            }

            for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
                if (section.formKey().isBlank()) {
                    continue;
                }

                FormData preferredForm = preferredForm(species, section.formKey());
                String lookupPokemon = section.formKey() + " " + species.getName();
                entries.add(new SearchIndexEntry(new PokemonModelGrid.Entry(
                        species,
                        lookupPokemon,
                        preferredForm,
                        true,
                        class_2561.method_43470(section.displayName()),
                        List.of(preferredForm)), List.of(
                                section.displayName(),
                                lookupPokemon,
                                species.getName() + " " + section.formKey(),
                                section.formKey() + " " + species.getTranslatedName().getString(),
                                species.getTranslatedName().getString() + " " + section.formKey())));
            }
        }

        return List.copyOf(entries);
    }

    /**
     * Base entries are not locked to a form, so a click on one of their forms is turned into a
     * form-specific lookup name by lookupPokemonForForm.
     */
    private PokemonModelGrid.Entry baseGridEntry(Species species) {
        return new PokemonModelGrid.Entry(
                species,
                species.getName(),
                species.getStandardForm(),
                false,
                species.getTranslatedName(),
                formsWithSpawnDetails(species));
    }

    private void trackPokemon(String pokemon) {
        setSelectedPokemon(pokemon, true);
    }

    /**
     * Names that do not resolve leave the current selection untouched. Detail lines are built
     * locally at once and rebuilt when the server replies; the scroll offset resets so a short new
     * list is not shown scrolled past its end.
     */
    private void setSelectedPokemon(String pokemon, boolean syncToServer) {
        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(pokemon);
        if (resolved == null) {
            return;
        }

        if (syncToServer) {
            syncTrackedPokemon(resolved.canonicalName());
        }

        selectedPokemon = resolved;
        selectedDetailLines = buildSelectedDetailLines(resolved);
        selectedDetailScrollLine = 0;
        requestServerDetails(resolved.canonicalName());
        updateSelectedGridCell();
        updateClearButton();
    }

    /**
     * Static entry point for the network reply; it does nothing unless this menu is the screen
     * currently open.
     */
    public static void receiveSpawnDetails(SpawnDetailsPayload payload) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof BiomeTrackerSelectionMenu menu) {
            menu.applyServerSpawnDetails(payload);
        }
    }

    /**
     * Drops replies for a Pokemon no longer selected or no longer awaited, so a late reply to an
     * earlier click cannot overwrite the current details.
     */
    private void applyServerSpawnDetails(SpawnDetailsPayload payload) {
        if (selectedPokemon == null) {
            return;
        }

        String selected = normalizePokemonSearch(selectedPokemon.canonicalName());
        String response = normalizePokemonSearch(payload.pokemon());
        if (!selected.equals(response) || !pendingDetailsPokemon.equals(response)) {
            return;
        }

        // Clearing the pending name makes a duplicate reply for the same Pokemon a no-op; the
        // lines are rebuilt by formatting the selection again.
        pendingDetailsPokemon = "";
        selectedDetailLines = buildSelectedDetailLines(selectedPokemon);
        selectedDetailScrollLine = 0;
    }

    /**
     * Formats the details for the client player and wraps them to the right-panel width, yielding
     * one entry per drawn line.
     */
    private List<class_5481> buildSelectedDetailLines(SpawnLookupHelper.ResolvedPokemon pokemon) {
        class_2561 details = SpawnDetailFormatter.forPlayer(field_22787.field_1724).buildMessage(pokemon);
        return field_22793.method_1728(details, selectedDetailWidth());
    }

    /**
     * Sending an empty name tells the server to clear the tracker; the local selection and any
     * pending reply are dropped with it.
     */
    private void clearTrackedPokemon() {
        syncTrackedPokemon("");
        selectedPokemon = null;
        selectedDetailLines = List.of();
        selectedDetailScrollLine = 0;
        pendingDetailsPokemon = "";
        updateSelectedGridCell();
        updateClearButton();
    }

    /**
     * Does nothing until the grid exists; an empty name and null species clear the highlight.
     */
    private void updateSelectedGridCell() {
        if (pokemonGrid != null) {
            pokemonGrid.setSelectedPokemon(
                    selectedPokemon == null ? "" : selectedPokemon.canonicalName(),
                    selectedPokemon == null ? null : selectedPokemon.species());
        }
    }

    /**
     * Visibility and activity move together, so the button is shown and clickable only while
     * something is selected.
     */
    private void updateClearButton() {
        if (clearButton != null) {
            clearButton.field_22763 = selectedPokemon != null;
            clearButton.field_22764 = selectedPokemon != null;
        }
    }

    /**
     * Example: with "pi" typed and candidates A, B, C, presses put A, B, C, then A again into the
     * box. Only the first press reads the box, because setting the text ends the cycle and the
     * lines below restore it.
     */
    void applyTabCompletion() {
        // During a cycle the box holds the last candidate, so the cycle goes on from the typed prefix.
        String prefix = lastTabPrefix != null ? lastTabPrefix : searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        List<String> candidates = SpawnLookupHelper.collectSpeciesSuggestions(prefix, false);
        if (candidates.isEmpty()) {
            return;
        }

        if (lastTabPrefix == null || !lastTabPrefix.equals(prefix)) {
            lastTabPrefix = prefix;
            tabCycleIndex = -1;
        }

        tabCycleIndex = (tabCycleIndex + 1) % candidates.size();
        int cycleIndex = tabCycleIndex;
        searchBox.method_1852(candidates.get(cycleIndex));
        // Setting the text fires the responder, which ends the cycle, so it is carried on from here.
        lastTabPrefix = prefix;
        tabCycleIndex = cycleIndex;
        searchBox.method_1872(false);
        // The grid is filtered to the completed name right away, without waiting for Search.
        filterPokemonList(searchBox.method_1882());
    }

    void submitSearch() {
        filterPokemonList(searchBox.method_1882());
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // A key matching that key mapping closes the menu only while the search box is unfocused,
        // so typing the same key in the box still enters text.
        if (!searchBox.method_25370() && field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDeltaX, double scrollDeltaY) {
        // Each wheel event moves exactly one line whatever its magnitude; a negative delta moves
        // down, e.g. -2.5 gives +1, then the offset is clamped.
        if (isMouseOverSelectedDetails(mouseX, mouseY)) {
            int dir = (int) Math.signum(-scrollDeltaY);
            selectedDetailScrollLine += dir;
            clampSelectedDetailScroll();
            return true;
        }

        // Outside the detail area the grid gets the scroll next, and only if it declines does the
        // default handling run.
        if (pokemonGrid.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY)) {
            return true;
        }

        return super.method_25401(mouseX, mouseY, scrollDeltaX, scrollDeltaY);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order matters: backdrop, frame and divider first, widgets over them, then the title
        // and selection text, and the grid tooltip last so it sits on top.
        method_52752(graphics);
        drawTabletFrame(graphics);

        drawPanelSections(graphics);

        super.method_25394(graphics, mouseX, mouseY, partialTick);

        graphics.method_51439(field_22793, field_22785, panelLeft + 8, panelTop + 8, 0xAAD0E8FF, false);
        renderSelectedPokemon(graphics);

        pokemonGrid.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Intentionally empty; render() draws the background and tablet frame itself.
    }

    private void renderSelectedPokemon(class_332 graphics) {
        int x = selectedPanelX();
        int y = panelTop + 28;

        graphics.method_51439(field_22793, class_2561.method_43470("Selected Pokemon"), x, y, 0xAAD0E8FF, false);

        if (selectedPokemon == null) {
            graphics.method_51439(field_22793, class_2561.method_43470("Select a Pokemon to track."), x, y + 18, 0xFFAAAAAA, false);
            return;
        }

        graphics.method_51439(field_22793, class_2561.method_43470(selectedPokemon.displayName()), x, y + 18, 0xFFFFFFFF, false);
        renderSelectedDetailLines(graphics);
    }

    private void renderSelectedDetailLines(class_332 graphics) {
        int x = selectedPanelX();
        int y = selectedDetailTop();
        int visibleLines = visibleSelectedDetailLines();

        // Draws at most visibleLines lines starting at the scroll offset, each one font line
        // height lower than the last.
        for (int i = selectedDetailScrollLine; i < Math.min(selectedDetailScrollLine + visibleLines,
                selectedDetailLines.size()); i++) {
            graphics.method_51430(field_22793, selectedDetailLines.get(i), x, y, 0xFFFFFFFF, false);
            y += field_22793.field_2000;
        }

        // Shown only when the lines overflow, e.g. 40 lines with 16 visible and offset 0 give
        // "1-16 / 40", right-aligned on the last line of the detail area.
        if (selectedDetailLines.size() > visibleLines) {
            String scrollHint = (selectedDetailScrollLine + 1) + "-"
                    + Math.min(selectedDetailScrollLine + visibleLines, selectedDetailLines.size())
                    + " / " + selectedDetailLines.size();
            graphics.method_51433(field_22793, scrollHint,
                    selectedPanelX() + RIGHT_PANEL_WIDTH - field_22793.method_1727(scrollHint),
                    selectedDetailBottom() - field_22793.field_2000,
                    0xFF888888, false);
        }
    }

    private void drawPanelSections(class_332 graphics) {
        // The divider sits 8 pixels left of the right panel and runs from the header row down to
        // FRAME_BEZEL above the panel's bottom.
        int dividerX = panelLeft + RIGHT_PANEL_X_OFFSET - 8;
        graphics.method_25294(dividerX, panelTop + 28, dividerX + 1, panelTop + PANEL_HEIGHT - FRAME_BEZEL, 0xFF3D4654);
    }

    /**
     * Fills the outer bezel, then the inner panel over it, then outlines both rectangles.
     */
    private void drawTabletFrame(class_332 graphics) {
        int outerX0 = panelLeft - FRAME_BEZEL;
        int outerY0 = panelTop - FRAME_BEZEL;
        int outerX1 = panelLeft + PANEL_WIDTH + FRAME_BEZEL;
        int outerY1 = panelTop + PANEL_HEIGHT + FRAME_BEZEL;

        graphics.method_25294(outerX0, outerY0, outerX1, outerY1, 0xF02A2D33);
        graphics.method_25294(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0xE8121620);
        graphics.method_49601(panelLeft - FRAME_BEZEL, panelTop - FRAME_BEZEL,
                PANEL_WIDTH + FRAME_BEZEL * 2, PANEL_HEIGHT + FRAME_BEZEL * 2, 0xFF5C6570);
        graphics.method_49601(panelLeft, panelTop, PANEL_WIDTH, PANEL_HEIGHT, 0xFF3D4654);

    }

    private int selectedPanelX() {
        return panelLeft + RIGHT_PANEL_X_OFFSET;
    }

    private int selectedDetailTop() {
        return panelTop + SELECTED_DETAIL_TOP_OFFSET;
    }

    private int selectedDetailBottom() {
        return panelTop + PANEL_HEIGHT - SELECTED_DETAIL_BOTTOM_PADDING;
    }

    private int selectedDetailWidth() {
        return RIGHT_PANEL_WIDTH;
    }

    private int visibleSelectedDetailLines() {
        // Never below 1, so the overflow check and scroll clamping still behave with a very tall
        // font.
        return Math.max(1, (selectedDetailBottom() - selectedDetailTop()) / field_22793.field_2000);
    }

    private void clampSelectedDetailScroll() {
        // Example: 40 lines with 16 visible allow offsets 0 to 24; with fewer lines than fit, the
        // offset is held at 0.
        int maxScrollLine = Math.max(0, selectedDetailLines.size() - visibleSelectedDetailLines());
        selectedDetailScrollLine = Math.min(Math.max(0, selectedDetailScrollLine), maxScrollLine);
    }

    private boolean isMouseOverSelectedDetails(double mouseX, double mouseY) {
        return mouseX >= selectedPanelX()
                && mouseX <= selectedPanelX() + RIGHT_PANEL_WIDTH
                && mouseY >= selectedDetailTop()
                && mouseY <= selectedDetailBottom();
    }

    /**
     * Lowercases and removes spaces, e.g. "Alolan Raichu" becomes "alolanraichu", so names compare
     * regardless of case and spacing; null becomes empty.
     */
    private static String normalizePokemonSearch(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT).replace(" ", "").trim();
    }

    /**
     * Both the form key and each aspect are normalized and adjectival region names are mapped to
     * region names, so "Alolan" and "alola" match the same form; with no match the standard form
     * is returned.
     */
    private FormData preferredForm(Species species, String formKey) {
        if (formKey.isBlank()) {
            return species.getStandardForm();
        }

        String normalizedFormKey = normalizeRegionalFormKey(normalizePokemonSearch(formKey));
        for (FormData form : species.getForms()) {
            boolean matches = form.getAspects().stream()
                    .map(BiomeTrackerSelectionMenu::normalizePokemonSearch)
                    .map(BiomeTrackerSelectionMenu::normalizeRegionalFormKey)
                    .anyMatch(aspect -> aspect.equals(normalizedFormKey));
            if (matches) {
                return form;
            }
        }

        return species.getStandardForm();
    }

    /**
     * The standard form always comes first; further forms come only from sections with a form key
     * and at least one spawn detail.
     */
    private List<FormData> formsWithSpawnDetails(Species species) {
        List<FormData> forms = new ArrayList<>();
        addFormIfAbsent(forms, species.getStandardForm());

        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(species.getName());
        if (resolved == null) {
            return List.copyOf(forms);
        }

        for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
            if (section.formKey().isBlank() || section.details().isEmpty()) {
                continue;
            }

            addFormIfAbsent(forms, preferredForm(species, section.formKey()));
        }

        return List.copyOf(forms);
    }

    /**
     * Compares by identity, so the same form object is never listed twice.
     */
    private void addFormIfAbsent(List<FormData> forms, FormData form) {
        for (FormData existing : forms) {
            if (existing == form) {
                return;
            }
        }

        forms.add(form);
    }

    /**
     * Locked entries keep their own lookup name. Otherwise the standard form maps to the bare
     * species name, and another form uses its first aspect that is neither blank nor "normal",
     * e.g. aspect "alola" on Raichu gives "alolan Raichu"; a form with no such aspect falls back
     * to the entry's name.
     */
    private String lookupPokemonForForm(Species species, FormData form, String fallback, boolean lockPreferredForm) {
        if (lockPreferredForm) {
            return fallback;
        }

        if (form == species.getStandardForm()) {
            return species.getName();
        }

        return form.getAspects().stream()
                .map(BiomeTrackerSelectionMenu::normalizePokemonSearch)
                .filter(aspect -> !aspect.isBlank() && !"normal".equals(aspect))
                .findFirst()
                .map(aspect -> displayRegionalFormKey(aspect) + " " + species.getName())
                .orElse(fallback);
    }

    /**
     * Matching is a substring test against normalized aliases; callers pass input already
     * normalized by filterPokemonList.
     */
    private record SearchIndexEntry(PokemonModelGrid.Entry gridEntry, List<String> aliases) {
        boolean matches(String input) {
            return aliases.stream()
                    .map(BiomeTrackerSelectionMenu::normalizePokemonSearch)
                    .anyMatch(alias -> alias.contains(input));
        }
    }

    /**
     * Maps adjectival region names to region names; any other value passes through unchanged.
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

    /**
     * Inverse of normalizeRegionalFormKey, turning a region name back into its adjective for
     * lookup names; other values pass through.
     */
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
     * Key handling is intercepted here because the box holds focus while typing, so these keys
     * would otherwise reach only the box.
     */
    private final class PokemonSearchEditBox extends class_342 {
        PokemonSearchEditBox(class_327 font, int x, int y, int width, int height, class_2561 hint) {
            super(font, x, y, width, height, hint);
        }

        @Override
        public boolean method_25404(int keyCode, int scanCode, int modifiers) {
            // Key code 258 runs completion and is consumed so the default handling for that key
            // does not run.
            if (keyCode == 258) {
                applyTabCompletion();
                return true;
            }

            // Key code 257 re-filters the grid with the current text, same as the Search button.
            if (keyCode == 257) {
                submitSearch();
                return true;
            }

            return super.method_25404(keyCode, scanCode, modifiers);
        }
    }
}
