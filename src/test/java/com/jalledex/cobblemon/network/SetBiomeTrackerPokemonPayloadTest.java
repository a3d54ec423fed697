/*
 * Round-trips two set-tracker payloads through their codec, one with each hand flag and one with
 * an empty name, and checks that each decodes equal to what was sent.
 */
package com.jalledex.cobblemon.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class SetBiomeTrackerPokemonPayloadTest {
    @Test
    void theHandFlagAndTheNameCrossTheWire() {
        for (SetBiomeTrackerPokemonPayload sent : new SetBiomeTrackerPokemonPayload[] {
                new SetBiomeTrackerPokemonPayload(false, "alolan vulpix"), new SetBiomeTrackerPokemonPayload(true, "")}) {
            class_9129 buf = new class_9129();
            SetBiomeTrackerPokemonPayload.CODEC.encode(buf, sent);
            assertEquals(sent, SetBiomeTrackerPokemonPayload.CODEC.decode(buf));
            // No bytes left over means the decoder reads exactly as many bytes as the encoder
            // wrote.
            assertEquals(0, buf.readableBytes());
        }
    }
}
