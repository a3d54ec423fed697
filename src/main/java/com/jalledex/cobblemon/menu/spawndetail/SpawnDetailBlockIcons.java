package com.jalledex.cobblemon.menu.spawndetail;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * Maps block identifiers and declared block filter lines to a representative vanilla item stack for the GUI.
 */
public final class SpawnDetailBlockIcons {
    /**
     * These are packed ARGB ints. They are negative because their top (alpha) byte is 0xFF.
     */
    public static final int BLOCK_ID_TEXT_COLOR = -5712736;
    public static final int BLOCK_TAG_TEXT_COLOR = -4659544;
    public static final int BLOCK_TAG_ANTI_TEXT_COLOR = -30584;

    /**
     * Ticks each resolved block is shown before a cycling icon moves to the next one.
     */
    private static final int TAG_ICON_CYCLE_TICKS = 20;

    private SpawnDetailBlockIcons() {
    }

    /**
     * Icon for a single block id; empty if the client has no level or the block is not registered.
     */
    public static class_1799 iconFor(class_2960 blockId) {
        if (blockId == null) {
            return class_1799.field_8037;
        }
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null) {
            return class_1799.field_8037;
        }
        class_2378<class_2248> registry = minecraft.field_1687.method_30349().method_30530(class_7924.field_41254);
        return registry.method_40264(class_5321.method_29179(class_7924.field_41254, blockId))
                .map(holder -> itemStackForBlock(holder.comp_349()))
                .orElse(class_1799.field_8037);
    }

    /**
     * Icon for a declared block filter line: the first block it resolves to via {@link DeclaredBlockFilterResolver}.
     */
    public static class_1799 iconForBlockFilterLine(String filterLine) {
        return iconForBlockFilterLine(filterLine, 0);
    }

    /**
     * Icon for a declared block filter line that cycles through its resolved blocks every
     * {@link #TAG_ICON_CYCLE_TICKS} ticks; {@code cycleSalt} offsets the starting block.
     */
    public static class_1799 cyclingIconForBlockFilterLine(String filterLine, String cycleSalt) {
        // With 3 blocks and a salt hash of 0, ticks 0–19 show block 0 and ticks 20–39 show block
        // 1, wrapping back to block 0 at tick 60. Different salts let rows showing the same line
        // start on different blocks.
        if (filterLine == null) {
            return class_1799.field_8037;
        }
        DeclaredBlockFilterResolver.Resolution resolution = DeclaredBlockFilterResolver.resolve(filterLine);
        List<class_2960> blocks = resolution.blocks();
        if (blocks.isEmpty()) {
            return class_1799.field_8037;
        }
        // A single block needs no tick lookup.
        if (blocks.size() == 1) {
            return iconFor(blocks.getFirst());
        }
        long tick = currentCycleTick();
        int salt = cycleSalt == null ? 0 : cycleSalt.hashCode();
        // floorMod keeps the index in [0, size) even when the salt hash or the int-cast tick count
        // is negative.
        int index = Math.floorMod((int) (tick / TAG_ICON_CYCLE_TICKS) + salt, blocks.size());
        return iconFor(blocks.get(index));
    }

    /**
     * memberIndex wraps with floorMod, and the public overload passes 0, which picks the first
     * resolved block.
     */
    private static class_1799 iconForBlockFilterLine(String filterLine, int memberIndex) {
        if (filterLine == null) {
            return class_1799.field_8037;
        }
        DeclaredBlockFilterResolver.Resolution resolution = DeclaredBlockFilterResolver.resolve(filterLine);
        List<class_2960> blocks = resolution.blocks();
        if (blocks.isEmpty()) {
            return class_1799.field_8037;
        }
        int index = Math.floorMod(memberIndex, blocks.size());
        return iconFor(blocks.get(index));
    }

    /**
     * Without a level, wall-clock milliseconds divided by 50 approximate 20 ticks per second, so
     * icons keep cycling outside a world.
     */
    private static long currentCycleTick() {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 != null) {
            return minecraft.field_1687.method_8510();
        }
        return System.currentTimeMillis() / 50L;
    }

    /**
     * The two listed blocks map to fixed items. Any other block whose item form is the field_8162
     * item falls back to a substitute stack instead of an empty icon.
     */
    private static class_1799 itemStackForBlock(class_2248 block) {
        if (block == class_2246.field_10382) {
            return new class_1799(class_1802.field_8705);
        }
        if (block == class_2246.field_10164) {
            return new class_1799(class_1802.field_8187);
        }
        class_1792 item = block.method_8389();
        if (item == class_1802.field_8162) {
            return new class_1799(class_1802.field_20391);
        }
        return new class_1799(item);
    }
}
