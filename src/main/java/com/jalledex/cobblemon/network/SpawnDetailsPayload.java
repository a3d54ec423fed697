/*
 * Network payload carrying a name string and the section snapshots built for it. Its codec writes
 * the string, then the list of sections, each through the section snapshot codec.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnDetailsPayload(String pokemon, List<SpawnSectionSnapshot> sections)
        implements class_8710 {

    /**
     * Identifier for this payload type with path spawn_details, returned by method_56479 for every
     * instance.
     */
    public static final class_8710.class_9154<SpawnDetailsPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-where_does_it_spawn", "spawn_details"));

    public static final class_9139<class_9129, SpawnDetailsPayload> CODEC;

    static {
        class_9139<class_9129, List<SpawnSectionSnapshot>> sectionsCodec =
                SpawnSectionSnapshot.STREAM_CODEC.method_56433(class_9135.method_56363());
        CODEC = class_9139.method_56435(
                class_9135.field_48554, SpawnDetailsPayload::pokemon,
                sectionsCodec, SpawnDetailsPayload::sections,
                SpawnDetailsPayload::new
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
