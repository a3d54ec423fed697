/*
 * Pairs a condition label with a true or false value. Its codec writes the label and then the
 * flag, and rebuilds the row from them when reading.
 */
package com.jalledex.cobblemon.network;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailBooleanConditionRow(String label, boolean value) {
    public static final class_9139<class_9129, SpawnDetailBooleanConditionRow> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48554,
            SpawnDetailBooleanConditionRow::label,
            class_9135.field_48547,
            SpawnDetailBooleanConditionRow::value,
            SpawnDetailBooleanConditionRow::new
    );
}
