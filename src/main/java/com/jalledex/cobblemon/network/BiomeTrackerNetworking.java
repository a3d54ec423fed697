/*
 * Answers client requests about tracked Pokemon and spawn data on the server, and hands
 * registration to the platform service. A set request is length-capped, checked against the item
 * in the chosen hand, and resolved to a canonical name before that name is written to the stack; a
 * blank name clears the stack instead. The search index and the spawn-detail replies use the same
 * name resolution and are sent back through the platform.
 */
package com.jalledex.cobblemon.network;

import com.jalledex.cobblemon.BiomeTrackerSpawnStateSync;
import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.items.BiomeTracker;
import com.jalledex.platform.WDISServices;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/**
 * Shared payload registry and server-side request handling for biome tracker gameplay.
 */
public final class BiomeTrackerNetworking {

    /**
     * Both request handlers drop any name longer than this before doing a lookup.
     */
    private static final int MAX_POKEMON_NAME_LENGTH = 64;

    private BiomeTrackerNetworking() {
    }

    public static void register() {
        WDISServices.platform().registerServerNetworking();
    }

    public static void registerClientReceivers() {
        WDISServices.platform().registerClientNetworking();
    }

    public static void handle(SetBiomeTrackerPokemonPayload payload, class_3222 player) {
        if (payload.pokemon().length() > MAX_POKEMON_NAME_LENGTH) {
            return;
        }

        class_1268 hand = payload.mainHand() ? class_1268.field_5808 : class_1268.field_5810;
        class_1799 stack = player.method_5998(hand);
        // The request has no effect unless the stack read for that hand is a BiomeTracker item.
        if (!(stack.method_7909() instanceof BiomeTracker)) {
            return;
        }

        // A blank or whitespace-only name clears tracking and is never looked up.
        if (payload.pokemon().isBlank()) {
            BiomeTracker.clearTrackedPokemon(stack);
            player.method_31548().method_5431();
            player.field_7498.method_7623();
            BiomeTrackerSpawnStateSync.refreshPlayerBiomeTrackers(player);
            return;
        }

        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(payload.pokemon());
        // A name that cannot be resolved is ignored, so the stack stays unchanged.
        if (resolved == null) {
            return;
        }

        // Stores the resolved canonical name rather than the raw text the client sent, then makes
        // the same three follow-up calls as the clear branch.
        BiomeTracker.setTrackedPokemon(stack, resolved.canonicalName());
        player.method_31548().method_5431();
        player.field_7498.method_7623();
        BiomeTrackerSpawnStateSync.refreshPlayerBiomeTrackers(player);
    }

    public static void sendSearchIndex(class_3222 player) {
        List<SpawnSearchIndexPayload.Entry> entries = new ArrayList<>();
        for (Species species : PokemonSpecies.getSpecies()) {
            SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(species.getName());
            if (resolved == null) {
                continue;
            }

            for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
                // Sections with a blank form key are left out of the index.
                if (section.formKey().isBlank()) {
                    continue;
                }
                entries.add(new SpawnSearchIndexPayload.Entry(species.getResourceIdentifier().toString(), section.formKey()));
            }
        }

        final int chunkSize = SpawnSearchIndexPayload.CHUNK_SIZE;
        // Math.max(1, ...) makes an empty index still send one payload, with both flags true and
        // no entries. For example, 250 entries with a chunk size of 100 give the ranges 0-100,
        // 100-200 and 200-250; only the first has start == 0 and only the last has end == size.
        for (int start = 0; start < Math.max(1, entries.size()); start += chunkSize) {
            int end = Math.min(start + chunkSize, entries.size());
            // List.copyOf detaches each chunk from the subList view of the shared entries list.
            WDISServices.platform().sendSpawnSearchIndex(player, new SpawnSearchIndexPayload(
                    start == 0,
                    end == entries.size(),
                    List.copyOf(entries.subList(start, end))
            ));
        }
    }

    public static void handle(RequestSpawnDetailsPayload payload, class_3222 player) {
        if (payload.pokemon().length() > MAX_POKEMON_NAME_LENGTH) {
            return;
        }

        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(payload.pokemon());
        if (resolved == null) {
            return;
        }

        // The reply carries the canonical name rather than the requested text, and its sections
        // are built for this player.
        List<SpawnSectionSnapshot> sections = SpawnDetailSnapshots.buildForPlayer(player, resolved);
        WDISServices.platform().sendSpawnDetails(player, new SpawnDetailsPayload(resolved.canonicalName(), sections));
    }
}
