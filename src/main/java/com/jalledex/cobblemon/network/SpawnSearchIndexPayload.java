/*
 * Network payload carrying part of a search index of species id and form key pairs, together with
 * two flags, first and last. The codec writes both flags, then the entry list.
 */
package com.jalledex.cobblemon.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnSearchIndexPayload(
        boolean first,
        boolean last,
        List<Entry> entries
) implements class_8710 {

    public static final class_8710.class_9154<SpawnSearchIndexPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("cobblemon-where_does_it_spawn", "spawn_search_index"));

    /**
     * Passed as the limit of the entry list codec, so a single payload holds at most 128 entries
     * and a longer index has to be spread over several payloads.
     */
    public static final int CHUNK_SIZE = 128;

    /**
     * One index entry; its codec writes speciesId, then formKey, both as strings, and decodes them
     * in that order.
     */
    public record Entry(String speciesId, String formKey) {
        public static final class_9139<class_9129, Entry> CODEC =
                class_9139.method_56435(
                        class_9135.field_48554, Entry::speciesId,
                        class_9135.field_48554, Entry::formKey,
                        Entry::new
                );
    }

    public static final class_9139<class_9129, SpawnSearchIndexPayload> CODEC =
            class_9139.method_56436(
                    class_9135.field_48547, SpawnSearchIndexPayload::first,
                    class_9135.field_48547, SpawnSearchIndexPayload::last,
                    Entry.CODEC.method_56433(class_9135.method_58000(CHUNK_SIZE)), SpawnSearchIndexPayload::entries,
                    SpawnSearchIndexPayload::new
            );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
