/*
 * Carries a hand flag and a Pokemon name. In the server handler, true selects the field_5808 hand
 * constant and false selects field_5810, and a blank name clears tracking.
 */
package com.jalledex.cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Request flow:
 * - Client -> server: set or clear the tracked Pokemon for the Biome Tracker held in the given hand
 */

public record SetBiomeTrackerPokemonPayload(boolean mainHand, String pokemon) implements class_8710 {
    public static final class_8710.class_9154<SetBiomeTrackerPokemonPayload> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("cobblemon-where_does_it_spawn", "set_biome_tracker_pokemon")
    );

    /**
     * Encodes the flag first and the name second, then decodes them in that order into the record
     * constructor, so swapping the pairs changes the wire format.
     */
    public static final class_9139<class_9129, SetBiomeTrackerPokemonPayload> CODEC = class_9139.method_56435(
            class_9135.field_48547,
            SetBiomeTrackerPokemonPayload::mainHand,
            class_9135.field_48554,
            SetBiomeTrackerPokemonPayload::pokemon,
            SetBiomeTrackerPokemonPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
