/*
 * Pairs a label with a list of colored segments that form its value. The codec writes the label,
 * then the segment list, with each segment in its own codec's field order.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailLabeledValueRow(String label, List<SpawnDetailColoredTextSegment> segments) {
    public static final class_9139<class_9129, SpawnDetailLabeledValueRow> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48554,
            SpawnDetailLabeledValueRow::label,
            SpawnDetailColoredTextSegment.STREAM_CODEC.method_56433(class_9135.method_56363()),
            SpawnDetailLabeledValueRow::segments,
            SpawnDetailLabeledValueRow::new
    );
}
