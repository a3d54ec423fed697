/*
 * Carries one Y value row, a label plus its colored text segments. The codec writes the label,
 * then the segments as a list built from the segment codec, and decodes them in that same order.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailYValueRow(String label, List<SpawnDetailColoredTextSegment> segments) {

    public static final class_9139<class_9129, SpawnDetailYValueRow> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, SpawnDetailYValueRow::label,
                    SpawnDetailColoredTextSegment.STREAM_CODEC.method_56433(class_9135.method_56363()),
                    SpawnDetailYValueRow::segments,
                    SpawnDetailYValueRow::new
            );
}
