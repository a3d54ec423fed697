// Stand-in for Cobblemon's PokemonProperties: a Pokémon described by a properties string such as "vulpix alolan".
package com.cobblemon.mod.common.api.pokemon;

import java.util.LinkedHashSet;
import java.util.Set;

public class PokemonProperties {
    private String originalString;
    private String species;
    private String form;
    private Set<String> aspects;

    /**
     * Space-separated tokens. The first bare token is the species, later bare tokens are aspects;
     * "species=x", "form=x" and "aspect=a,b" / "aspects=a,b" set those fields; other key=value tokens are ignored.
     */
    public static PokemonProperties parse(String text) {
        PokemonProperties properties = new PokemonProperties();
        properties.originalString = text;
        for (String token : text.trim().split("\\s+")) {
            if (token.isEmpty()) continue;
            int eq = token.indexOf('=');
            if (eq < 0) {
                if (properties.species == null) properties.species = token;
                else properties.addAspects(token);
                continue;
            }
            String key = token.substring(0, eq).toLowerCase();
            String value = token.substring(eq + 1);
            switch (key) {
                case "species" -> properties.species = value;
                case "form" -> properties.form = value;
                case "aspect", "aspects" -> properties.addAspects(value.split(","));
                default -> { }
            }
        }
        return properties;
    }

    private void addAspects(String... values) {
        if (aspects == null) aspects = new LinkedHashSet<>();
        for (String value : values) if (!value.isBlank()) aspects.add(value);
    }

    public String getOriginalString() { return originalString; }
    public String getSpecies() { return species; }
    public String getForm() { return form; }
    /** Null when the string names no aspect. */
    public Set<String> getAspects() { return aspects; }

    @Override
    public String toString() { return originalString; }
}
