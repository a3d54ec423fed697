package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * One block filter group inside a spawn card.
 *
 * The label is the filter title, and filters are the individual entries underneath it.
 */
public record SpawnDetailBlockFilterGroup(String label, List<String> filters) {
    /**
     * Encoded as the label string followed by the list of filter strings. Both sides must read and
     * write in this order.
     */
    public static final class_9139<class_9129, SpawnDetailBlockFilterGroup> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48554,
            SpawnDetailBlockFilterGroup::label,
            class_9135.field_48554.method_56433(class_9135.method_56363()),
            SpawnDetailBlockFilterGroup::filters,
            SpawnDetailBlockFilterGroup::new
    );
}
