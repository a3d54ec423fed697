// Stand-in for Cobblemon's PokemonHerdSpawnDetail: a spawn detail for a group of Pokémon.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import java.util.ArrayList;
import java.util.List;

public class PokemonHerdSpawnDetail extends SpawnDetail {
    private final List<Herdable> herdablePokemon = new ArrayList<>();

    public List<Herdable> getHerdablePokemon() { return herdablePokemon; }

    // Stand-in for one member of a herd.
    public static class Herdable {
        private final PokemonProperties pokemon;

        public Herdable(PokemonProperties pokemon) {
            this.pokemon = pokemon;
        }

        public PokemonProperties getPokemon() { return pokemon; }
    }
}
