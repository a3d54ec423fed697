/*
 * A line is sent as nothing but its segment list. The codec maps the decoded list into the record
 * and reads segments() back out when encoding.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * A tooltip line composed of multiple color segments.
 */
public record SpawnDetailColoredLine(List<SpawnDetailColoredTextSegment> segments) {
    public static final class_9139<class_9129, SpawnDetailColoredLine> STREAM_CODEC = SpawnDetailColoredTextSegment.STREAM_CODEC
            .method_56433(class_9135.method_56363())
            .method_56432(SpawnDetailColoredLine::new, SpawnDetailColoredLine::segments);
}
