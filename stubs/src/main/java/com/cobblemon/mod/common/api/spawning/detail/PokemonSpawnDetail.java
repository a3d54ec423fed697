// Stand-in for Cobblemon's PokemonSpawnDetail: a spawn detail for one Pokémon, given as properties.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

public class PokemonSpawnDetail extends SpawnDetail {
    private PokemonProperties pokemon = PokemonProperties.parse("");

    public PokemonProperties getPokemon() { return pokemon; }
    public void setPokemon(PokemonProperties pokemon) { this.pokemon = pokemon; }
}
