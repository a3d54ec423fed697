// Stand-in for Cobblemon's PokemonSpecies: the species registry, filled from the stand-in data file.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_2960;

public final class PokemonSpecies {
    private static final Map<String, Species> BY_ID = new LinkedHashMap<>();
    private static final List<Species> SPECIES = new ArrayList<>();

    private PokemonSpecies() {}

    /** Every species, in the order the data file lists them. */
    public static Collection<Species> getSpecies() {
        return Collections.unmodifiableList(SPECIES);
    }

    /** Null for an unknown id. */
    public static Species getByIdentifier(class_2960 id) {
        return id == null ? null : BY_ID.get(id.toString());
    }

    /** Replaces every species (used by CobblemonData). */
    public static void replaceAll(List<Species> species) {
        BY_ID.clear();
        SPECIES.clear();
        for (Species s : species) {
            SPECIES.add(s);
            BY_ID.put(s.getResourceIdentifier().toString(), s);
        }
    }
}
