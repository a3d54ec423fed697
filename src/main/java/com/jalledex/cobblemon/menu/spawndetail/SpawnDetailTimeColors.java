/*
 * Maps a time-of-day name to a day color, a night color or white for any unknown or blank name.
 */
package com.jalledex.cobblemon.menu.spawndetail;

public final class SpawnDetailTimeColors {

    public static final int DAY = 0xFFFFD28A;
    public static final int NIGHT = 0xFF7AA8FF;
    private static final int NEUTRAL = 0xFFFFFFFF;

    private SpawnDetailTimeColors() {
    }

    public static int colorForNamedTime(String cobblemonTimeName) {
        // A switch on a null String throws NullPointerException, so null must be filtered first.
        // Matching is case-sensitive, so "day" falls to the default and gets the neutral color.
        if (cobblemonTimeName == null || cobblemonTimeName.isBlank()) {
            return NEUTRAL;
        }
        return switch (cobblemonTimeName) {
            case "DAY", "MORNING", "NOON", "AFTERNOON" -> DAY;
            case "NIGHT", "EVENING", "MIDNIGHT", "PREDAWN", "DAWN", "DUSK", "TWILIGHT" -> NIGHT;
            default -> NEUTRAL;
        };
    }
}
