/*
 * Checks the search-index codec at its size limit. A chunk of exactly CHUNK_SIZE entries
 * round-trips unchanged with no leftover bytes, and one entry more makes encoding throw.
 */
package com.jalledex.cobblemon.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_9129;
import org.junit.jupiter.api.Test;

class SpawnSearchIndexPayloadTest {
    /**
     * Entry i pairs species i with "form i", so a lost, swapped or reordered entry would break the
     * equality check.
     */
    private static List<SpawnSearchIndexPayload.Entry> entries(int count) {
        List<SpawnSearchIndexPayload.Entry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entries.add(new SpawnSearchIndexPayload.Entry("cobblemon:species" + i, "form " + i));
        }
        return entries;
    }

    @Test
    void aFullChunkCrossesTheWireIntact() {
        SpawnSearchIndexPayload sent = new SpawnSearchIndexPayload(true, false, entries(SpawnSearchIndexPayload.CHUNK_SIZE));
        class_9129 buf = new class_9129();
        SpawnSearchIndexPayload.CODEC.encode(buf, sent);
        assertEquals(sent, SpawnSearchIndexPayload.CODEC.decode(buf));
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void aChunkOverTheLimitIsRefused() {
        SpawnSearchIndexPayload tooBig = new SpawnSearchIndexPayload(true, true, entries(SpawnSearchIndexPayload.CHUNK_SIZE + 1));
        // The refusal happens while encoding, before anything is written out.
        assertThrows(RuntimeException.class, () -> SpawnSearchIndexPayload.CODEC.encode(new class_9129(), tooBig));
    }
}
