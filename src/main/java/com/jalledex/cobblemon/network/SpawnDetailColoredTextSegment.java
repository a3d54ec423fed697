/*
 * Describes one run of text with an int color and an optional block or block-filter icon. The
 * codec sends the text, then the color, then the two optionals in that order.
 */
package com.jalledex.cobblemon.network;

import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailColoredTextSegment(
        String text,
        int color,
        Optional<class_2960> blockIcon,
        Optional<String> blockFilterIcon
) {
    /**
     * Makes a text-only segment. Both icons start empty, and the codec still writes them as absent
     * values.
     */
    public SpawnDetailColoredTextSegment(String text, int color) {
        this(text, color, Optional.empty(), Optional.empty());
    }

    public static final class_9139<class_9129, SpawnDetailColoredTextSegment> STREAM_CODEC = class_9139.method_56905(
            class_9135.field_48554,
            SpawnDetailColoredTextSegment::text,
            class_9135.field_49675,
            SpawnDetailColoredTextSegment::color,
            class_2960.field_48267.method_56433(class_9135::method_56382),
            SpawnDetailColoredTextSegment::blockIcon,
            class_9135.field_48554.method_56433(class_9135::method_56382),
            SpawnDetailColoredTextSegment::blockFilterIcon,
            SpawnDetailColoredTextSegment::new
    );
}
