/*
 * Turns declared block filters into sorted block ids, using the block registry of the current
 * client world, following the same steps as the biome resolver. A leading "not " is stripped, a
 * "#" filter expands to the ids of that tag's entries, and a plain id must also exist in the
 * registry. Each failure, including any RuntimeException, gives an empty list and a translatable
 * reason under the block_filter keys.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2248;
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
 * Resolves declared block filters (ids or tags) into concrete block registry ids.
 */
public final class DeclaredBlockFilterResolver {
    /**
     * On success blocks is non-empty and emptyMessage comes from method_43473; on failure blocks
     * is empty and the message gives the reason.
     */
    public record Resolution(List<class_2960> blocks, class_2561 emptyMessage) {
    }

    private DeclaredBlockFilterResolver() {
    }

    public static Resolution resolve(String filter) {
        class_310 client = class_310.method_1551();
        // With no client world there is no registry, so the no_world message is returned.
        if (client.field_1687 == null) {
            return new Resolution(List.of(), class_2561.method_43471(
                    "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.no_world"));
        }
        class_2378<class_2248> registry = client.field_1687.method_30349().method_30530(class_7924.field_41254);
        return resolve(filter, registry);
    }

    /**
     * Declared block filters that currently resolve to valid blocks on the client. Mirrors
     * {@link DeclaredBiomeFilterResolver#visibleDeclaredBiomeFilters}.
     */
    public static List<String> visibleDeclaredBlockFilters(List<String> declaredFilters, class_2378<class_2248> registry) {
        // Keeps input order and duplicates, skips nulls, and drops filters that resolve to no
        // block.
        List<String> out = new ArrayList<>();
        for (String f : declaredFilters) {
            if (f == null) {
                continue;
            }
            if (!resolve(f, registry).blocks().isEmpty()) {
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Registry-based resolver.
     */
    public static Resolution resolve(String filter, class_2378<class_2248> registry) {
        try {
            String working = filter == null ? "" : filter.trim();
            // A lowercase "not " is stripped after trimming, so a negated filter resolves to the
            // same blocks as its positive form.
            if (working.startsWith("not ")) {
                working = working.substring(4).trim();
            }
            if (working.startsWith("#")) {
                String idPart = working.substring(1);
                class_2960 tagId = class_2960.method_12829(idPart);
                if (tagId == null) {
                    return new Resolution(List.of(), class_2561.method_43471(
                            "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.invalid_tag_id"));
                }
                class_6862<class_2248> key = class_6862.method_40092(class_7924.field_41254, tagId);
                Optional<class_6885.class_6888<class_2248>> tagEntries = registry.method_40266(key);
                // A missing tag gives unknown_tag, while a tag that exists with no keyed entries
                // gives empty_tag below.
                if (tagEntries.isEmpty()) {
                    return new Resolution(List.of(), class_2561.method_43471(
                            "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.unknown_tag"));
                }
                List<class_2960> out = new ArrayList<>();
                for (class_6880<class_2248> entry : tagEntries.get()) {
                    entry.method_40230().map(class_5321::method_29177).ifPresent(out::add);
                }
                // Ids are sorted so the display order does not depend on tag entry order.
                out.sort(class_2960::compareTo);
                if (out.isEmpty()) {
                    return new Resolution(List.of(), class_2561.method_43471(
                            "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.empty_tag"));
                }
                return new Resolution(out, class_2561.method_43473());
            }
            class_2960 id = class_2960.method_12829(working);
            if (id == null) {
                return new Resolution(List.of(), class_2561.method_43471(
                        "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.invalid_block_id"));
            }
            // A plain id that parses but names no registered block gives unknown_block, so it is
            // not listed as valid.
            if (registry.method_40264(class_5321.method_29179(class_7924.field_41254, id)).isEmpty()) {
                return new Resolution(List.of(), class_2561.method_43471(
                        "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.unknown_block"));
            }
            return new Resolution(List.of(id), class_2561.method_43473());
        } catch (RuntimeException ex) {
            return new Resolution(List.of(), class_2561.method_43471(
                    "screen.cobblemon-where_does_it_spawn.spawn_detail.block_filter.error"));
        }
    }
}
