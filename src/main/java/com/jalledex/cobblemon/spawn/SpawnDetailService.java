/*
 * Keeps an in-memory index from species to the Pokémon spawn details in the world spawn pool,
 * rebuilt by reloadSpawnDetails whenever the platform fires the event that register hooks up.
 * Plain Pokémon details are stored as they are. Each herd detail is split into one
 * PokemonSpawnDetail per herd member, which copies the herd's bucket, weight, conditions and
 * biomes. Lookups read the same map that a reload clears and refills, so lookups find nothing
 * until the first reload has run.
 */
package com.jalledex.cobblemon.spawn;

import com.jalledex.WDISMain;
import com.jalledex.cobblemon.BiomeTrackerSpawnBiomes;
import com.jalledex.platform.WDISServices;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonHerdSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;

public final class SpawnDetailService {
    public static final SpawnDetailService INSTANCE = new SpawnDetailService();

    /**
     * Each list keeps the details in the order the spawn pool returned them.
     */
    private final Map<Species, List<PokemonSpawnDetail>> spawnDetails = new HashMap<>();

    private SpawnDetailService() {
    }

    public void register() {
        WDISServices.platform().registerSpawnDetailEvents(this::reloadSpawnDetails);
    }

    /**
     * Unknown species get an immutable empty list; known species get the cached list itself, not a
     * copy.
     */
    public List<PokemonSpawnDetail> getSpawnDetails(Species species) {
        return spawnDetails.getOrDefault(species, List.of());
    }

    public void reloadSpawnDetails() {
        // The map and the biome tracker cache are both cleared first, so details from before the
        // reload are not mixed with the new ones.
        spawnDetails.clear();
        BiomeTrackerSpawnBiomes.invalidateCache();
        SpawnPool worldSpawnPool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();
        List<SpawnDetail> allSpawnDetails = worldSpawnPool.getDetails();
        // Counts only details whose species resolved; a herd of three resolvable members adds 3.
        int totalDetails = 0;
        for (SpawnDetail detail : allSpawnDetails) {
            if (detail instanceof PokemonSpawnDetail pokemonDetail) {
                if (cachePokemonDetail(pokemonDetail)) {
                    totalDetails++;
                }
                // Continue so a plain Pokémon detail is never also tested as a herd detail.
                continue;
            }
            if (detail instanceof PokemonHerdSpawnDetail herdDetail) {
                for (PokemonHerdSpawnDetail.Herdable member : herdDetail.getHerdablePokemon()) {
                    PokemonSpawnDetail synthetic = copyHerdMemberAsPokemonDetail(herdDetail, member);
                    if (synthetic != null && cachePokemonDetail(synthetic)) {
                        totalDetails++;
                    }
                }
            }
        }
        WDISMain.LOGGER.info("Cached {} spawn details for {} species", totalDetails, spawnDetails.size());
    }

    private boolean cachePokemonDetail(PokemonSpawnDetail pokemonDetail) {
        Species species = resolveSpecies(pokemonDetail.getPokemon().getSpecies());
        // An unresolvable species drops the detail silently, and it is not counted in the log
        // total.
        if (species == null) {
            return false;
        }
        spawnDetails.computeIfAbsent(species, s -> new ArrayList<>()).add(pokemonDetail);
        return true;
    }

    private static PokemonSpawnDetail copyHerdMemberAsPokemonDetail(
            PokemonHerdSpawnDetail herd,
            PokemonHerdSpawnDetail.Herdable member
    ) {
        PokemonProperties pokemon = member.getPokemon();
        if (pokemon == null || pokemon.getSpecies() == null || pokemon.getSpecies().isBlank()) {
            return null;
        }

        // Each copy keeps the herd's id, so several cached details can share one id.
        PokemonSpawnDetail copy = new PokemonSpawnDetail();
        copy.setId(herd.getId());
        copy.setPokemon(pokemon);
        copy.setBucket(herd.getBucket());
        copy.setSpawnablePositionType(herd.getSpawnablePositionType());
        copy.setWeight(herd.getWeight());

        copy.getConditions().addAll(herd.getConditions());
        copy.getAnticonditions().addAll(herd.getAnticonditions());
        copy.getWeightMultipliers().addAll(herd.getWeightMultipliers());
        copy.getValidBiomes().addAll(herd.getValidBiomes());
        // The composite condition is set only when the herd has one.
        if (herd.getCompositeCondition() != null) {
            copy.setCompositeCondition(herd.getCompositeCondition());
        }
        return copy;
    }

    private static Species resolveSpecies(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return null;
        }

        // A bare id is lowercased and placed under the cobblemon namespace, so "Pikachu" becomes
        // "cobblemon:pikachu". An id that already contains a colon is parsed as it is, without
        // lowercasing.
        class_2960 speciesLocation = speciesId.indexOf(':') >= 0
                ? class_2960.method_12829(speciesId)
                : class_2960.method_12829("cobblemon:" + speciesId.toLowerCase(Locale.ROOT));
        // Parsing gives null for a malformed id, which is then treated like an unknown species.
        if (speciesLocation == null) {
            return null;
        }

        return PokemonSpecies.getByIdentifier(speciesLocation);
    }
}
