/*
 * Carries one Pokemon name from the client to the server. Its codec writes and reads only that
 * string, and the server handler drops names over its length cap.
 */
package com.jalledex.cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Request flow:
 * - Client -> server: request spawn details for one Pokemon
 * - Server -> client: provide spawn sections for that Pokemon
 */

public record RequestSpawnDetailsPayload(String pokemon) implements class_8710 {
    /**
     * The id returned by method_56479. The other payload records use the same namespace with their
     * own path.
     */
    public static final class_8710.class_9154<RequestSpawnDetailsPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon-where_does_it_spawn", "request_spawn_details")
    );

    public static final class_9139<class_9129, RequestSpawnDetailsPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554,
            RequestSpawnDetailsPayload::pokemon,
            RequestSpawnDetailsPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
