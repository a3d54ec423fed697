/*
 * Keeps a cache from species to the Pokemon spawn details in the world spawn pool, shared through
 * the single INSTANCE. register hooks reloadSpawnDetails onto the platform's spawn-detail events,
 * and each reload rebuilds the whole map. getSpawnDetails then only reads the map, so it returns
 * nothing until a reload has run.
 */
package com.jalledex.cobblemon;

import com.jalledex.WDISMain;
import com.jalledex.platform.WDISServices;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpawnDetailManager {
  public static final SpawnDetailManager INSTANCE = new SpawnDetailManager();

  /**
   * Keyed by the Species each detail's species string resolves to, and each list keeps the pool's
   * order.
   */
  private final Map<Species, List<PokemonSpawnDetail>> spawnDetails = new HashMap<>();

  private SpawnDetailManager() {}

  public void register() {
    WDISServices.platform().registerSpawnDetailEvents(this::reloadSpawnDetails);
  }

  public List<PokemonSpawnDetail> getSpawnDetails(Species species) {
    // A species with no cached details gets List.of(), which cannot be changed, while a known
    // species gets the cached list itself.
    return spawnDetails.getOrDefault(species, List.of());
  }

  public void reloadSpawnDetails() {
    // Clearing first means a second reload replaces the lists instead of adding each detail twice.
    spawnDetails.clear();
    SpawnPool worldSpawnPool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();
    List<SpawnDetail> allSpawnDetails = worldSpawnPool.getDetails();

    int totalDetails = 0;
    for (SpawnDetail detail : allSpawnDetails) {
      if (detail instanceof PokemonSpawnDetail pokemonDetail) {
        String speciesId = pokemonDetail.getPokemon().getSpecies();
        if (speciesId != null) {
          // The id is put under the "cobblemon" namespace, so "pikachu" becomes
          // "cobblemon:pikachu", and a null parse result skips the detail.
          net.minecraft.class_2960 speciesLocation =
              net.minecraft.class_2960.method_12829("cobblemon:" + speciesId);
          if (speciesLocation != null) {
            Species species = PokemonSpecies.getByIdentifier(speciesLocation);
            if (species != null) {
              spawnDetails.computeIfAbsent(species, s -> new ArrayList<>()).add(pokemonDetail);
              // Counts only details that resolved to a species, so it can be smaller than the
              // pool's size.
              totalDetails++;
            }
          }
        }
      }
    }

    WDISMain.LOGGER.info(
        "Cached {} spawn details for {} species", totalDetails, spawnDetails.size());
  }
}
