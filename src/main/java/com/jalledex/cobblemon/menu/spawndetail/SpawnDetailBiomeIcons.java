/*
 * Picks a vanilla item to stand for a biome in the spawn detail GUI. Each Mapping entry holds
 * either an exact biome id or a biome tag, and the static initializer splits the entries into two
 * ordered lists. iconFor first compares the biome id against the exact-id list. If that misses and
 * a client level is loaded, it looks the biome up in that level's biome registry and returns the
 * item of the first listed tag the biome belongs to. iconForBiomeFilterLine handles text filter
 * lines and matches tag ids by value alone, with no registry access.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Maps biome identifiers (e.g. {@code minecraft:dark_forest}) and biome tags to a representative vanilla
 * item stack for the GUI. Biome ids are not items; this is purely UX.
 */
public final class SpawnDetailBiomeIcons {

    private SpawnDetailBiomeIcons() {
    }

    /**
     * Entries with an id are matched by equality, and entries with a tag by tag membership. The
     * order of the tag entries settles overlaps: a biome tagged both is_badlands and is_mountain
     * gets the IS_BADLANDS item.
     */
    private enum Mapping {
        // --- Exact biome ids ---
        DARK_FOREST(id("minecraft:dark_forest"), null, class_1802.field_17540),
        DESERT(id("minecraft:desert"), null, class_1802.field_8858),
        BIRCH_FOREST(id("minecraft:birch_forest"), null, class_1802.field_17537),
        OLD_GROWTH_BIRCH_FOREST(id("minecraft:old_growth_birch_forest"), null, class_1802.field_17537),
        OLD_GROWTH_SPRUCE_FOREST(id("minecraft:old_growth_pine_taiga"), null, class_1802.field_17536),
        OLD_GROWTH_PINE_FOREST(id("minecraft:old_growth_spruce_taiga"), null, class_1802.field_17536),
        CHERRY_GROVE(id("minecraft:cherry_grove"), null, class_1802.field_42688),
        MANGROVE_SWAMP(id("minecraft:mangrove_swamp"), null, class_1802.field_37508),
        DEEP_DARK(id("minecraft:deep_dark"), null, class_1802.field_37523),
        DRIPSTONE_CAVES(id("minecraft:dripstone_caves"), null, class_1802.field_28042),
        LUSH_CAVES(id("minecraft:lush_caves"), null, class_1802.field_28652),
        FROZEN_PEAKS(id("minecraft:frozen_peaks"), null, class_1802.field_8246),
        JAGGED_PEAKS(id("minecraft:jagged_peaks"), null, class_1802.field_20391),
        STONY_PEAKS(id("minecraft:stony_peaks"), null, class_1802.field_20391),
        WINDSWEPT_HILLS(id("minecraft:windswept_hills"), null, class_1802.field_8270),
        WINDSWEPT_GRAVELLY_HILLS(id("minecraft:windswept_gravelly_hills"), null, class_1802.field_20407),
        WINDSWEPT_FOREST(id("minecraft:windswept_forest"), null, class_1802.field_8110),
        STONY_SHORE(id("minecraft:stony_shore"), null, class_1802.field_8110),
        PLAINS(id("minecraft:plains"), null, class_1802.field_8270),
        SWAMP(id("minecraft:swamp"), null, class_1802.field_17524),
        TAIGA(id("minecraft:taiga"), null, class_1802.field_17536),
        SNOWY_PLAINS(id("minecraft:snowy_plains"), null, class_1802.field_8246),
        SNOWY_TAIGA(id("minecraft:snowy_taiga"), null, class_1802.field_8246),
        SUNFLOWER_PLAINS(id("minecraft:sunflower_plains"), null, class_1802.field_17525),
        MEADOW(id("minecraft:meadow"), null, class_1802.field_8270),
        FROZEN_RIVER(id("minecraft:frozen_river"), null, class_1802.field_8426),
        FROZEN_OCEAN(id("minecraft:frozen_ocean"), null, class_1802.field_8081),
        ICE_SPIKES(id("minecraft:ice_spikes"), null, class_1802.field_8081),
        DEEP_FROZEN_OCEAN(id("minecraft:deep_frozen_ocean"), null, class_1802.field_8178),
        MUSHROOM_FIELDS(id("minecraft:mushroom_fields"), null, class_1802.field_17517),
        // --- Biome tags, checked in declaration order ---
        IS_BADLANDS(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_badlands")), class_1802.field_8200),
        IS_JUNGLE(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_jungle")), class_1802.field_17538),
        IS_SWAMP(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_swamp")), class_1802.field_17524),
        IS_DESERT(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_desert")), class_1802.field_17520),
        IS_SNOWY(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_snowy")), class_1802.field_8246),
        IS_FOREST(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_forest")), class_1802.field_17535),
        IS_SAVANNA(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_savanna")), class_1802.field_17539),
        IS_BEACH(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_beach")), class_1802.field_8858),
        IS_MOUNTAIN(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_mountain")), class_1802.field_20391),
        IS_RIVER(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_river")), class_1802.field_8429),
        IS_OCEAN(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_ocean")), class_1802.field_17532),
        IS_NETHER(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_nether")), class_1802.field_8328),
        IS_END(null, class_6862.method_40092(class_7924.field_41236, id("minecraft:is_end")), class_1802.field_20399);

        private final class_2960 biomeId;

        private final class_6862<class_1959> biomeTag;

        private final class_1792 item;

        /**
         * Rejects an entry that sets both keys or neither, so each entry lands in exactly one of
         * the two lists and the loops can read their key without a null check. A bad entry fails
         * when the enum is initialized.
         */
        private Mapping(class_2960 biomeId, class_6862<class_1959> biomeTag, class_1792 item) {
            if ((biomeId == null) == (biomeTag == null)) {
                throw new IllegalArgumentException("Mapping must set exactly one of biomeId or biomeTag");
            }
            this.biomeId = biomeId;
            this.biomeTag = biomeTag;
            this.item = item;
        }

        /**
         * Parses a namespaced id such as minecraft:desert. Used for both exact biome ids and tag
         * ids.
         */
        private static class_2960 id(String rl) {
            return class_2960.method_60654(rl);
        }
    }

    /** Exact biome ids are checked first, then biome tags in declaration order. */
    private static final List<Mapping> BIOME_ID_ORDER = new ArrayList<>();

    /**
     * Holds the tag entries in declaration order. Both public methods read this list.
     */
    private static final List<Mapping> TAG_ORDER = new ArrayList<>();

    static {
        // Mapping.values() returns the constants in declaration order, and both lists keep that
        // order.
        for (Mapping m : Mapping.values()) {
            if (m.biomeId != null) {
                BIOME_ID_ORDER.add(m);
            } else {
                TAG_ORDER.add(m);
            }
        }
    }

    /** Icon for a biome id; tag mappings need the client level's biome registry, otherwise the stack is empty. */
    public static class_1799 iconFor(class_2960 biome) {
        // Exact ids are checked before tags and need no level, so these icons resolve even when no
        // world is loaded.
        for (Mapping m : BIOME_ID_ORDER) {
            if (m.biomeId.equals(biome)) {
                return new class_1799(m.item);
            }
        }
        class_310 minecraft = class_310.method_1551();
        // Without a client level there is no biome registry to test tag membership against.
        if (minecraft.field_1687 == null) {
            return class_1799.field_8037;
        }
        // Takes the biome registry from the loaded level's registry access, because biome tags are
        // tested against registered holders.
        class_2378<class_1959> registry = minecraft.field_1687.method_30349().method_30530(class_7924.field_41236);
        Optional<class_6880.class_6883<class_1959>> holder = registry.method_40264(class_5321.method_29179(class_7924.field_41236, biome));
        // An id that is not in this level's biome registry has no holder, so no tag can be tested.
        if (holder.isEmpty()) {
            return class_1799.field_8037;
        }
        class_6880<class_1959> biomeHolder = holder.get();
        // The first tag entry, in declaration order, that the holder belongs to decides the item.
        for (Mapping m : TAG_ORDER) {
            if (biomeHolder.method_40220(m.biomeTag)) {
                return new class_1799(m.item);
            }
        }
        return class_1799.field_8037;
    }

    /**
     * Icon for a declared biome tag filter line (e.g. {@code #is_swamp} or {@code not #minecraft:is_swamp});
     * lines that are not tags get an empty stack.
     */
    public static class_1799 iconForBiomeFilterLine(String filterLine) {
        // A null line gets the same empty stack as a line that is not a tag.
        if (filterLine == null) {
            return class_1799.field_8037;
        }
        String trimmed = filterLine.trim();
        // A leading "not " is dropped, so an excluded tag shows the same icon as an included one.
        // The check is case-sensitive and needs exactly that prefix.
        if (trimmed.startsWith("not ")) {
            trimmed = trimmed.substring(4).trim();
        }
        // Only lines that start with # get an icon. Plain biome ids such as minecraft:desert
        // return empty here even though iconFor maps them.
        if (!trimmed.startsWith("#")) {
            return class_1799.field_8037;
        }
        // Parses the text after #, and an unparsable id yields null. A bare path like is_swamp
        // gets the minecraft namespace, so #is_swamp and #minecraft:is_swamp both match IS_SWAMP.
        class_2960 tagId = class_2960.method_12829(trimmed.substring(1));
        if (tagId == null) {
            return class_1799.field_8037;
        }
        // Compares tag ids by value against the tag entries only, so no level is needed here.
        for (Mapping m : TAG_ORDER) {
            if (tagId.equals(m.biomeTag.comp_327())) {
                return new class_1799(m.item);
            }
        }
        return class_1799.field_8037;
    }
}
