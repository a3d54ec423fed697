/*
 * Carries a labeled list of structure entries. The codec writes the label, then the entries
 * through the entry codec turned into a list codec with no explicit size limit, and rebuilds the
 * record from both.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailStructureGroup(String label, List<SpawnDetailStructureEntry> entries) {

    public static final class_9139<class_9129, SpawnDetailStructureGroup> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, SpawnDetailStructureGroup::label,
                    SpawnDetailStructureEntry.STREAM_CODEC.method_56433(class_9135.method_56363()),
                    SpawnDetailStructureGroup::entries,
                    SpawnDetailStructureGroup::new
            );
}
