package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One row describing valid light levels for a label. Each item is a light level
 * shown as an icon.
 */
public record SpawnDetailLightLevelRow(String label, List<Integer> iconLevels) {
    /**
     * Encoded as the label and then the list of integer light levels. The list keeps its order and
     * any duplicates as sent.
     */
    public static final class_9139<class_9129, SpawnDetailLightLevelRow> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48554,
            SpawnDetailLightLevelRow::label,
            class_9135.field_49675.method_56433(class_9135.method_56363()),
            SpawnDetailLightLevelRow::iconLevels,
            SpawnDetailLightLevelRow::new
    );
}
