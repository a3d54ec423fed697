/*
 * Carries one section: a form key, a display name and its card snapshots. The codec writes the two
 * strings in that order, then the cards as a list built from the card snapshot codec, and decodes
 * them in the same order.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnSectionSnapshot(String formKey, String displayName, List<SpawnDetailCardSnapshot> cards) {

    public static final class_9139<class_9129, SpawnSectionSnapshot> STREAM_CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, SpawnSectionSnapshot::formKey,
                    class_9135.field_48554, SpawnSectionSnapshot::displayName,
                    SpawnDetailCardSnapshot.STREAM_CODEC.method_56433(class_9135.method_56363()),
                    SpawnSectionSnapshot::cards,
                    SpawnSectionSnapshot::new
            );
}
