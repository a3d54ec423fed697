/*
 * Keeps a client copy of species and form aliases built from the server's spawn search index, so
 * the tracker screens can resolve typed names and offer Tab completions. The index arrives in
 * chunks that receive collects until the last one. It then builds a map from normalized alias to
 * resolved species or form, and tells an open BiomeTrackerSelectionMenu to refresh. The static
 * state belongs to one connection: receive, resolvePokemon and suggestions first compare the
 * current connection and drop the map when it changed. Until a full index is in place, lookups and
 * suggestions fall back to SpawnLookupHelper.
 */
package com.jalledex.cobblemon.menu.tracker;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.network.SpawnSearchIndexPayload;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Client-side species/form alias index used to resolve and autocomplete tracker input.
 */
public final class ClientSpawnSearchIndex {
    /**
     * Connection the state below belongs to, compared by reference.
     */
    private static class_634 connection;
    private static Map<String, SpawnLookupHelper.ResolvedPokemon> aliases = Map.of();
    /**
     * Entries gathered from chunks so far; null when no transfer is in progress.
     */
    private static List<SpawnSearchIndexPayload.Entry> pending;
    /**
     * True only after a last chunk was assembled for the current connection.
     */
    private static boolean ready;

    private ClientSpawnSearchIndex() {
    }

    public static void clear() {
        connection = null;
        aliases = Map.of();
        pending = null;
        ready = false;
    }

    private static void checkConnection() {
        class_634 current = class_310.method_1551().method_1562();
        if (connection != current) {
            connection = current;
            aliases = Map.of();
            pending = null;
            ready = false;
        }
    }

    public static void receive(SpawnSearchIndexPayload payload) {
        checkConnection();
        if (connection == null) {
            return;
        }

        // A first chunk starts a new collection and discards any partial one; chunks arriving with
        // no first before them are ignored.
        if (payload.first()) {
            pending = new ArrayList<>();
        }
        if (pending == null) {
            return;
        }

        pending.addAll(payload.entries());
        if (!payload.last()) {
            return;
        }

        Map<Species, List<SpawnLookupHelper.SpawnSection>> sections = new LinkedHashMap<>();
        for (SpawnSearchIndexPayload.Entry entry : pending) {
            // Entries whose id does not parse or names no known species are skipped.
            class_2960 id = class_2960.method_12829(entry.speciesId());
            Species species = id == null ? null : PokemonSpecies.getByIdentifier(id);
            if (species != null) {
                sections.computeIfAbsent(species, ignored -> new ArrayList<>())
                        .add(new SpawnLookupHelper.SpawnSection(entry.formKey(),
                                SpawnLookupHelper.sectionDisplayName(species, entry.formKey()),
                                List.of()));
            }
        }

        Map<String, SpawnLookupHelper.ResolvedPokemon> next = new LinkedHashMap<>();
        // Every known species gets a base entry with the sections received for it, even when none
        // were received.
        for (Species species : PokemonSpecies.getSpecies()) {
            List<SpawnLookupHelper.SpawnSection> forms = List.copyOf(sections.getOrDefault(species, List.of()));
            SpawnLookupHelper.ResolvedPokemon base = new SpawnLookupHelper.ResolvedPokemon(
                    species,
                    species.getName(),
                    species.getTranslatedName().getString(),
                    forms
            );
            // putIfAbsent keeps the first claim, so for a shared normalized alias the species
            // earlier in getSpecies order wins, and a base name wins over a later form.
            addAlias(next, species.getName(), base);
            addAlias(next, species.getTranslatedName().getString(), base);

            for (SpawnLookupHelper.SpawnSection section : forms) {
                // A blank form key stays in the base entry's sections but gets no aliases of its
                // own.
                if (section.formKey().isBlank()) {
                    continue;
                }
                SpawnLookupHelper.ResolvedPokemon form = new SpawnLookupHelper.ResolvedPokemon(
                        species,
                        section.formKey() + " " + species.getName(),
                        section.displayName(),
                        List.of(section)
                );
                addAlias(next, section.displayName(), form);
                addAlias(next, form.canonicalName(), form);
                addAlias(next, species.getName() + " " + section.formKey(), form);
                addAlias(next, section.formKey() + " " + species.getTranslatedName().getString(), form);
                addAlias(next, species.getTranslatedName().getString() + " " + section.formKey(), form);
            }
        }

        aliases = next;
        pending = null;
        ready = true;
        if (class_310.method_1551().field_1755 instanceof BiomeTrackerSelectionMenu menu) {
            menu.refreshSearchIndex();
        }
    }

    private static void addAlias(
            Map<String, SpawnLookupHelper.ResolvedPokemon> index,
            String alias,
            SpawnLookupHelper.ResolvedPokemon pokemon
    ) {
        index.putIfAbsent(normalize(alias), pokemon);
    }

    private static String normalize(String value) {
        // After lowercasing it drops whitespace, underscores, hyphens and apostrophes, so
        // "Mr_Foo-Bar" becomes "mrfoobar".
        return value == null
                ? ""
                : value.toLowerCase(Locale.ROOT).replaceAll("[\\s_\\-']", "");
    }

    public static SpawnLookupHelper.ResolvedPokemon resolvePokemon(String input) {
        checkConnection();
        // The alias map is used only when method_1576 returns null and the index is complete;
        // otherwise SpawnLookupHelper resolves the name.
        if (class_310.method_1551().method_1576() == null && ready) {
            return aliases.get(normalize(input));
        }
        return SpawnLookupHelper.resolvePokemon(input);
    }

    public static List<String> suggestions(String prefix) {
        checkConnection();
        if (!ready) {
            return SpawnLookupHelper.collectSpeciesSuggestions(prefix, false);
        }
        String key = normalize(prefix);
        // A blank prefix would match every alias, so it gives no suggestions.
        if (key.isBlank()) {
            return List.of();
        }
        // Prefix match on normalized keys, mapped to canonical names, so the aliases of one target
        // collapse into one suggestion, sorted case-insensitively.
        return aliases.entrySet()
                .stream()
                .filter(entry -> entry.getKey().startsWith(key))
                .map(entry -> entry.getValue().canonicalName())
                .distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();
    }
}
