package com.jalledex.cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Request flow:
 * - Client -> server: ask for the searchable Pokemon/form index
 * - Server -> client: send back every valid Pokemon/form pair
 */

public record RequestSpawnSearchIndexPayload() implements class_8710 {
    /**
     * The record has no fields, so one shared instance stands for every request.
     */
    public static final RequestSpawnSearchIndexPayload INSTANCE = new RequestSpawnSearchIndexPayload();
    public static final class_8710.class_9154<RequestSpawnSearchIndexPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon-where_does_it_spawn", "request_spawn_search_index")
    );

    /**
     * Writes nothing and always decodes to INSTANCE, since the request carries no parameters.
     */
    public static final class_9139<class_9129, RequestSpawnSearchIndexPayload> CODEC = class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
