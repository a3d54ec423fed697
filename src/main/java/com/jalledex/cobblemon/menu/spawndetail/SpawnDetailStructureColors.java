/*
 * Maps a resource namespace to an ARGB text color: green for "minecraft", aqua for "cobblemon",
 * white for anything else, including null, because equals is called on the literal.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import net.minecraft.class_2960;

public final class SpawnDetailStructureColors {

    private static final int VANILLA_GREEN = 0xFF88DD88;
    private static final int COBBLEMON_AQUA = 0xFF7FD5FF;
    private static final int OTHER_WHITE = 0xFFFFFFFF;

    private SpawnDetailStructureColors() {
    }

    public static int colorForNamespace(String namespace) {
        if ("minecraft".equals(namespace)) {
            return VANILLA_GREEN;
        }
        if ("cobblemon".equals(namespace)) {
            return COBBLEMON_AQUA;
        }
        return OTHER_WHITE;
    }

    /**
     * The color depends only on the string returned by method_12836, so identifiers that share
     * that string share a color.
     */
    public static int colorForLocation(class_2960 location) {
        return colorForNamespace(location.method_12836());
    }
}
