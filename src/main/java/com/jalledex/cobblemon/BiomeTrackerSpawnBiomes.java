package com.jalledex.cobblemon;

import com.jalledex.cobblemon.items.BiomeTracker;

import java.util.Optional;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Decides whether the Pokémon tracked by a stack can spawn in the biome at the player's current
 * feet position.
 *
 * <p>The per-(species, biome) truth comes from {@link BiomeTrackerSpawnBiomeIndex}. This class adds
 * the request: which species is tracked and where the player stands.
 */
@SuppressWarnings("deprecation")
public final class BiomeTrackerSpawnBiomes {

	private BiomeTrackerSpawnBiomes() {
	}

	/** Drops the species→biome index so it is rebuilt on the next lookup. */
	public static void invalidateCache() {
		BiomeTrackerSpawnBiomeIndex.clear();
	}

	/** True when the stack is tracking a species whose spawn data includes the player's biome here. */
	public static boolean stackMatchesSpawnBiomeAt(class_1937 level, class_2338 feetPos, class_1799 stack) {
		Optional<String> tracked = BiomeTracker.getTrackedPokemon(stack);
		// A null level or an untracked stack gives false before any registry access.
		if (tracked.isEmpty() || level == null) {
			return false;
		}
		return trackedPokemonMatchesSpawnBiome(level, feetPos, tracked.get());
	}

	/** True when the species' spawn biomes include the player's current biome. */
	public static boolean trackedPokemonMatchesSpawnBiome(class_1937 level, class_2338 feetPos, String trackedPokemonKey) {
		if (trackedPokemonKey == null || trackedPokemonKey.isBlank()) {
			return false;
		}

		// The registry is read from the level on every call. Only the species-to-biome sets are
		// cached.
		class_2378<class_1959> biomeRegistry = level.method_30349().method_30530(class_7924.field_41236);
		class_6880<class_1959> playerBiome = level.method_23753(feetPos);
		Optional<class_2960> playerBiomeId = playerBiome.method_40230().map(class_5321::method_29177);
		// A biome holder with no key gives false instead of an index lookup.
		if (playerBiomeId.isEmpty()) {
			return false;
		}
		return BiomeTrackerSpawnBiomeIndex.contains(trackedPokemonKey, playerBiomeId.get(), biomeRegistry);
	}
}
