/*
 * Turns declared biome filter strings into biome ids, using the biome registry of the current
 * client world, and derives which filters to show and which valid biomes no positive filter
 * covers. Each overload without a registry reads it from the client world and forwards; with no
 * world it returns an empty result, except standaloneValidBiomes, which returns all valid biomes.
 * resolve catches RuntimeException, so each failure becomes an empty list plus a translatable
 * reason. A plain id only has to parse; it is not looked up in the registry.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import com.jalledex.cobblemon.SpawningConditionDescriber;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_6885;
import net.minecraft.class_7924;

/**
 * Resolves spawn detail biome filters into concrete biome registry ids.
 * Supports:
 *  - "minecraft:plains"            -> single biome id
 *  - "#namespace:tag"              -> biome tag (iterated via the dynamic biome registry)
 *  - "not #minecraft:is_ocean"     -> the "not " prefix is stripped before resolving.
 */
public final class DeclaredBiomeFilterResolver {
    /**
     * On success biomes is non-empty and emptyMessage comes from method_43473; on failure biomes
     * is empty and emptyMessage carries the reason.
     */
    public record Resolution(List<class_2960> biomes, class_2561 emptyMessage) {
    }

    private DeclaredBiomeFilterResolver() {
    }

    public static Resolution resolve(String filter) {
        class_310 client = class_310.method_1551();
        // No client world means no registry to resolve against, so the no_world message is
        // returned.
        if (client.field_1687 == null) {
            return new Resolution(List.of(), class_2561.method_43471(
                    "screen.cobblemon-where_does_it_spawn.spawn_detail.biome_filter.no_world"));
        }
        class_2378<class_1959> registry = client.field_1687.method_30349().method_30530(class_7924.field_41236);
        return resolve(filter, registry);
    }

    /**
     * Declared biome filters that currently resolve to at least one biome on the client.
     */
    public static List<String> visibleDeclaredBiomeFilters(List<String> declaredFilters, class_2378<class_1959> registry) {
        // Keeps input order and duplicates, skips nulls, and drops any filter whose resolution is
        // empty.
        List<String> out = new ArrayList<>();
        for (String f : declaredFilters) {
            if (f == null) {
                continue;
            }
            if (!resolve(f, registry).biomes().isEmpty()) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Registry-based resolver. A leading "not " token is stripped before resolving.
     */
    public static Resolution resolve(String filter, class_2378<class_1959> registry) {
        // Any RuntimeException thrown while parsing or looking up becomes the generic error
        // message.
        try {
            String working = filter == null ? "" : filter.trim();
            // Only a lowercase "not " after trimming is stripped: "not #minecraft:is_ocean"
            // resolves as "#minecraft:is_ocean", while "NOT #minecraft:is_ocean" is not stripped.
            if (working.startsWith("not ")) {
                working = working.substring(4).trim();
            }
            if (working.startsWith("#")) {
                String idPart = working.substring(1);
                class_2960 tagId = class_2960.method_12829(idPart);
                // The text after "#" does not parse as an id.
                if (tagId == null) {
                    return new Resolution(List.of(), class_2561.method_43471(
                            "screen.cobblemon-where_does_it_spawn.spawn_detail.biome_filter.invalid_tag_id"));
                }
                class_6862<class_1959> key = class_6862.method_40092(class_7924.field_41236, tagId);
                Optional<class_6885.class_6888<class_1959>> tagEntries = registry.method_40266(key);
                // An empty Optional means the registry has no such tag, reported apart from a tag
                // that exists but yields no biomes.
                if (tagEntries.isEmpty()) {
                    return new Resolution(List.of(), class_2561.method_43471(
                            "screen.cobblemon-where_does_it_spawn.spawn_detail.biome_filter.unknown_tag"));
                }
                List<class_2960> out = new ArrayList<>();
                for (class_6880<class_1959> entry : tagEntries.get()) {
                    // Entries without a registry key add nothing; the rest contribute their ids.
                    entry.method_40230().map(class_5321::method_29177).ifPresent(out::add);
                }
                // Sorting gives a stable display order whatever order the tag holds its entries
                // in.
                out.sort(class_2960::compareTo);
                if (out.isEmpty()) {
                    return new Resolution(List.of(), class_2561.method_43471(
                            "screen.cobblemon-where_does_it_spawn.spawn_detail.biome_filter.empty_tag"));
                }
                return new Resolution(out, class_2561.method_43473());
            }
            class_2960 id = class_2960.method_12829(working);
            if (id == null) {
                return new Resolution(List.of(), class_2561.method_43471(
                        "screen.cobblemon-where_does_it_spawn.spawn_detail.biome_filter.invalid_biome_id"));
            }
            return new Resolution(List.of(id), class_2561.method_43473());
        } catch (RuntimeException ex) {
            return new Resolution(List.of(), class_2561.method_43471(
                    "screen.cobblemon-where_does_it_spawn.spawn_detail.biome_filter.error"));
        }
    }

    /**
     * Biome registry keys covered only by NON-negated positive filters (tags and plain ids).
     * "not …" filters are ignored (they do not add positive biomes).
     */
    public static Set<class_2960> coveredByPositiveFilters(List<String> declaredFilters) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return Set.of();
        }
        return coveredByPositiveFilters(declaredFilters, client.field_1687.method_30349().method_30530(class_7924.field_41236));
    }

    /**
     * Registry-based variant.
     */
    public static Set<class_2960> coveredByPositiveFilters(List<String> declaredFilters, class_2378<class_1959> registry) {
        // Skips null and negated filters and unions the rest into a set, so a biome named by two
        // filters is counted once. Example: ["#minecraft:is_ocean", "not
        // #minecraft:is_deep_ocean"] covers only the biomes of is_ocean.
        Set<class_2960> covered = new HashSet<>();
        for (String f : declaredFilters) {
            if (f == null) {
                continue;
            }
            // Uses the same trimmed "not " test that resolve strips, so a filter skipped here is
            // one resolve would treat as negated.
            if (f.trim().startsWith("not ")) {
                continue;
            }
            covered.addAll(resolve(f, registry).biomes());
        }
        return covered;
    }

    /**
     * Biome registry ids from {@link PokemonSpawnDetail#getValidBiomes()} that are not listed by any
     * positive tag/id filter, sorted by id.
     */
    public static List<class_2960> standaloneValidBiomes(PokemonSpawnDetail detail, List<String> declaredFilters) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            // Without a world nothing can be covered, so all valid biomes are returned in their
            // original order.
            return List.copyOf(detail.getValidBiomes());
        }
        return standaloneValidBiomes(detail, declaredFilters,
                client.field_1687.method_30349().method_30530(class_7924.field_41236));
    }

    /**
     * Registry-based variant.
     */
    public static List<class_2960> standaloneValidBiomes(
            PokemonSpawnDetail detail,
            List<String> declaredFilters,
            class_2378<class_1959> registry) {
        // Valid biomes already reached through a positive filter are left out; the rest are sorted
        // by id.
        Set<class_2960> covered = coveredByPositiveFilters(declaredFilters, registry);
        List<class_2960> out = new ArrayList<>();
        for (class_2960 id : detail.getValidBiomes()) {
            if (!covered.contains(id)) {
                out.add(id);
            }
        }
        out.sort(class_2960::compareTo);
        return out;
    }

    /**
     * True when at least one declared biome filter is a positive (non-"not") selector but none of
     * them resolve to any concrete biome and the detail has no standalone valid biome ids.
     */
    public static boolean detailWouldBeHiddenForEmptyPositiveBiomes(PokemonSpawnDetail detail, class_2378<class_1959> registry) {
        // Returns false unless some filter is positive and none of them resolves to a biome. At
        // that point covered is empty, so the last step is true only when getValidBiomes is empty.
        // Example: only "#mod:missing" is declared, which resolves to an unknown tag, and there
        // are no valid biomes, so the result is true.
        List<String> declared = SpawningConditionDescriber.collectDeclaredBiomeFilters(detail);
        boolean anyPositive = declared.stream().anyMatch(f -> f != null && !f.trim().startsWith("not "));
        if (!anyPositive) {
            return false;
        }
        if (!coveredByPositiveFilters(declared, registry).isEmpty()) {
            return false;
        }
        return standaloneValidBiomes(detail, declared, registry).isEmpty();
    }
}
