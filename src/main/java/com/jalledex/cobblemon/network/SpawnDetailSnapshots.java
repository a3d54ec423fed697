/*
 * Turns a resolved spawn lookup into unmodifiable snapshot records that can be written to the
 * network. buildForPlayer walks each section and each spawn detail. It drops details that the
 * biome check would hide, and sections left with no cards. It hands each remaining detail to
 * buildCard. buildCard gathers biome listings, condition rows and weight multiplier lines from the
 * describer and resolver helpers, checking filters against the biome and block registries reached
 * through the player. The small converters copy describer rows into network records and wrap
 * nullable icons in Optional.
 */
package com.jalledex.cobblemon.network;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.SpawningConditionDescriber;
import com.jalledex.cobblemon.WeightMultiplierDescriber;
import com.jalledex.cobblemon.menu.spawndetail.DeclaredBiomeFilterResolver;
import com.jalledex.cobblemon.menu.spawndetail.DeclaredBlockFilterResolver;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailColoredLineFormatter;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailMetadata;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5455;
import net.minecraft.class_7924;

/**
 * Holds only static builders, and every list it returns is made with List.copyOf, so callers
 * always get unmodifiable lists.
 */
public final class SpawnDetailSnapshots {

    private SpawnDetailSnapshots() {}

    /**
     * Builds one section snapshot per resolved section, keeping both section order and detail
     * order. For example, a section whose two details are both hidden by the biome check produces
     * no snapshot at all, while one hidden and one shown detail give a snapshot with a single
     * card.
     */
    public static List<SpawnSectionSnapshot> buildForPlayer(
            class_3222 player,
            SpawnLookupHelper.ResolvedPokemon resolved
    ) {
        // Both registries come from the registry access reached through the player, so biome and
        // block filters are resolved against the entries registered there.
        class_5455 registryAccess = player.method_51469().method_30349();
        class_2378<class_1959> biomeRegistry = registryAccess.method_30530(class_7924.field_41236);
        class_2378<class_2248> blockRegistry = registryAccess.method_30530(class_7924.field_41254);

        List<SpawnSectionSnapshot> out = new ArrayList<>();
        for (SpawnLookupHelper.SpawnSection section : resolved.sections()) {
            List<SpawnDetailCardSnapshot> cards = new ArrayList<>();
            for (PokemonSpawnDetail detail : section.details()) {
                // A detail the biome resolver reports as hidden gets no card, and it is skipped
                // before any condition or weight work is done for it.
                if (DeclaredBiomeFilterResolver.detailWouldBeHiddenForEmptyPositiveBiomes(detail, biomeRegistry)) {
                    continue;
                }
                cards.add(buildCard(detail, biomeRegistry, blockRegistry));
            }
            // Sections whose details were all skipped are left out, so the result never holds a
            // section with zero cards.
            if (!cards.isEmpty()) {
                out.add(new SpawnSectionSnapshot(section.formKey(), section.displayName(), List.copyOf(cards)));
            }
        }
        return List.copyOf(out);
    }

    /**
     * Collects everything one card shows. Condition rows are gathered only when showConditions is
     * true; otherwise those eight lists stay empty. Biome listings and weight lines are filled in
     * either case.
     */
    private static SpawnDetailCardSnapshot buildCard(
            PokemonSpawnDetail detail,
            class_2378<class_1959> biomeRegistry,
            class_2378<class_2248> blockRegistry
    ) {
        // The full declared filter list feeds both the visible subset and the standalone biome
        // lookup, and it alone sets the duplicate-skip flag below, so filters the resolver hides
        // still count there.
        List<String> allBiomeTags = SpawningConditionDescriber.collectDeclaredBiomeFilters(detail);
        List<String> biomeTags = DeclaredBiomeFilterResolver.visibleDeclaredBiomeFilters(allBiomeTags, biomeRegistry);
        List<class_2960> standalone = DeclaredBiomeFilterResolver.standaloneValidBiomes(detail, allBiomeTags, biomeRegistry);
        // True when either listing has an entry; for example, no visible tags but one standalone
        // biome still gives true.
        boolean hasAnyBiomeListing = !biomeTags.isEmpty() || !standalone.isEmpty();

        boolean showConditions = SpawningConditionDescriber.spawnDetailWouldShowConditionLines(detail);

        List<SpawnDetailBlockFilterGroup> blockFilterGroups = new ArrayList<>();
        List<SpawnDetailLightLevelRow> lightLevelRows = new ArrayList<>();
        List<SpawnDetailYValueRow> yValueRows = new ArrayList<>();
        List<SpawnDetailStructureGroup> structureGroups = new ArrayList<>();
        List<SpawnDetailBooleanConditionRow> booleanConditionRows = new ArrayList<>();
        List<SpawnDetailLabeledValueRow> labeledValueRows = new ArrayList<>();
        List<SpawnDetailListConditionGroup> listConditionGroups = new ArrayList<>();
        List<String> conditionLines = new ArrayList<>();

        if (showConditions) {
            // Set from the unfiltered list, so any declared biome filter, visible or not, makes it
            // true before it reaches the text describer.
            boolean skipDuplicateBiomeFilters = !allBiomeTags.isEmpty();
            // Each condition adds to all eight collections in turn, so every list holds the first
            // condition's rows followed by those of later conditions.
            for (SpawningCondition<?> condition : detail.getConditions()) {
                for (SpawningConditionDescriber.BlockFilterGroup group :
                        SpawningConditionDescriber.collectBlockFilterGroups(condition)) {
                    List<String> visible = DeclaredBlockFilterResolver.visibleDeclaredBlockFilters(group.filters(), blockRegistry);
                    // A block filter group whose filters are all hidden by the registry check is
                    // dropped rather than sent with an empty list.
                    if (!visible.isEmpty()) {
                        blockFilterGroups.add(new SpawnDetailBlockFilterGroup(group.label(), List.copyOf(visible)));
                    }
                }
                for (SpawningConditionDescriber.LightLevelRow row : SpawningConditionDescriber.collectLightLevelRows(condition)) {
                    lightLevelRows.add(new SpawnDetailLightLevelRow(row.label(), List.copyOf(row.iconLevels())));
                }
                for (SpawningConditionDescriber.YValueRow row : SpawningConditionDescriber.collectYValueRows(condition)) {
                    yValueRows.add(toYValueRow(row));
                }
                for (SpawningConditionDescriber.StructureGroup group : SpawningConditionDescriber.collectStructureGroups(condition)) {
                    structureGroups.add(toStructureGroup(group));
                }
                for (SpawningConditionDescriber.BooleanConditionRow row :
                        SpawningConditionDescriber.collectBooleanConditionRows(condition)) {
                    booleanConditionRows.add(new SpawnDetailBooleanConditionRow(row.label(), row.value()));
                }
                for (SpawningConditionDescriber.LabeledValueRow row :
                        SpawningConditionDescriber.collectLabeledValueRows(condition)) {
                    labeledValueRows.add(toLabeledValueRow(row));
                }
                for (SpawningConditionDescriber.ListConditionGroup group :
                        SpawningConditionDescriber.collectListConditionGroups(condition)) {
                    listConditionGroups.add(new SpawnDetailListConditionGroup(
                            group.label(),
                            List.copyOf(group.entries())
                    ));
                }
                for (String part : SpawningConditionDescriber.describeNonBlockSpawnConditionParts(condition, skipDuplicateBiomeFilters)) {
                    conditionLines.add(part);
                }
            }
        }

        // One colored line per weight multiplier, built whether or not condition lines are shown.
        List<SpawnDetailColoredLine> weightLines = new ArrayList<>();
        for (WeightMultiplier multiplier : detail.getWeightMultipliers()) {
            weightLines.add(new SpawnDetailColoredLine(
                    SpawnDetailColoredLineFormatter.toNetworkSegments(WeightMultiplierDescriber.describeSegments(multiplier))));
        }

        // Arguments are positional and must follow the component order of SpawnDetailCardSnapshot.
        return new SpawnDetailCardSnapshot(
                SpawnDetailMetadata.cobblemonDisplayName(detail.getBucket()),
                SpawnDetailMetadata.cobblemonDisplayName(detail.getSpawnablePositionType()),
                SpawnDetailMetadata.sourceNamespace(detail),
                SpawnDetailMetadata.detailId(detail),
                List.copyOf(biomeTags),
                List.copyOf(standalone),
                hasAnyBiomeListing,
                showConditions,
                List.copyOf(blockFilterGroups),
                List.copyOf(lightLevelRows),
                List.copyOf(yValueRows),
                List.copyOf(structureGroups),
                List.copyOf(booleanConditionRows),
                List.copyOf(labeledValueRows),
                List.copyOf(listConditionGroups),
                List.copyOf(conditionLines),
                List.copyOf(weightLines)
        );
    }

    /**
     * Copies a labeled value row, turning null block and block filter icons into empty Optionals
     * so the network record holds no null icon.
     */
    private static SpawnDetailLabeledValueRow toLabeledValueRow(SpawningConditionDescriber.LabeledValueRow row) {
        List<SpawnDetailColoredTextSegment> segments = new ArrayList<>();
        for (SpawningConditionDescriber.ColoredTextSegment segment : row.segments()) {
            segments.add(new SpawnDetailColoredTextSegment(
                    segment.text(),
                    segment.color(),
                    Optional.ofNullable(segment.blockIcon()),
                    Optional.ofNullable(segment.blockFilterIcon())
            ));
        }
        return new SpawnDetailLabeledValueRow(row.label(), List.copyOf(segments));
    }

    /**
     * Copies each entry's display text and color, keeping entry order under the group's label.
     */
    private static SpawnDetailStructureGroup toStructureGroup(SpawningConditionDescriber.StructureGroup group) {
        List<SpawnDetailStructureEntry> entries = new ArrayList<>();
        for (SpawningConditionDescriber.StructureEntry entry : group.entries()) {
            entries.add(new SpawnDetailStructureEntry(entry.display(), entry.color()));
        }
        return new SpawnDetailStructureGroup(group.label(), List.copyOf(entries));
    }

    /**
     * Same segment conversion as toLabeledValueRow, with null icons becoming empty Optionals,
     * applied to a Y value row.
     */
    private static SpawnDetailYValueRow toYValueRow(SpawningConditionDescriber.YValueRow row) {
        List<SpawnDetailColoredTextSegment> segments = new ArrayList<>();
        for (SpawningConditionDescriber.ColoredTextSegment segment : row.segments()) {
            segments.add(new SpawnDetailColoredTextSegment(
                    segment.text(),
                    segment.color(),
                    Optional.ofNullable(segment.blockIcon()),
                    Optional.ofNullable(segment.blockFilterIcon())
            ));
        }
        return new SpawnDetailYValueRow(row.label(), List.copyOf(segments));
    }
}
