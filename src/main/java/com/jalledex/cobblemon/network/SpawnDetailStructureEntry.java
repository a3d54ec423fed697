/*
 * Carries one structure entry's display text and color; its codec writes display first, then
 * color, and reads them back in that order through the record constructor.
 */
package com.jalledex.cobblemon.network;

import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailStructureEntry(String display, int color) {

    public static final class_9139<class_9129, SpawnDetailStructureEntry> STREAM_CODEC =
            class_9139.method_56435(
                    class_9135.field_48554, SpawnDetailStructureEntry::display,
                    class_9135.field_49675, SpawnDetailStructureEntry::color,
                    SpawnDetailStructureEntry::new
            );
}
