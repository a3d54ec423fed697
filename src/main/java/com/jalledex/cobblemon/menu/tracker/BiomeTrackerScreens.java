/*
 * Opens the client-side tracker screens for the hand holding the tracker. open tries to resolve a
 * name through ClientSpawnSearchIndex; a hit goes straight to SpawnDetailMenu, and a miss shows
 * BiomeTrackerSelectionMenu with an empty search. openSpawnDetail opens the detail screen for an
 * already-resolved Pokémon and carries the selection search query along.
 */
package com.jalledex.cobblemon.menu.tracker;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailMenu;

import net.minecraft.class_1268;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class BiomeTrackerScreens {
    private BiomeTrackerScreens() {}

    public static class_2561 title() {
        // Uses a translation key, so the visible title text comes from language files.
        return class_2561.method_43471("screen.cobblemon-where_does_it_spawn.biome_tracker");
    }

    /** If {@code lookupOrTrackedName} resolves, opens overview directly; otherwise opens picker. */
    public static void open(class_1268 trackerHand, String lookupOrTrackedName) {
        class_310 client = class_310.method_1551();
        SpawnLookupHelper.ResolvedPokemon resolved = ClientSpawnSearchIndex.resolvePokemon(lookupOrTrackedName);
        if (resolved != null) {
            // This four-argument form passes no selection search query.
            client.method_1507(new SpawnDetailMenu(
                    title(),
                    trackerHand,
                    resolved.species(),
                    resolved.canonicalName()));
            return;
        }
        // The picker starts with an empty query, not with the unresolved name.
        client.method_1507(new BiomeTrackerSelectionMenu(title(), trackerHand, ""));
    }

    public static void openSpawnDetail(class_1268 trackerHand, SpawnLookupHelper.ResolvedPokemon pokemon, String selectionSearchQuery) {
        // The title comes from the Pokémon's display name rather than title(). A null query
        // becomes "", so the constructor never receives null.
        class_310.method_1551().method_1507(new SpawnDetailMenu(
                class_2561.method_43470(pokemon.displayName()),
                trackerHand,
                pokemon.species(),
                pokemon.canonicalName(),
                selectionSearchQuery == null ? "" : selectionSearchQuery));
    }
}
