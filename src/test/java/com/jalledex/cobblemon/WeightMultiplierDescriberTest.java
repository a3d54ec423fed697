/*
 * Builds weight multipliers from hand-made conditions and anticonditions and checks
 * WeightMultiplierDescriber's plain sentence and its coloured segments. The sentence is the factor
 * with an x, then "while" and the condition phrases joined by "and", then "unless" and the
 * anticondition phrases. The first segment's colour differs between a factor above one and one
 * below.
 */
package com.jalledex.cobblemon;

import static com.jalledex.cobblemon.SpawningConditionDescriberTest.id;
import static com.jalledex.cobblemon.SpawningConditionDescriberTest.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.conditional.RegistryLikeIdentifierCondition;
import com.cobblemon.mod.common.api.spawning.TimeRange;
import com.cobblemon.mod.common.api.spawning.condition.FishingSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SeafloorTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;
import com.jalledex.cobblemon.SpawningConditionDescriber.ColoredTextSegment;
import java.util.List;
import kotlin.ranges.IntRange;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

/** The rules that turn a weight multiplier into one coloured line of the detail screen. */
class WeightMultiplierDescriberTest {
    @Test
    void aBoostReadsItsConditionsAndAnticonditionsInGreen() {
        WeightMultiplier multiplier = new WeightMultiplier(2.0f);
        SpawningCondition<Object> when = new SpawningCondition<>();
        when.raining = true;
        when.moonPhase = "full";
        // This range reads as Dusk. The phrases come out as moon phase, rain, then time, not in
        // the order the fields are set.
        when.timeRange = new TimeRange(List.of(new IntRange(11834, 13701)));
        multiplier.getConditions().add(when);
        SpawningCondition<Object> unless = new SpawningCondition<>();
        unless.minX = -5;
        unless.maxX = 5;
        unless.slimeChunk = true;
        multiplier.getAnticonditions().add(unless);
        assertEquals("2x while during a Full moon and it's raining and Dusk unless x is -5 to 5 and in a slime chunk",
                WeightMultiplierDescriber.describe(multiplier));
        List<ColoredTextSegment> segments = WeightMultiplierDescriber.describeSegments(multiplier);
        // The first segment carries the colour for a boost, here the factor 2.0.
        assertEquals(0xFF88DD88, segments.getFirst().color());
    }

    @Test
    void aCutIsRedAndBlockPhrasesCarryTheirIcons() {
        WeightMultiplier multiplier = new WeightMultiplier(0.5f);
        SeafloorTypeSpawningCondition<Object> on = new SeafloorTypeSpawningCondition<>();
        // The seafloor's base blocks and the fishing lure range are two conditions, and their
        // phrases are joined by "and" in the order they were added.
        on.neededBaseBlocks = List.of(new RegistryLikeIdentifierCondition<>(id("gravel")), tag(class_7924.field_41254, "sand"));
        multiplier.getConditions().add(on);
        FishingSpawningCondition lure = new FishingSpawningCondition();
        lure.minLureLevel = 1;
        lure.maxLureLevel = 3;
        multiplier.getConditions().add(lure);
        List<ColoredTextSegment> segments = WeightMultiplierDescriber.describeSegments(multiplier);
        assertEquals("0.5x while on minecraft:gravel and #minecraft:sand and Lure enchantment Level I to Level III",
                WeightMultiplierDescriber.describe(multiplier));
        assertEquals(0xFFFF8888, segments.getFirst().color());
        // Icons sit at fixed segment indexes: the gravel id's block icon at index 3 and the sand
        // tag's filter icon at index 5. Any segment added before them shifts both indexes.
        assertEquals(id("gravel"), segments.get(3).blockIcon());
        assertEquals("#minecraft:sand", segments.get(5).blockFilterIcon());
    }
}
