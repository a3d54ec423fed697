/*
 * Turns a resolved Pokémon's spawn data into chat components, either as a short summary with one
 * line per spawn detail or as a full report per detail. The summary is static and needs no player.
 * The full report goes through an instance whose optional player is used only to tag the biome
 * that player is standing in. buildMessage walks the sections and hands each detail to
 * buildDetailMessage, which joins the rarity, biomes, conditions, weight multipliers and position
 * type in that order. All wording comes from translation keys through the styled helper, so the
 * argument order at each call must match the placeholders in the language file.
 */
package com.jalledex.cobblemon.spawn;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.SpawningConditionDescriber;
import com.jalledex.cobblemon.WeightMultiplierDescriber;
import com.jalledex.cobblemon.menu.spawndetail.SpawnBucketPosition;
import com.jalledex.cobblemon.menu.spawndetail.SpawnBucketRarity;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailColoredLineFormatter;
import com.jalledex.util.MessageManager;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

public final class SpawnDetailFormatter {
    /**
     * May be null; buildDetailMessage checks it and then adds no "you are here" tag.
     */
    private final class_1657 player;

    private SpawnDetailFormatter(class_1657 player) {
        this.player = player;
    }

    /**
     * Passing null is allowed and gives a report with no player-specific marker.
     */
    public static SpawnDetailFormatter forPlayer(class_1657 player) {
        return new SpawnDetailFormatter(player);
    }

    /**
     * The separating newline goes before every detail except the first, so there is no leading
     * blank line. For example, sections holding 1 and 2 details give three summary lines followed
     * by the hint line. Sections with no details add nothing.
     */
    public static class_2561 buildSummaryMessage(SpawnLookupHelper.ResolvedPokemon pokemon) {
        // Without spawn details, only the error line is returned and the full-details hint is left
        // out.
        if (!pokemon.hasSpawnDetails()) {
            return styled("commands.wheredoesitspawn.no_spawn_location", class_124.field_1061, quoted(pokemon.displayName()));
        }

        class_5250 result = class_2561.method_43473();
        boolean firstDetail = true;
        for (SpawnLookupHelper.SpawnSection section : pokemon.sections()) {
            for (PokemonSpawnDetail detail : section.details()) {
                if (!firstDetail) {
                    result = result.method_10852(class_2561.method_43470("\n"));
                }
                firstDetail = false;
                // The arguments go to the key's placeholders in this order: quoted section name,
                // bucket, number of valid biomes, number of conditions, position type.
                result = result.method_10852(styled(
                        "commands.wheredoesitspawn.spawn_location.summary",
                        class_124.field_1077,
                        quoted(section.displayName()),
                        literal(detail.getBucket(), class_124.field_1060),
                        literal(String.valueOf(detail.getValidBiomes().size()), class_124.field_1060),
                        literal(String.valueOf(detail.getConditions().size()), class_124.field_1060),
                        SpawnBucketPosition.asComponent(detail.getSpawnablePositionType())
                ));
            }
        }
        // The hint is added after a newline so it sits on its own line below the last summary
        // line.
        return result
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(styled(
                        "commands.wheredoesitspawn.spawn_location.summary.full_details_hint",
                        class_124.field_1080
                ));
    }

    /**
     * firstSection flips only when a non-empty section is written, so skipped sections leave no
     * stray blank lines. Real sections are separated by one blank line, and each detail starts on
     * a new line under its section header.
     */
    public class_2561 buildMessage(SpawnLookupHelper.ResolvedPokemon pokemon) {
        if (!pokemon.hasSpawnDetails()) {
            return styled("commands.wheredoesitspawn.no_spawn_location", class_124.field_1061, quoted(pokemon.displayName()));
        }

        class_5250 result = class_2561.method_43473();
        boolean firstSection = true;
        for (SpawnLookupHelper.SpawnSection section : pokemon.sections()) {
            if (section.details().isEmpty()) {
                continue;
            }
            if (!firstSection) {
                result = result.method_10852(class_2561.method_43470("\n\n"));
            }
            firstSection = false;
            result = result.method_10852(styled(
                    "commands.wheredoesitspawn.spawn_location.found",
                    class_124.field_1077,
                    quoted(section.displayName())
            ));
            for (PokemonSpawnDetail detail : section.details()) {
                result = result
                        .method_10852(class_2561.method_43470("\n"))
                        .method_10852(buildDetailMessage(detail));
            }
        }
        return result;
    }

    /**
     * Every block except rarity and the position type ends with its own newline, and an empty
     * block is an empty component, so missing blocks leave no gaps. The position type always comes
     * last, with no trailing newline.
     */
    private class_2561 buildDetailMessage(PokemonSpawnDetail pokemonDetail) {
        // Built once and reused for every listed biome that matches the player's biome.
        class_2561 youAreHereComponent = styled(
                "commands.wheredoesitspawn.spawn_location.biomes.item.you_are_here",
                class_124.field_1080
        );

        class_5250 biomes = styled("commands.wheredoesitspawn.spawn_location.biomes", class_124.field_1060)
                .method_10852(class_2561.method_43470("\n"));

        // Declared biome filters are listed above the concrete biome ids.
        // buildSpawnConditionsBlock reads the same list to drop the matching condition lines, so
        // the filters are not shown twice.
        List<String> declaredFilters = SpawningConditionDescriber.collectDeclaredBiomeFilters(pokemonDetail);
        if (!declaredFilters.isEmpty()) {
            biomes = biomes
                    .method_10852(class_2561.method_43471("screen.cobblemon-where_does_it_spawn.spawn_detail.section.biome_tags").method_27692(class_124.field_1065))
                    .method_10852(class_2561.method_43470("\n"));
            for (String tag : declaredFilters) {
                biomes = biomes
                        .method_10852(styled(
                                "commands.wheredoesitspawn.spawn_location.conditions.item",
                                class_124.field_1080,
                                literal(tag, class_124.field_1054)
                        ))
                        .method_10852(class_2561.method_43470("\n"));
            }
        }

        // The player's biome is read again on each pass, and the match is case-insensitive on the
        // full id string, so "Minecraft:Plains" matches "minecraft:plains".
        for (class_2960 biome : pokemonDetail.getValidBiomes()) {
            // Stays empty when there is no player or no match, so the item's placeholder renders
            // as nothing.
            class_2561 youAreHere = class_2561.method_43473();
            if (player != null) {
                String playerBiome = player.method_37908().method_23753(player.method_24515()).method_55840().toLowerCase(Locale.ROOT);
                if (playerBiome.equals(biome.toString().toLowerCase(Locale.ROOT))) {
                    youAreHere = youAreHereComponent;
                }
            }
            class_2561 biomeItem = styled(
                    "commands.wheredoesitspawn.spawn_location.biomes.item",
                    class_124.field_1080,
                    literal(biome.toString(), class_124.field_1060),
                    youAreHere
            );
            biomes = biomes.method_10852(biomeItem).method_10852(class_2561.method_43470("\n"));
        }

        // No formatting is applied at this level; any styling comes from the component that
        // SpawnBucketRarity returns.
        class_2561 rarity = class_2561.method_43469(
                "commands.wheredoesitspawn.spawn_location.rarity",
                SpawnBucketRarity.asComponent(pokemonDetail.getBucket())
        );
        class_2561 spawnablePositionType = styled(
                "commands.wheredoesitspawn.spawn_location.spawnable_position_type",
                class_124.field_1060,
                SpawnBucketPosition.asComponent(pokemonDetail.getSpawnablePositionType())
        );

        class_2561 conditions = buildSpawnConditionsBlock(pokemonDetail);

        // Stays an empty component when there are no multipliers, so no header is shown.
        class_5250 weightMultipliers = class_2561.method_43473();
        if (!pokemonDetail.getWeightMultipliers().isEmpty()) {
            weightMultipliers = styled("commands.wheredoesitspawn.spawn_location.weight_multipliers", class_124.field_1060)
                    .method_10852(class_2561.method_43470("\n"));
            for (WeightMultiplier weightMultiplier : pokemonDetail.getWeightMultipliers()) {
                weightMultipliers = weightMultipliers
                        .method_10852(styled(
                                "commands.wheredoesitspawn.spawn_location.weight_multipliers.item",
                                class_124.field_1080,
                                SpawnDetailColoredLineFormatter.toChatComponent(WeightMultiplierDescriber.describeSegments(weightMultiplier))
                        ))
                        .method_10852(class_2561.method_43470("\n"));
            }
        }

        return class_2561.method_43473()
                .method_10852(rarity)
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(biomes)
                .method_10852(conditions)
                .method_10852(weightMultipliers)
                .method_10852(spawnablePositionType);
    }

    /**
     * Returns an empty component when the describer reports no condition lines, so no header
     * appears with nothing under it.
     */
    private class_2561 buildSpawnConditionsBlock(PokemonSpawnDetail pokemonDetail) {
        if (!SpawningConditionDescriber.spawnDetailWouldShowConditionLines(pokemonDetail)) {
            return class_2561.method_43473();
        }
        class_5250 conditions = styled("commands.wheredoesitspawn.spawn_location.conditions", class_124.field_1060)
                .method_10852(class_2561.method_43470("\n"));

        List<String> biomeTags = SpawningConditionDescriber.collectDeclaredBiomeFilters(pokemonDetail);
        // Filtering is on only when declared biome filters exist, because only then have they
        // already been shown in the biomes block.
        boolean skipDuplicateBiomeFilters = !biomeTags.isEmpty();

        for (SpawningCondition<?> condition : pokemonDetail.getConditions()) {
            for (String part : SpawningConditionDescriber.describeParts(condition)) {
                // The prefix check depends on describeParts producing exactly "Biome Filters:" at
                // the start of that line; any change to that wording turns the filter off.
                if (skipDuplicateBiomeFilters && part.startsWith("Biome Filters:")) {
                    continue;
                }
                conditions = conditions
                        .method_10852(styled(
                                "commands.wheredoesitspawn.spawn_location.conditions.item",
                                class_124.field_1080,
                                SpawnDetailColoredLineFormatter.toChatComponent(
                                        SpawnDetailColoredLineFormatter.segmentsForConditionLine(part)
                                )
                        ))
                        .method_10852(class_2561.method_43470("\n"));
            }
        }
        return conditions;
    }

    /**
     * Copies the looked-up message into a mutable component and applies the formatting to that
     * copy.
     */
    private static class_5250 styled(String key, class_124 formatting, Object... args) {
        return MessageManager.message(key, args).method_27661().method_27692(formatting);
    }

    private static class_2561 literal(String value, class_124 formatting) {
        return class_2561.method_43470(value).method_27692(formatting);
    }

    /**
     * Wraps the value in double quotes, so pikachu becomes "pikachu".
     */
    private static class_2561 quoted(String value) {
        return literal("\"" + value + "\"", class_124.field_1054);
    }
}
