/*
 * Holds everything one spawn card needs to render and moves it across the network in one codec.
 * The top-level codec splits the seventeen components into four private group records, encodes
 * each group in turn, and rebuilds the full record from the four decoded groups. The wire order
 * follows the groups, not the component order: the two flags are declared seventh and eighth but
 * are sent in the last group with the weight lines.
 */
package com.jalledex.cobblemon.network;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Display-ready snapshot for one spawn card.
 *
 * The fields are split into several sub-records so each part fits one composite codec.
 */
public record SpawnDetailCardSnapshot(
        String rarityLabel,
        String positionLabel,
        Optional<String> titleNamespace,
        Optional<String> titleDetailId,
        List<String> biomeTags,
        List<class_2960> standaloneBiomes,
        boolean hasAnyBiomeListing,
        boolean showConditions,
        List<SpawnDetailBlockFilterGroup> blockFilterGroups,
        List<SpawnDetailLightLevelRow> lightLevelRows,
        List<SpawnDetailYValueRow> yValueRows,
        List<SpawnDetailStructureGroup> structureGroups,
        List<SpawnDetailBooleanConditionRow> booleanConditionRows,
        List<SpawnDetailLabeledValueRow> labeledValueRows,
        List<SpawnDetailListConditionGroup> listConditionGroups,
        List<String> conditionLines,
        List<SpawnDetailColoredLine> weightMultiplierLines
) {
    /**
     * The first group on the wire holds the two labels, the two optional title parts and both
     * biome lists. Empty title parts decode back as Optional.empty(), and the standalone biomes
     * are written with the field_48267 codec of class_2960, wrapped in a list.
     */
    private record CardBiomesAndTitles(
            String rarityLabel,
            String positionLabel,
            Optional<String> titleNamespace,
            Optional<String> titleDetailId,
            List<String> biomeTags,
            List<class_2960> standaloneBiomes
    ) {
        private static final class_9139<class_9129, CardBiomesAndTitles> CODEC = class_9139.method_58025(
                class_9135.field_48554,
                CardBiomesAndTitles::rarityLabel,
                class_9135.field_48554,
                CardBiomesAndTitles::positionLabel,
                class_9135.method_56382(class_9135.field_48554),
                CardBiomesAndTitles::titleNamespace,
                class_9135.method_56382(class_9135.field_48554),
                CardBiomesAndTitles::titleDetailId,
                class_9135.field_48554.method_56433(class_9135.method_56363()),
                CardBiomesAndTitles::biomeTags,
                class_2960.field_48267.method_56433(class_9135.method_56363()),
                CardBiomesAndTitles::standaloneBiomes,
                CardBiomesAndTitles::new
        );
    }

    /**
     * Holds the two condition lists that do not fit in the six pairs of the structured group. It
     * is encoded as the last field of that group, after the boolean rows.
     */
    private record CardExtraConditionRows(
            List<SpawnDetailLabeledValueRow> labeledValueRows,
            List<SpawnDetailListConditionGroup> listConditionGroups
    ) {
        private static final class_9139<class_9129, CardExtraConditionRows> CODEC = class_9139.method_56435(
                SpawnDetailLabeledValueRow.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardExtraConditionRows::labeledValueRows,
                SpawnDetailListConditionGroup.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardExtraConditionRows::listConditionGroups,
                CardExtraConditionRows::new
        );
    }

    /**
     * The second group holds five lists of condition rows plus the nested extra group, so its six
     * codec pairs cover seven card components.
     */
    private record CardStructuredConditions(
            List<SpawnDetailBlockFilterGroup> blockFilterGroups,
            List<SpawnDetailLightLevelRow> lightLevelRows,
            List<SpawnDetailYValueRow> yValueRows,
            List<SpawnDetailStructureGroup> structureGroups,
            List<SpawnDetailBooleanConditionRow> booleanConditionRows,
            CardExtraConditionRows extra
    ) {
        private static final class_9139<class_9129, CardStructuredConditions> CODEC = class_9139.method_58025(
                SpawnDetailBlockFilterGroup.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardStructuredConditions::blockFilterGroups,
                SpawnDetailLightLevelRow.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardStructuredConditions::lightLevelRows,
                SpawnDetailYValueRow.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardStructuredConditions::yValueRows,
                SpawnDetailStructureGroup.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardStructuredConditions::structureGroups,
                SpawnDetailBooleanConditionRow.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardStructuredConditions::booleanConditionRows,
                CardExtraConditionRows.CODEC,
                CardStructuredConditions::extra,
                CardStructuredConditions::new
        );
    }

    /**
     * The third group wraps only the plain string condition lines, so the top-level codec gets one
     * value for each of its four slots.
     */
    private record CardPlainConditionLines(List<String> conditionLines) {
        private static final class_9139<class_9129, CardPlainConditionLines> CODEC = class_9139.method_56434(
                class_9135.field_48554.method_56433(class_9135.method_56363()),
                CardPlainConditionLines::conditionLines,
                CardPlainConditionLines::new
        );
    }

    /**
     * The fourth and last group holds both flags first and then the colored weight multiplier
     * lines.
     */
    private record CardFlagsAndWeight(
            boolean hasAnyBiomeListing,
            boolean showConditions,
            List<SpawnDetailColoredLine> weightMultiplierLines
    ) {
        private static final class_9139<class_9129, CardFlagsAndWeight> CODEC = class_9139.method_56436(
                class_9135.field_48547,
                CardFlagsAndWeight::hasAnyBiomeListing,
                class_9135.field_48547,
                CardFlagsAndWeight::showConditions,
                SpawnDetailColoredLine.STREAM_CODEC.method_56433(class_9135.method_56363()),
                CardFlagsAndWeight::weightMultiplierLines,
                CardFlagsAndWeight::new
        );
    }

    /**
     * When encoding, each lambda copies the snapshot's components into a new group record, so the
     * group records exist only while a card is being sent. When decoding, the final lambda unpacks
     * the four groups back into component order and reaches the two nested lists through
     * structured.extra(). To add a component, update a group record, its codec, the matching
     * lambda here and this constructor call.
     */
    public static final class_9139<class_9129, SpawnDetailCardSnapshot> STREAM_CODEC = class_9139.method_56905(
            CardBiomesAndTitles.CODEC,
            value -> new CardBiomesAndTitles(value.rarityLabel(), value.positionLabel(), value.titleNamespace(), value.titleDetailId(), value.biomeTags(), value.standaloneBiomes()),
            CardStructuredConditions.CODEC,
            value -> new CardStructuredConditions(value.blockFilterGroups(), value.lightLevelRows(), value.yValueRows(), value.structureGroups(), value.booleanConditionRows(), new CardExtraConditionRows(value.labeledValueRows(), value.listConditionGroups())),
            CardPlainConditionLines.CODEC,
            value -> new CardPlainConditionLines(value.conditionLines()),
            CardFlagsAndWeight.CODEC,
            value -> new CardFlagsAndWeight(value.hasAnyBiomeListing(), value.showConditions(), value.weightMultiplierLines()),
            (biomes, structured, plain, flags) -> new SpawnDetailCardSnapshot(
                    biomes.rarityLabel(),
                    biomes.positionLabel(),
                    biomes.titleNamespace(),
                    biomes.titleDetailId(),
                    biomes.biomeTags(),
                    biomes.standaloneBiomes(),
                    flags.hasAnyBiomeListing(),
                    flags.showConditions(),
                    structured.blockFilterGroups(),
                    structured.lightLevelRows(),
                    structured.yValueRows(),
                    structured.structureGroups(),
                    structured.booleanConditionRows(),
                    structured.extra().labeledValueRows(),
                    structured.extra().listConditionGroups(),
                    plain.conditionLines(),
                    flags.weightMultiplierLines()
            )
    );
}
