/*
 * Answers whether a tracked Pokémon's spawn details reach a given biome. It resolves the key
 * through SpawnLookupHelper, then checks a biome set built lazily per species name and registry
 * key. Each set is kept in a shared concurrent map until clear() empties all of it.
 */
package com.jalledex.cobblemon;

import com.jalledex.cobblemon.menu.spawndetail.DeclaredBiomeFilterResolver;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Cached mapping from Pokémon key and registry to every biome reachable by that species' spawn
 * details. Filter tokens are resolved once, not enumerated per block position.
 */
final class BiomeTrackerSpawnBiomeIndex {
	/**
	 * Keyed by canonical name, so different inputs that resolve to the same species or form share
	 * one entry.
	 */
	private static final Map<IndexKey, Set<class_2960>> CACHE = new ConcurrentHashMap<>();

	private BiomeTrackerSpawnBiomeIndex() {
	}

	static void clear() {
		CACHE.clear();
	}

	static boolean contains(String trackedPokemonKey, class_2960 playerBiome, class_2378<class_1959> registry) {
		SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(trackedPokemonKey);
		// Unresolvable keys and species without spawn details return false and are never cached.
		if (resolved == null || !resolved.hasSpawnDetails()) {
			return false;
		}

		IndexKey key = new IndexKey(resolved.canonicalName(), registry);
		// ConcurrentHashMap.computeIfAbsent runs build at most once per key, even with concurrent
		// callers.
		Set<class_2960> biomes = CACHE.computeIfAbsent(key, ignored -> build(resolved, registry));
		return biomes.contains(playerBiome);
	}

	private static Set<class_2960> build(SpawnLookupHelper.ResolvedPokemon resolved, class_2378<class_1959> registry) {
		Set<class_2960> allowed = new HashSet<>();
		for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
			for (PokemonSpawnDetail detail : section.details()) {
				List<String> filters = SpawningConditionDescriber.collectDeclaredBiomeFilters(detail);
				// Each detail adds the biomes covered by its positive filters plus its standalone
				// valid biomes; the result is their union across all sections.
				allowed.addAll(DeclaredBiomeFilterResolver.coveredByPositiveFilters(filters, registry));
				allowed.addAll(DeclaredBiomeFilterResolver.standaloneValidBiomes(detail, filters, registry));
			}
		}
		// Stored as an immutable copy, so cached sets cannot be changed through callers.
		return Set.copyOf(allowed);
	}

	private record IndexKey(String pokemonKey, class_2960 registryKey) {
		IndexKey(String pokemonKey, class_2378<class_1959> registry) {
			// Uses the registry's own key id rather than the registry object as the map key.
			this(pokemonKey, registry.method_30517().method_29177());
		}
	}
}
