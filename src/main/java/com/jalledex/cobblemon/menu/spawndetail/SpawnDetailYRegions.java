/*
 * Labels a Y level with a height band name and color by scanning bands from highest to lowest. The
 * first band whose lower bound is at most y wins, so y 63 is Surface, 62 is Underground, and -65
 * falls through to "Below World" in gray.
 */
package com.jalledex.cobblemon.menu.spawndetail;

/**
 * Overworld height bands for spawn-detail Y-level labels.
 */
public final class SpawnDetailYRegions {

    private record Band(int minInclusive, String name, int color) {}

    // Sorted from highest Y band to lowest.
    private static final Band[] BANDS = {
            new Band(120, "Sky", 0xFF7FD5FF),
            new Band(63, "Surface", 0xFFB8E6A8),
            new Band(0, "Underground", 0xFFD4C4A8),
            new Band(-64, "Deep Caves", 0xFFAA88CC),
    };

    private SpawnDetailYRegions() {
    }

    public static String nameFor(int y) {
        // nameFor and colorFor scan BANDS the same way, so a given y always gets a matching name
        // and color.
        for (Band band : BANDS) {
            if (y >= band.minInclusive) {
                return band.name;
            }
        }
        return "Below World";
    }

    public static int colorFor(int y) {
        for (Band band : BANDS) {
            if (y >= band.minInclusive) {
                return band.color;
            }
        }
        return 0xFF888888;
    }
}
