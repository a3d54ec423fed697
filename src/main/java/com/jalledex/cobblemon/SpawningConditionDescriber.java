/*
 * Turns Cobblemon spawn conditions into display text for a spawn detail menu, by two routes.
 * describeParts builds flat labeled lines in a fixed order, and describe joins them into one
 * bulleted block. The collect methods build typed rows instead: flags, labeled values, lists,
 * light icons, the Y bound, structures and block filters. describeNonBlockSpawnConditionParts
 * removes from the flat lines every prefix that a typed row already shows, so a caller that
 * renders both routes shows each condition once. spawnDetailWouldShowConditionLines runs both
 * routes to decide whether anything would appear. Registry conditions and other Cobblemon values
 * are rendered by reading their instance fields reflectively, and the only shared state is
 * constant tables.
 */
package com.jalledex.cobblemon;

import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailColoredLineFormatter;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailStructureColors;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailTimeColors;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailYConditionFormatter;
import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.spawning.TimeRange;
import com.cobblemon.mod.common.api.spawning.condition.AppendageCondition;
import com.cobblemon.mod.common.api.spawning.condition.AreaTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.FishingSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.GroundedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SeafloorTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SubmergedTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.condition.SurfaceTypeSpawningCondition;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;
import com.mojang.datafixers.util.Either;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kotlin.ranges.IntRange;

import net.minecraft.class_1959;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;

/**
 * Holds only static helpers and constant tables, so any thread may call it without setup.
 */
public final class SpawningConditionDescriber {
    /**
     * Filter strings come from toCompactBlockFilter, so a tag reads as "#" plus its id and other
     * entries keep their field text; isBlockTagFilter tells the two apart.
     */
    public static record BlockFilterGroup(String label, List<String> filters) {
    }

    /**
     * iconLevels holds one value, or two when the clamped bounds differ, each between 0 and 15, as
     * built by lightLevelsForIcons.
     */
    public static record LightLevelRow(String label, List<Integer> iconLevels) {
    }

    /** Text with a color and optional block or block-filter icon. */
    public static record ColoredTextSegment(String text, int color, class_2960 blockIcon, String blockFilterIcon) {
        /**
         * Leaves both icon fields null, so the segment carries only its text and color.
         */
        public ColoredTextSegment(String text, int color) {
            this(text, color, null, null);
        }
    }

    /** One Y-axis row with a label column and multi-color segments. */
    public static record YValueRow(String label, List<ColoredTextSegment> segments) {
    }

    /** One structure entry in a condition group (plain id or #tag). */
    public static record StructureEntry(String display, int color) {
    }

    /** Structures grouped under a shared label with a color per entry. */
    public static record StructureGroup(String label, List<StructureEntry> entries) {
    }

    /** Boolean condition with its label and required value. */
    public static record BooleanConditionRow(String label, boolean value) {
    }

    /** Single-line condition row such as Time or Moon Phase. */
    public static record LabeledValueRow(String label, List<ColoredTextSegment> segments) {
    }

    /** List-style condition group such as Dimensions or Markers. */
    public static record ListConditionGroup(String label, List<String> entries) {
    }

    /**
     * Default color for labeled row segments; time rows take theirs from SpawnDetailTimeColors and
     * fluid tags use FLUID_TAG_COLOR.
     */
    private static final int TEXT_WHITE = 0xFFFF_FFFF;
    /**
     * Applied only by addFluidValueRow, and only when the fluid condition describes as a tag; a
     * plain fluid entry stays TEXT_WHITE.
     */
    private static final int FLUID_TAG_COLOR = 0xFF7FD5FF;

    /**
     * Prefixes of the describeParts lines that collectBooleanConditionRows already renders;
     * describeNonBlockSpawnConditionParts drops lines that start with them. They must match the
     * describeParts labels exactly, case included ("Can see sky:", not the row label "Can See
     * Sky"), or the condition shows twice.
     */
    private static final List<String> STRUCTURED_BOOLEAN_PART_PREFIXES = List.of(
            "Can see sky:",
            "Raining:",
            "Thundering:",
            "Slime chunk:",
            "Pok\u00e9 Snack:",
            "Fluid is source:");

    /**
     * Same role for collectLabeledValueRows. "Fluid:" does not match a "Fluid is source: yes"
     * line, which the boolean list covers instead.
     */
    private static final List<String> STRUCTURED_LABELED_PART_PREFIXES = List.of(
            "Time:",
            "Moon phase:",
            "X:",
            "Z:",
            "Depth:",
            "Height:",
            "Fluid:",
            "Lure enchantment:");

    /**
     * Same role for collectListConditionGroups.
     */
    private static final List<String> STRUCTURED_LIST_PART_PREFIXES = List.of(
            "Dimensions:",
            "Markers:",
            "Appendages:");

    /**
     * describeTimeRange compares against these exactly, piece by piece and in order, and the first
     * named entry that matches wins. A TimeRange holding [12542..23459] reads as NIGHT. [0..12541,
     * 23460..23999] matches nothing, because DAY lists its pieces the other way round, so it falls
     * back to "0 to 12541, 23460 to 23999".
     */
    private static final List<NamedTimeRange> KNOWN_TIME_RANGES = List.of(
            new NamedTimeRange("ANY", List.of(new TickRange(0, 23999))),
            new NamedTimeRange("DAY", List.of(new TickRange(23460, 23999), new TickRange(0, 12541))),
            new NamedTimeRange("NIGHT", List.of(new TickRange(12542, 23459))),
            new NamedTimeRange("MORNING", List.of(new TickRange(23000, 23999), new TickRange(0, 4999))),
            new NamedTimeRange("NOON", List.of(new TickRange(5000, 6999))),
            new NamedTimeRange("AFTERNOON", List.of(new TickRange(7000, 12999))),
            new NamedTimeRange("EVENING", List.of(new TickRange(13000, 16999))),
            new NamedTimeRange("MIDNIGHT", List.of(new TickRange(17000, 18999))),
            new NamedTimeRange("PREDAWN", List.of(new TickRange(19000, 22999))),
            new NamedTimeRange("DAWN", List.of(new TickRange(22300, 23999), new TickRange(0, 166))),
            new NamedTimeRange("DUSK", List.of(new TickRange(11834, 13701))),
            new NamedTimeRange("TWILIGHT", List.of(new TickRange(11834, 13701), new TickRange(22300, 23999), new TickRange(0, 166))));

    /**
     * Private so the class cannot be instantiated.
     */
    private SpawningConditionDescriber() {
    }

    /**
     * Each describeParts line becomes a "  - " bullet; a condition that only sets raining gives
     * "Conditions:\n  - Raining: yes". Multi-line parts keep their own deeper "    - " bullets.
     */
    public static String describe(SpawningCondition<?> condition) {
        List<String> parts = describeParts(condition);
        if (parts.isEmpty()) {
            return "Conditions:\n  - No extra conditions";
        }

        return "Conditions:\n  - " + String.join("\n  - ", parts);
    }

    /**
     * Gathers compact biome filters from the detail's own conditions and from each weight
     * multiplier's conditions and anticonditions. The LinkedHashSet drops repeats but keeps
     * first-seen order. Anticondition entries get a "not " prefix, so "#a" from a condition and
     * "#a" from an anticondition both survive, as "#a" and "not #a".
     */
    public static List<String> collectDeclaredBiomeFilters(PokemonSpawnDetail detail) {
        LinkedHashSet<String> filters = new LinkedHashSet<>();
        addBiomeFiltersFromConditions(filters, detail.getConditions(), false);
        for (WeightMultiplier multiplier : detail.getWeightMultipliers()) {
            addBiomeFiltersFromConditions(filters, multiplier.getConditions(), false);
            addBiomeFiltersFromConditions(filters, multiplier.getAnticonditions(), true);
        }
        // Immutable snapshot, so callers cannot add to the collected set.
        return List.copyOf(filters);
    }

    /**
     * Null or empty lists and conditions with no biomes add nothing. Entries whose compact form is
     * blank are skipped, so the set never holds an empty label.
     */
    private static void addBiomeFiltersFromConditions(Set<String> out, List<SpawningCondition<?>> conditions, boolean anticons) {
        if (conditions == null || conditions.isEmpty()) {
            return;
        }

        for (SpawningCondition<?> condition : conditions) {
            Collection<RegistryLikeCondition<class_1959>> biomes = condition.getBiomes();
            if (biomes == null || biomes.isEmpty()) {
                continue;
            }

            for (RegistryLikeCondition<class_1959> biome : biomes) {
                String compact = toCompactBiomeFilter(biome);
                if (compact.isBlank()) {
                    continue;
                }

                out.add(anticons ? "not " + compact : compact);
            }
        }
    }

    /** Same short biome label style used for block tags, e.g. {@code #minecraft:is_overworld}. */
    public static String toCompactBiomeFilter(RegistryLikeCondition<class_1959> biome) {
        // Null gives "", which addBiomeFiltersFromConditions treats as a skip.
        if (biome == null) {
            return "";
        }

        String details = describeRegistryCondition(biome);
        // describeRegistryCondition marks tags as "Tag #..."; removing the "Tag " word leaves
        // "#...". Any other text is returned exactly as produced.
        if (details.startsWith("Tag #")) {
            return details.substring("Tag ".length());
        }

        return details;
    }

    /**
     * Adds a row only for flags the condition sets (non-null), so an unset flag never shows as
     * false. Order is sky, rain, thunder, slime chunk, snack, then fluid source for submerged
     * conditions only.
     */
    public static List<BooleanConditionRow> collectBooleanConditionRows(SpawningCondition<?> condition) {
        List<BooleanConditionRow> rows = new ArrayList<>();

        addBooleanConditionRow(rows, "Can See Sky", condition.getCanSeeSky());
        addBooleanConditionRow(rows, "Raining", condition.isRaining());
        addBooleanConditionRow(rows, "Thundering", condition.isThundering());
        addBooleanConditionRow(rows, "Slime Chunk", condition.isSlimeChunk());
        addBooleanConditionRow(rows, "Pok\u00e9 Snack", condition.isPokeSnack());

        if (condition instanceof SubmergedTypeSpawningCondition<?> submergedCondition) {
            addBooleanConditionRow(rows, "Fluid Is Source", submergedCondition.getFluidIsSource());
        }

        return List.copyOf(rows);
    }

    public static List<StructureGroup> collectStructureGroups(SpawningCondition<?> condition) {
        // Wraps collectStructureGroup as a list of zero or one groups for callers that work with
        // lists.
        return collectStructureGroup(condition).<List<StructureGroup>>map(List::of).orElseGet(List::of);
    }

    public static Optional<StructureGroup> collectStructureGroup(SpawningCondition<?> condition) {
        Collection<Either<class_2960, class_6862<class_3195>>> structures = condition.getStructures();
        if (structures == null || structures.isEmpty()) {
            return Optional.empty();
        }

        List<StructureEntry> entries = new ArrayList<>();
        // Each Either is a class_2960 on the left, shown through toString, or a tag on the right,
        // shown as "#" plus comp_327(). Both sides get their color from SpawnDetailStructureColors
        // based on that location.
        for (Either<class_2960, class_6862<class_3195>> structure : structures) {
            structure.ifLeft(id -> entries.add(
                    new StructureEntry(id.toString(), SpawnDetailStructureColors.colorForLocation(id))));
            structure.ifRight(tag -> entries.add(
                    new StructureEntry("#" + tag.comp_327(), SpawnDetailStructureColors.colorForLocation(tag.comp_327()))));
        }

        if (entries.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(new StructureGroup("Structures", List.copyOf(entries)));
    }

    public static List<YValueRow> collectYValueRows(SpawningCondition<?> condition) {
        // Same zero-or-one wrapping as collectStructureGroups, here for the Y row.
        return collectYValueRow(condition).<List<YValueRow>>map(List::of).orElseGet(List::of);
    }

    /**
     * Empty when neither bound is set or when SpawnDetailYConditionFormatter returns no segments.
     * Y stays out of collectLabeledValueRows because it has its own row type.
     */
    public static Optional<YValueRow> collectYValueRow(SpawningCondition<?> condition) {
        Number min = condition.getMinY();
        Number max = condition.getMaxY();
        if (min == null && max == null) {
            return Optional.empty();
        }

        List<ColoredTextSegment> segments = SpawnDetailYConditionFormatter.segmentsForBounds(min, max);
        if (segments.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(new YValueRow("Y-value", segments));
    }

    /**
     * Builds rows in a fixed order: time, moon phase, X and Z; then height for area conditions;
     * depth and fluid for surface or submerged conditions; then the lure range for fishing
     * conditions. Each helper adds nothing when its value is absent.
     */
    public static List<LabeledValueRow> collectLabeledValueRows(SpawningCondition<?> condition) {
        List<LabeledValueRow> rows = new ArrayList<>();

        addTimeValueRow(rows, condition.getTimeRange());
        addScalarValueRow(rows, "Moon phase", condition.getMoonPhase());
        addRangeValueRow(rows, "X", condition.getMinX(), condition.getMaxX());
        addRangeValueRow(rows, "Z", condition.getMinZ(), condition.getMaxZ());

        if (condition instanceof AreaTypeSpawningCondition<?> areaCondition) {
            addRangeValueRow(rows, "Height", areaCondition.getMinHeight(), areaCondition.getMaxHeight());
        }
        if (condition instanceof SurfaceTypeSpawningCondition<?> surfaceCondition) {
            addRangeValueRow(rows, "Depth", surfaceCondition.getMinDepth(), surfaceCondition.getMaxDepth());
            addFluidValueRow(rows, surfaceCondition.getFluid());
        }
        if (condition instanceof SubmergedTypeSpawningCondition<?> submergedCondition) {
            addRangeValueRow(rows, "Depth", submergedCondition.getMinDepth(), submergedCondition.getMaxDepth());
            addFluidValueRow(rows, submergedCondition.getFluid());
        }

        addLureEnchantValueRow(rows, condition);
        return List.copyOf(rows);
    }

    /**
     * A group appears only when its collection has at least one entry whose describeObject text is
     * not blank.
     */
    public static List<ListConditionGroup> collectListConditionGroups(SpawningCondition<?> condition) {
        List<ListConditionGroup> groups = new ArrayList<>();

        addListConditionGroup(groups, "Dimensions", condition.getDimensions(), SpawningConditionDescriber::describeObject);
        addListConditionGroup(groups, "Markers", condition.getMarkers(), SpawningConditionDescriber::describeObject);
        addListConditionGroup(groups, "Appendages", condition.getAppendages(), SpawningConditionDescriber::describeObject);

        return List.copyOf(groups);
    }

    /**
     * Block light comes before sky light, and a row needs at least one bound.
     */
    public static List<LightLevelRow> collectLightLevelRows(SpawningCondition<?> condition) {
        List<LightLevelRow> rows = new ArrayList<>();
        addLightLevelRow(rows, "Block light", condition.getMinLight(), condition.getMaxLight());
        addLightLevelRow(rows, "Sky light", condition.getMinSkyLight(), condition.getMaxSkyLight());
        return List.copyOf(rows);
    }

    /**
     * Area conditions contribute nearby blocks. Grounded and seafloor conditions both contribute
     * base blocks under the same label.
     */
    public static List<BlockFilterGroup> collectBlockFilterGroups(SpawningCondition<?> condition) {
        List<BlockFilterGroup> groups = new ArrayList<>();

        if (condition instanceof AreaTypeSpawningCondition<?> areaCondition) {
            addBlockFilterGroup(groups, "Needed nearby blocks", areaCondition.getNeededNearbyBlocks());
        }
        if (condition instanceof GroundedTypeSpawningCondition<?> groundedCondition) {
            addBlockFilterGroup(groups, "Needed base blocks", groundedCondition.getNeededBaseBlocks());
        }
        if (condition instanceof SeafloorTypeSpawningCondition<?> seafloorCondition) {
            addBlockFilterGroup(groups, "Needed base blocks", seafloorCondition.getNeededBaseBlocks());
        }

        return List.copyOf(groups);
    }

    /**
     * Block counterpart of toCompactBiomeFilter: "Tag #x" becomes "#x", null becomes "", and other
     * text passes through.
     */
    public static String toCompactBlockFilter(RegistryLikeCondition<class_2248> block) {
        if (block == null) {
            return "";
        }

        String details = describeRegistryCondition(block);
        if (details.startsWith("Tag #")) {
            return details.substring("Tag ".length());
        }
        return details;
    }

    /**
     * Accepts compact filters with or without a "not " prefix: " not #x" and "#x" count as tags,
     * while "not y" and null do not.
     */
    public static boolean isBlockTagFilter(String compactFilter) {
        if (compactFilter == null) {
            return false;
        }

        String trimmed = compactFilter.trim();
        if (trimmed.startsWith("not ")) {
            trimmed = trimmed.substring(4).trim();
        }
        return trimmed.startsWith("#");
    }

    /** Condition lines that remain plain text after structured sections are rendered. */
    public static List<String> describeNonBlockSpawnConditionParts(
            SpawningCondition<?> condition, boolean skipDuplicateBiomeFilters) {
        // Filters the describeParts output. With the current prefix lists, every line except
        // "Biome Filters:" is covered by a typed row, so at most the biome list survives, and only
        // when skipDuplicateBiomeFilters is false. A new describeParts label needs a matching
        // prefix here or in a prefix list, or it shows twice.
        List<String> out = new ArrayList<>();
        for (String part : describeParts(condition)) {
            if (skipDuplicateBiomeFilters && part.startsWith("Biome Filters:")) {
                continue;
            }
            if (part.startsWith("Needed nearby blocks:")
                    || part.startsWith("Needed base blocks:")
                    || part.startsWith("Block light:")
                    || part.startsWith("Sky light:")
                    || part.startsWith("Y:")
                    || part.startsWith("Structures:")
                    || isStructuredBooleanPart(part)
                    || isStructuredLabeledPart(part)
                    || isStructuredListPart(part)) {
                continue;
            }
            out.add(part);
        }
        return out;
    }

    /**
     * Builds the flat lines in a fixed order, and each helper skips unset values, so an empty
     * result means the condition sets nothing. The subtype checks are separate ifs, so a condition
     * that matches several subtypes gets the lines of each block.
     */
    public static List<String> describeParts(SpawningCondition<?> condition) {
        List<String> parts = new ArrayList<>();

        addList(parts, "Dimensions", condition.getDimensions(), SpawningConditionDescriber::describeObject);
        addBiomes(parts, condition.getBiomes());
        addValue(parts, "Moon phase", condition.getMoonPhase());
        addBoolean(parts, "Can see sky", condition.getCanSeeSky());
        addRange(parts, "X", condition.getMinX(), condition.getMaxX());
        addRange(parts, "Y", condition.getMinY(), condition.getMaxY());
        addRange(parts, "Z", condition.getMinZ(), condition.getMaxZ());
        addRange(parts, "Block light", condition.getMinLight(), condition.getMaxLight());
        addRange(parts, "Sky light", condition.getMinSkyLight(), condition.getMaxSkyLight());
        addBoolean(parts, "Raining", condition.isRaining());
        addBoolean(parts, "Thundering", condition.isThundering());
        addTimeRange(parts, condition.getTimeRange());
        addStructures(parts, condition.getStructures());
        addBoolean(parts, "Slime chunk", condition.isSlimeChunk());
        addBoolean(parts, "Pok\u00e9 Snack", condition.isPokeSnack());
        addList(parts, "Markers", condition.getMarkers(), SpawningConditionDescriber::describeObject);
        addAppendages(parts, condition.getAppendages());

        if (condition instanceof AreaTypeSpawningCondition<?> areaCondition) {
            addRange(parts, "Height", areaCondition.getMinHeight(), areaCondition.getMaxHeight());
            addRegistryConditions(parts, "Needed nearby blocks", areaCondition.getNeededNearbyBlocks());
        }
        if (condition instanceof GroundedTypeSpawningCondition<?> groundedCondition) {
            addRegistryConditions(parts, "Needed base blocks", groundedCondition.getNeededBaseBlocks());
        }
        if (condition instanceof SeafloorTypeSpawningCondition<?> seafloorCondition) {
            addRegistryConditions(parts, "Needed base blocks", seafloorCondition.getNeededBaseBlocks());
        }
        if (condition instanceof SurfaceTypeSpawningCondition<?> surfaceCondition) {
            addRange(parts, "Depth", surfaceCondition.getMinDepth(), surfaceCondition.getMaxDepth());
            addRegistryCondition(parts, "Fluid", surfaceCondition.getFluid());
        }
        if (condition instanceof SubmergedTypeSpawningCondition<?> submergedCondition) {
            addRange(parts, "Depth", submergedCondition.getMinDepth(), submergedCondition.getMaxDepth());
            addBoolean(parts, "Fluid is source", submergedCondition.getFluidIsSource());
            addRegistryCondition(parts, "Fluid", submergedCondition.getFluid());
        }

        addLureLevelParts(parts, condition);

        // Immutable result; describeNonBlockSpawnConditionParts copies from it into its own list.
        return List.copyOf(parts);
    }

    /**
     * Whether any condition of the detail yields a structured row or a visible plain-text line
     * once structured parts and duplicate biome filters are removed.
     */
    public static boolean spawnDetailWouldShowConditionLines(PokemonSpawnDetail detail) {
        // An empty list returns false without computing biome filters.
        List<SpawningCondition<?>> conditions = detail.getConditions();
        if (conditions.isEmpty()) {
            return false;
        }

        List<String> biomeFilters = collectDeclaredBiomeFilters(detail);
        // When the detail declares any biome filter, its biome lines are treated as shown
        // elsewhere and skipped here.
        boolean skipDuplicateBiomeFilters = !biomeFilters.isEmpty();

        // Stops at the first condition that has anything visible. A condition whose only setting
        // is a time range equal to ANY shows nothing: the labeled row drops it, and its "Time:"
        // line is filtered by prefix.
        for (SpawningCondition<?> condition : conditions) {
            if (!collectBlockFilterGroups(condition).isEmpty()
                    || !collectLightLevelRows(condition).isEmpty()
                    || collectYValueRow(condition).isPresent()
                    || collectStructureGroup(condition).isPresent()
                    || !collectBooleanConditionRows(condition).isEmpty()
                    || !collectLabeledValueRows(condition).isEmpty()
                    || !collectListConditionGroups(condition).isEmpty()) {
                return true;
            }

            List<String> nonBlockParts = describeNonBlockSpawnConditionParts(condition, skipDuplicateBiomeFilters);
            for (String part : nonBlockParts) {
                if (!part.isBlank()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Linear prefix scan; the two methods below use the same pattern with their own lists.
     */
    private static boolean isStructuredBooleanPart(String part) {
        for (String prefix : STRUCTURED_BOOLEAN_PART_PREFIXES) {
            if (part.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStructuredLabeledPart(String part) {
        for (String prefix : STRUCTURED_LABELED_PART_PREFIXES) {
            if (part.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isStructuredListPart(String part) {
        for (String prefix : STRUCTURED_LIST_PART_PREFIXES) {
            if (part.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A range named ANY is dropped as no restriction. Unnamed ranges pass their numeric text to
     * friendlyTimeLabel, and a blank label also drops the row.
     */
    private static void addTimeValueRow(List<LabeledValueRow> rows, TimeRange timeRange) {
        if (timeRange == null) {
            return;
        }

        String timeName = describeTimeRange(timeRange);
        if ("ANY".equals(timeName)) {
            return;
        }

        String friendly = SpawnDetailColoredLineFormatter.friendlyTimeLabel(timeName);
        if (friendly.isBlank()) {
            return;
        }

        rows.add(new LabeledValueRow("Time", List.of(
                new ColoredTextSegment(friendly, SpawnDetailTimeColors.colorForNamedTime(timeName)))));
    }

    /**
     * describeObject formats the value; if the text is blank, no row is added.
     */
    private static void addScalarValueRow(List<LabeledValueRow> rows, String label, Object value) {
        if (value == null) {
            return;
        }

        String text = describeObject(value);
        if (text.isBlank()) {
            return;
        }

        rows.add(new LabeledValueRow(label, List.of(new ColoredTextSegment(text, TEXT_WHITE))));
    }

    /**
     * Needs at least one bound. formatRangeDescription gives "a to b", "at least a" or "at most
     * b"; a min of 64.0 with no max gives "at least 64".
     */
    private static void addRangeValueRow(List<LabeledValueRow> rows, String label, Number min, Number max) {
        if (min == null && max == null) {
            return;
        }

        String text = formatRangeDescription(min, max);
        rows.add(new LabeledValueRow(label, List.of(new ColoredTextSegment(text, TEXT_WHITE))));
    }

    /**
     * The row label is "In-Fluid" while the flat line says "Fluid:". Tag fluids lose the "Tag "
     * word and take FLUID_TAG_COLOR.
     */
    private static <T> void addFluidValueRow(List<LabeledValueRow> rows, RegistryLikeCondition<T> fluid) {
        if (fluid == null) {
            return;
        }

        String details = describeRegistryCondition(fluid);
        int color = TEXT_WHITE;
        String display = details;
        if (details.startsWith("Tag #")) {
            display = details.substring("Tag ".length());
            color = FLUID_TAG_COLOR;
        }

        rows.add(new LabeledValueRow("In-Fluid", List.of(new ColoredTextSegment(display, color))));
    }

    /**
     * Blank formatted entries are dropped, and the group is added only if an entry remains;
     * addList, by contrast, keeps every entry.
     */
    private static void addListConditionGroup(
            List<ListConditionGroup> groups,
            String label,
            Collection<?> values,
            Function<Object, String> formatter) {
        if (values == null || values.isEmpty()) {
            return;
        }

        List<String> entries = new ArrayList<>();
        for (Object value : values) {
            String text = formatter.apply(value);
            if (!text.isBlank()) {
                entries.add(text);
            }
        }

        if (!entries.isEmpty()) {
            groups.add(new ListConditionGroup(label, List.copyOf(entries)));
        }
    }

    /** Formats a lure enchantment level range for structured spawn condition rows. */
    public static String formatLureLevelRangeDescription(Number min, Number max) {
        if (min != null && max != null) {
            int lo = min.intValue();
            int hi = max.intValue();
            if (lo == hi) {
                return formatLureEnchantmentLevel(lo);
            }
            return formatLureEnchantmentLevel(lo) + " to " + formatLureEnchantmentLevel(hi);
        }
        if (min != null) {
            return formatLureEnchantmentLevel(min.intValue()) + " or higher";
        }
        return formatLureEnchantmentLevel(max.intValue()) + " or lower";
    }

    /** Reformats {@code "at least 2"} / {@code "at most 2"} / {@code "2 to 3"} from {@link #describeParts} as level labels. */
    public static String formatLureLevelRangeFromDescribePart(String rangeText) {
        if (rangeText.startsWith("at least ")) {
            return formatLureEnchantmentLevel(
                    parseLureLevelNumber(rangeText.substring("at least ".length())))
                    + " or higher";
        }
        if (rangeText.startsWith("at most ")) {
            return formatLureEnchantmentLevel(
                    parseLureLevelNumber(rangeText.substring("at most ".length())))
                    + " or lower";
        }
        int toIndex = rangeText.indexOf(" to ");
        // toIndex > 0 needs text before " to ", so a string that starts with " to " falls through
        // and comes back unchanged.
        if (toIndex > 0) {
            int lo = parseLureLevelNumber(rangeText.substring(0, toIndex).trim());
            int hi = parseLureLevelNumber(rangeText.substring(toIndex + " to ".length()).trim());
            return formatLureEnchantmentLevel(lo) + " to " + formatLureEnchantmentLevel(hi);
        }
        return rangeText;
    }

    /** Formats a single fishing lure enchantment level as a Roman-numeral label. */
    public static String formatLureEnchantmentLevel(int level) {
        // 3 gives "Level III", and 5 gives "Level 5".
        return "Level " + lureRomanNumeral(level);
    }

    /**
     * Only levels 1 to 3 get numerals; other levels, including 0 and negatives, print as digits.
     */
    private static String lureRomanNumeral(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            default -> String.valueOf(level);
        };
    }

    /**
     * The flat line keeps the "at least"/"at most" wording; formatLureLevelRangeFromDescribePart
     * can turn it into level labels.
     */
    private static void addLureLevelParts(List<String> parts, SpawningCondition<?> condition) {
        if (condition instanceof FishingSpawningCondition fishing) {
            addLureLevelRangePart(parts, fishing.getMinLureLevel(), fishing.getMaxLureLevel());
        }
    }

    private static void addLureLevelRangePart(List<String> parts, Number min, Number max) {
        if (min == null && max == null) {
            return;
        }

        parts.add("Lure enchantment: " + formatRangeDescription(min, max));
    }

    /**
     * Uses the same lure bounds as the flat line, but formats them as level labels directly.
     */
    private static void addLureEnchantValueRow(List<LabeledValueRow> rows, SpawningCondition<?> condition) {
        if (condition instanceof FishingSpawningCondition fishing) {
            Number min = fishing.getMinLureLevel();
            Number max = fishing.getMaxLureLevel();
            if (min == null && max == null) {
                return;
            }

            rows.add(new LabeledValueRow(
                    "Lure enchantment",
                    List.of(new ColoredTextSegment(
                            formatLureLevelRangeDescription(min, max),
                            TEXT_WHITE))));
        }
    }

    /**
     * Rounds to the nearest whole number, so "2.6" becomes 3; blank or non-numeric text throws
     * NumberFormatException.
     */
    private static int parseLureLevelNumber(String text) {
        return (int) Math.round(Double.parseDouble(text.trim()));
    }

    /**
     * Null means unset, so no row is added.
     */
    private static void addBooleanConditionRow(List<BooleanConditionRow> rows, String label, Boolean value) {
        if (value == null) {
            return;
        }
        rows.add(new BooleanConditionRow(label, value));
    }

    private static void addLightLevelRow(List<LightLevelRow> rows, String label, Number min, Number max) {
        if (min == null && max == null) {
            return;
        }

        List<Integer> iconLevels = lightLevelsForIcons(min, max);
        if (iconLevels.isEmpty()) {
            return;
        }

        rows.add(new LightLevelRow(label, iconLevels));
    }

    /**
     * Bounds are clamped to 0..15: min 3 and max 20 give [3, 15], and min 20 and max 15 give [15].
     * A single bound gives one level. The final empty result is reached only when both bounds are
     * null.
     */
    private static List<Integer> lightLevelsForIcons(Number min, Number max) {
        if (min != null && max != null) {
            int lo = clampLightLevel(min);
            int hi = clampLightLevel(max);
            if (lo == hi) {
                return List.of(lo);
            }
            return List.of(lo, hi);
        }

        if (min != null) {
            return List.of(clampLightLevel(min));
        }

        if (max != null) {
            return List.of(clampLightLevel(max));
        }

        return List.of();
    }

    /**
     * intValue truncates before the clamp, so 7.9 gives 7 and -2 gives 0.
     */
    private static int clampLightLevel(Number value) {
        return Math.max(0, Math.min(15, value.intValue()));
    }

    /**
     * Callers check that at least one bound is set before calling. The wording matches addRange,
     * so the lure parser can read it back.
     */
    private static String formatRangeDescription(Number min, Number max) {
        if (min != null && max != null) {
            return formatNumber(min) + " to " + formatNumber(max);
        }
        if (min != null) {
            return "at least " + formatNumber(min);
        }
        return "at most " + formatNumber(max);
    }

    /**
     * Each block goes through toCompactBlockFilter; blank results are dropped, and no group is
     * added if none remain.
     */
    private static void addBlockFilterGroup(
            List<BlockFilterGroup> groups,
            String label,
            Collection<RegistryLikeCondition<class_2248>> blocks) {
        if (blocks == null || blocks.isEmpty()) {
            return;
        }

        List<String> filters = new ArrayList<>();
        for (RegistryLikeCondition<class_2248> block : blocks) {
            String compact = toCompactBlockFilter(block);
            if (!compact.isBlank()) {
                filters.add(compact);
            }
        }

        if (!filters.isEmpty()) {
            groups.add(new BlockFilterGroup(label, List.copyOf(filters)));
        }
    }

    /**
     * Unlike addScalarValueRow, this keeps the line even when describeObject returns blank text.
     */
    private static void addValue(List<String> parts, String label, Object value) {
        if (value != null) {
            parts.add(label + ": " + describeObject(value));
        }
    }

    /**
     * A set flag prints as "yes" or "no"; null adds no line.
     */
    private static void addBoolean(List<String> parts, String label, Boolean value) {
        if (value != null) {
            parts.add(label + ": " + (value ? "yes" : "no"));
        }
    }

    /**
     * Same wording as formatRangeDescription, with the label in front: "Y: at most 62" or "X: -100
     * to 100".
     */
    private static void addRange(List<String> parts, String label, Number min, Number max) {
        if (min == null && max == null) {
            return;
        }

        if (min != null && max != null) {
            parts.add(label + ": " + formatNumber(min) + " to " + formatNumber(max));
        } else if (min != null) {
            parts.add(label + ": at least " + formatNumber(min));
        } else {
            parts.add(label + ": at most " + formatNumber(max));
        }
    }

    /**
     * Shows the matched name, including ANY, or the numeric fallback; unlike addTimeValueRow,
     * nothing is dropped here.
     */
    private static void addTimeRange(List<String> parts, TimeRange timeRange) {
        if (timeRange != null) {
            parts.add("Time: " + describeTimeRange(timeRange));
        }
    }

    /**
     * Produces nested bullets "label:\n    - a\n    - b". Entries are not filtered, so a blank
     * formatted value still gives an empty bullet.
     */
    private static void addList(List<String> parts, String label, Collection<?> values, Function<Object, String> formatter) {
        if (values == null || values.isEmpty()) {
            return;
        }

        parts.add(label + ":\n    - " + values.stream()
                .map(formatter)
                .collect(Collectors.joining("\n    - ")));
    }

    private static <T> void addRegistryConditions(
            List<String> parts,
            String label,
            Collection<RegistryLikeCondition<T>> values) {
        // The cast is needed because addList's formatter takes Object.
        addList(parts, label, values, value -> describeRegistryCondition((RegistryLikeCondition<?>) value));
    }

    private static <T> void addRegistryCondition(List<String> parts, String label, RegistryLikeCondition<T> value) {
        if (value != null) {
            parts.add(label + ": " + describeRegistryCondition(value));
        }
    }

    /**
     * Each entry goes through describeBiomeFilter, so tags read "Biome tag #..." here while the
     * compact filters read "#...".
     */
    private static void addBiomes(List<String> parts, Collection<RegistryLikeCondition<class_1959>> biomes) {
        if (biomes == null || biomes.isEmpty()) {
            return;
        }

        parts.add("Biome Filters:\n    - " + biomes.stream()
                .map(SpawningConditionDescriber::describeBiomeFilter)
                .collect(Collectors.joining("\n    - ")));
    }

    private static void addStructures(
            List<String> parts,
            Collection<Either<class_2960, class_6862<class_3195>>> structures) {
        if (structures == null || structures.isEmpty()) {
            return;
        }

        // Either.map picks toString for the left side or "#" plus comp_327() for the right, giving
        // the same display text as collectStructureGroup.
        parts.add("Structures:\n    - " + structures.stream()
                .map(structure -> structure.map(class_2960::toString, tag -> "#" + tag.comp_327()))
                .collect(Collectors.joining("\n    - ")));
    }

    private static void addAppendages(List<String> parts, Collection<AppendageCondition> appendages) {
        if (appendages == null || appendages.isEmpty()) {
            return;
        }

        parts.add("Appendages:\n    - " + appendages.stream()
                .map(SpawningConditionDescriber::describeObject)
                .collect(Collectors.joining("\n    - ")));
    }

    private static String describeBiomeFilter(RegistryLikeCondition<class_1959> biome) {
        String details = describeRegistryCondition(biome);
        if (details.startsWith("Tag #")) {
            return "Biome tag " + details.substring("Tag ".length());
        }
        return details;
    }

    /**
     * Reads the condition's instance fields, or falls back to the cleaned class name when no
     * non-null field can be read. A result starting with "#", such as a tag field described first,
     * gets "Tag " in front; the compact and biome helpers later strip or reword that.
     */
    private static String describeRegistryCondition(RegistryLikeCondition<?> condition) {
        String details = describeReflectiveFields(condition).orElseGet(() -> cleanClassName(condition));
        if (details.startsWith("#")) {
            return "Tag " + details;
        }
        return details;
    }

    /**
     * First tries an exact match against KNOWN_TIME_RANGES. Otherwise each range prints as "first
     * to last", and the ranges are joined with ", ".
     */
    private static String describeTimeRange(TimeRange timeRange) {
        for (NamedTimeRange knownTimeRange : KNOWN_TIME_RANGES) {
            if (knownTimeRange.matches(timeRange.getRanges())) {
                return knownTimeRange.name();
            }
        }

        return timeRange.getRanges().stream()
                .map(range -> formatNumber(range.getFirst()) + " to " + formatNumber(range.getLast()))
                .collect(Collectors.joining(", "));
    }

    /**
     * Checks in this order. A tag becomes "#" plus comp_327(), and class_2960 uses toString. Text,
     * numbers, booleans and enums use String.valueOf. Collections are formatted element by element
     * and joined with ", ". Objects from a com.cobblemon. package are read through their fields,
     * and anything else uses String.valueOf.
     */
    private static String describeObject(Object value) {
        if (value instanceof class_6862<?> tag) {
            return "#" + tag.comp_327();
        }
        if (value instanceof class_2960 resourceLocation) {
            return resourceLocation.toString();
        }
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Enum<?>) {
            return String.valueOf(value);
        }
        if (value instanceof Collection<?> collection) {
            return collection.stream()
                    .map(SpawningConditionDescriber::describeObject)
                    .collect(Collectors.joining(", "));
        }
        if (isCobblemonValueObject(value)) {
            return describeReflectiveFields(value).orElseGet(() -> cleanClassName(value));
        }
        return String.valueOf(value);
    }

    /**
     * Walks the class and its superclasses, stopping before Object, and reads every non-static
     * field with setAccessible. Null values and fields that throw on access are skipped. Each
     * value goes through describeObject, so nested Cobblemon objects expand recursively. Repeated
     * texts keep only their first occurrence before the join, and no readable non-null field gives
     * empty.
     */
    private static Optional<String> describeReflectiveFields(Object value) {
        List<String> details = new ArrayList<>();

        for (Class<?> type = value.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                try {
                    field.setAccessible(true);
                    Object fieldValue = field.get(value);
                    if (fieldValue != null) {
                        details.add(describeObject(fieldValue));
                    }
                } catch (RuntimeException | IllegalAccessException ignored) {
                    // Fields that can't be read are skipped.
                }
            }
        }

        if (details.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(details.stream()
                .distinct()
                .collect(Collectors.joining(", ")));
    }

    /**
     * getPackage can return null; that case counts as not Cobblemon, so describeObject falls back
     * to String.valueOf.
     */
    private static boolean isCobblemonValueObject(Object value) {
        Package valuePackage = value.getClass().getPackage();
        return valuePackage != null && valuePackage.getName().startsWith("com.cobblemon.");
    }

    /**
     * Drops a trailing "Condition", puts a space at each lower-to-upper case boundary, then
     * lowercases. A simple name "BlockTagCondition" becomes "block tag".
     */
    private static String cleanClassName(Object value) {
        String simpleName = value.getClass().getSimpleName();
        if (simpleName.endsWith("Condition")) {
            simpleName = simpleName.substring(0, simpleName.length() - "Condition".length());
        }
        return simpleName.replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase(Locale.ROOT);
    }

    /**
     * Whole floats and doubles lose the ".0": 64.0 prints "64", while 2.5 prints "2.5" through
     * String.valueOf. Other number types print as they are. The whole-number test uses the float
     * value.
     */
    private static String formatNumber(Number number) {
        if (number instanceof Float || number instanceof Double) {
            float value = number.floatValue();
            if (value == Math.rint(value)) {
                return String.format(Locale.ROOT, "%.0f", value);
            }
        }

        return String.valueOf(number);
    }

    /**
     * Matches only when both lists are the same size and each TickRange equals the actual range at
     * the same index, so both order and piece count matter.
     */
    private static record NamedTimeRange(String name, List<TickRange> ranges) {
        private boolean matches(List<IntRange> actualRanges) {
            if (actualRanges.size() != ranges.size()) {
                return false;
            }

            for (int index = 0; index < ranges.size(); index++) {
                if (!ranges.get(index).matches(actualRanges.get(index))) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Compares the inclusive first and last values exactly; any difference in either end means no
     * match.
     */
    private static record TickRange(int first, int last) {
        private boolean matches(IntRange range) {
            return range.getFirst() == first
                    && range.getLast() == last;
        }
    }
}
