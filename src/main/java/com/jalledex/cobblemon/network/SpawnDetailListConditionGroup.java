/*
 * Groups a condition label with its list of string entries. The codec writes the label and then
 * the entries as one list, and decodes them in the same order.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailListConditionGroup(String label, List<String> entries) {
    public static final class_9139<class_9129, SpawnDetailListConditionGroup> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48554,
            SpawnDetailListConditionGroup::label,
            class_9135.field_48554.method_56433(class_9135.method_56363()),
            SpawnDetailListConditionGroup::entries,
            SpawnDetailListConditionGroup::new
    );
}
