/*
 * Builds Cobblemon spawning conditions, spawn details and weight multipliers by hand and checks
 * what SpawningConditionDescriber makes of them. The checks cover the structured rows and groups
 * the detail screen draws and the plain lines left over for anything else. The static helpers id
 * and tag are also imported by WeightMultiplierDescriberTest, so a change to them affects both
 * classes.
 */
package com.jalledex.cobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.conditional.RegistryLikeIdentifierCondition;
import com.cobblemon.mod.common.api.conditional.RegistryLikeTagCondition;
import com.cobblemon.mod.common.api.spawning.TimeRange;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.FishingSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.GroundedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SeafloorTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SubmergedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;
import com.jalledex.cobblemon.SpawningConditionDescriber.BooleanConditionRow;
import com.jalledex.cobblemon.SpawningConditionDescriber.ColoredTextSegment;
import com.jalledex.cobblemon.SpawningConditionDescriber.LabeledValueRow;
import com.jalledex.cobblemon.SpawningConditionDescriber.LightLevelRow;
import com.mojang.datafixers.util.Either;
import java.util.List;
import kotlin.ranges.IntRange;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

/** The rules that turn each kind of spawning condition into the detail screen's rows and leftover lines. */
class SpawningConditionDescriberTest {
    /**
     * Every id built here is in the minecraft namespace, so each expected string reads
     * minecraft:<path>.
     */
    static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }

    /**
     * Wraps a tag key of the given registry as a tag condition; the describer shows it with a
     * leading #, as in #minecraft:sand.
     */
    static <T> RegistryLikeCondition<T> tag(class_5321<? extends class_2378<T>> registry, String path) {
        return new RegistryLikeTagCondition<>(class_6862.method_40092(registry, id(path)));
    }

    /**
     * Flattens each row to label=text, joining its segments' texts with no separator, so
     * assertions check wording and ignore colours.
     */
    static List<String> labels(List<LabeledValueRow> rows) {
        return rows.stream().map(row -> row.label() + "=" + row.segments().stream().map(ColoredTextSegment::text).reduce("", String::concat)).toList();
    }

    @Test
    void structuredPartsLeaveNoLeftoverLineAndTheRestStays() {
        SubmergedTypeSpawningCondition<Object> submerged = new SubmergedTypeSpawningCondition<>();
        // Of all the fields set here, only biomes survives as a leftover line, and only while the
        // second argument is false. Every other field yields no leftover line either way.
        submerged.minX = -5;
        submerged.maxX = 5;
        submerged.minZ = 1;
        submerged.minY = 30;
        submerged.minLight = 2;
        submerged.maxSkyLight = 9;
        submerged.raining = true;
        submerged.moonPhase = "full";
        // This range is what the Time row below reads as Night Time.
        submerged.timeRange = new TimeRange(List.of(new IntRange(12542, 23459)));
        submerged.minDepth = 2;
        submerged.fluidIsSource = false;
        submerged.fluid = new RegistryLikeIdentifierCondition<>(id("water"));
        submerged.neededNearbyBlocks = List.of(tag(class_7924.field_41254, "sand"));
        submerged.structures = List.of(Either.left(id("shipwreck")));
        submerged.dimensions = List.of(id("overworld"));
        submerged.markers = List.of("near_bell");
        submerged.appendages = List.of(new AppendageCondition("near_villager"));
        submerged.minHeight = 3;
        submerged.biomes = List.of(tag(class_7924.field_41236, "is_ocean"));
        // The flag decides whether biome filters are dropped: false keeps the Biome Filters line,
        // true leaves an empty list.
        assertEquals(List.of("Biome Filters:\n    - Biome tag #minecraft:is_ocean"),
                SpawningConditionDescriber.describeNonBlockSpawnConditionParts(submerged, false));
        assertEquals(List.of(), SpawningConditionDescriber.describeNonBlockSpawnConditionParts(submerged, true));

        FishingSpawningCondition fishing = new FishingSpawningCondition();
        fishing.minLureLevel = 2;
        assertEquals(List.of(), SpawningConditionDescriber.describeNonBlockSpawnConditionParts(fishing, true));
        // A minimum lure level of 2 alone gives one row, as a Roman numeral followed by "or
        // higher".
        assertEquals(List.of("Lure enchantment=Level II or higher"), labels(SpawningConditionDescriber.collectLabeledValueRows(fishing)));
        // Rows come in the order Time, Moon phase, X, Z, Height, Depth, In-Fluid. minX -5 with
        // maxX 5 gives "-5 to 5", while a lone minimum such as minZ 1 gives "at least 1". raining,
        // light levels and minY add no labelled row.
        assertEquals(List.of("Time=Night Time", "Moon phase=full", "X=-5 to 5", "Z=at least 1", "Height=at least 3",
                "Depth=at least 2", "In-Fluid=minecraft:water"), labels(SpawningConditionDescriber.collectLabeledValueRows(submerged)));
    }

    @Test
    void rowsOfEachKind() {
        GroundedTypeSpawningCondition<Object> grounded = new GroundedTypeSpawningCondition<>();
        grounded.canSeeSky = false;
        // Equal block light bounds collapse to the single level 7, and sky light -3 to 20 comes
        // out as 0 to 15, as the light-row assertion shows.
        grounded.minLight = 7;
        grounded.maxLight = 7;
        grounded.minSkyLight = -3;
        grounded.maxSkyLight = 20;
        // 0 to 23999 is the whole day, so no Time row is made.
        grounded.timeRange = new TimeRange(List.of(new IntRange(0, 23999)));
        grounded.neededNearbyBlocks = List.of(tag(class_7924.field_41254, "logs"));
        grounded.neededBaseBlocks = List.of(new RegistryLikeIdentifierCondition<>(id("grass_block")), tag(class_7924.field_41254, "dirt"));
        // Either.left is a single structure id, shown as is; Either.right is a structure tag,
        // shown with a leading #.
        grounded.structures = List.of(Either.left(id("village_plains")), Either.right(class_6862.method_40092(class_7924.STRUCTURE, id("village"))));
        grounded.markers = List.of("near_bell");
        // maxY alone is enough for a Y-value row.
        grounded.maxY = 60;

        assertEquals(List.of(new BooleanConditionRow("Can See Sky", false)), SpawningConditionDescriber.collectBooleanConditionRows(grounded));
        assertEquals(List.of(new LightLevelRow("Block light", List.of(7)), new LightLevelRow("Sky light", List.of(0, 15))),
                SpawningConditionDescriber.collectLightLevelRows(grounded));
        assertEquals(List.of(), SpawningConditionDescriber.collectLabeledValueRows(grounded), "the whole day adds no Time row");
        assertEquals(List.of(new SpawningConditionDescriber.BlockFilterGroup("Needed nearby blocks", List.of("#minecraft:logs")),
                        new SpawningConditionDescriber.BlockFilterGroup("Needed base blocks", List.of("minecraft:grass_block", "#minecraft:dirt"))),
                SpawningConditionDescriber.collectBlockFilterGroups(grounded));
        assertEquals(List.of("minecraft:village_plains", "#minecraft:village"), SpawningConditionDescriber.collectStructureGroup(grounded)
                .orElseThrow().entries().stream().map(SpawningConditionDescriber.StructureEntry::display).toList());
        assertEquals("Markers", SpawningConditionDescriber.collectListConditionGroups(grounded).getFirst().label());
        assertEquals("Y-value", SpawningConditionDescriber.collectYValueRow(grounded).orElseThrow().label());

        SeafloorTypeSpawningCondition<Object> seafloor = new SeafloorTypeSpawningCondition<>();
        seafloor.neededBaseBlocks = List.of(tag(class_7924.field_41254, "sand"));
        // A seafloor condition's base blocks land in the same "Needed base blocks" group as a
        // grounded one's.
        assertEquals("Needed base blocks", SpawningConditionDescriber.collectBlockFilterGroups(seafloor).getFirst().label());
    }

    @Test
    void declaredBiomeFiltersComeFromTheConditionsAndTheMultipliers() {
        PokemonSpawnDetail detail = new PokemonSpawnDetail();
        SpawningCondition<Object> condition = new SpawningCondition<>();
        condition.biomes = List.of(tag(class_7924.field_41236, "is_forest"), new RegistryLikeIdentifierCondition<>(id("plains")));
        detail.getConditions().add(condition);
        WeightMultiplier multiplier = new WeightMultiplier(0.5f);
        SpawningCondition<Object> unless = new SpawningCondition<>();
        unless.biomes = List.of(tag(class_7924.field_41236, "is_forest"));
        multiplier.getAnticonditions().add(unless);
        detail.getWeightMultipliers().add(multiplier);
        // Condition biomes come first, in order, then each multiplier anticondition biome with a
        // "not " prefix. The same tag in both places gives two separate entries.
        assertEquals(List.of("#minecraft:is_forest", "minecraft:plains", "not #minecraft:is_forest"),
                SpawningConditionDescriber.collectDeclaredBiomeFilters(detail));
        // This detail has biome filters and nothing else, so it would show no condition line.
        assertFalse(SpawningConditionDescriber.spawnDetailWouldShowConditionLines(detail),
                "biome filters alone show no condition lines");
    }
}
