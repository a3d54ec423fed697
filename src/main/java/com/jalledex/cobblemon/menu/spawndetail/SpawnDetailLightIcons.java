package com.jalledex.cobblemon.menu.spawndetail;

import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_3532;
import net.minecraft.class_6089;
import net.minecraft.class_9275;
import net.minecraft.class_9334;

/**
 * Renders light conditions as the vanilla light block stack with its level block state set, so the
 * GUI/tooltip icon reflects the requested level.
 */
public final class SpawnDetailLightIcons {
    private SpawnDetailLightIcons() {}

    /**
     * Light block stack showing the given level, clamped to 0–15.
     */
    public static class_1799 iconForLevel(int level) {
        // The light level state only holds 0–15, so -3 becomes 0 and 20 becomes 15.
        int clamped = class_3532.method_15340(level, 0, 15);
        class_1799 stack = new class_1799(class_2246.field_31037);
        stack.method_57379(
                class_9334.field_49623,
                class_9275.field_49284.method_57420(
                        class_6089.field_31187,
                        clamped));
        return stack;
    }
}
