/*
 * Turns Y-level spawn limits into colored text segments from two inputs: numeric min/max bounds,
 * or a text part such as "Y: at least 64". Both paths feed four builders that each emit a white
 * lead word, a region name colored by SpawnDetailYRegions, and a gray numeric detail in
 * parentheses. Every returned list is unmodifiable. Numeric bounds are truncated to int, while
 * parsed text is rounded.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import com.jalledex.cobblemon.SpawningConditionDescriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** Builds colored region + range segments for spawn condition Y bounds. */
public final class SpawnDetailYConditionFormatter {

    private static final int TEXT_WHITE = 0xFFFFFFFF;
    /**
     * Color of the parenthesised numeric detail at the end of every segment list.
     */
    public static final int DETAIL_GRAY = 0xFF6E7884;

    private SpawnDetailYConditionFormatter() {
    }

    /**
     * Returns styled segments for inclusive Y bounds, or empty when both bounds are absent.
     */
    public static List<SpawningConditionDescriber.ColoredTextSegment> segmentsForBounds(Number min, Number max) {
        if (min == null && max == null) {
            return List.of();
        }

        // Equal bounds after truncation collapse to the "At" form. For example, min 64.0 and max
        // 64.9 both become 64, giving "At Surface (Y = 64)". The order is not checked, so lo above
        // hi still renders as a range.
        if (min != null && max != null) {
            int lo = toBlockY(min);
            int hi = toBlockY(max);
            if (lo == hi) {
                return segmentsForExactY(lo);
            }
            return segmentsForRange(lo, hi);
        }

        // Only one bound is present here, so a lone min gives "Above ..." and a lone max gives
        // "Below ...".
        if (min != null) {
            return segmentsForMinY(toBlockY(min));
        }
        return segmentsForMaxY(toBlockY(max));
    }

    /**
     * Parses a plain-English {@code Y: ...} condition part into styled Y segments, or empty if not a Y range part.
     */
    public static Optional<List<SpawningConditionDescriber.ColoredTextSegment>> segmentsForConditionPart(String part) {
        // The prefix must be exactly "Y: ", case-sensitive with one space. Anything else yields
        // empty so the caller can render the part another way.
        if (part == null || !part.startsWith("Y: ")) {
            return Optional.empty();
        }

        String value = part.substring("Y: ".length()).trim();
        // The "at least" and "at most" forms are tested before the " to " search.
        if (value.startsWith("at least ")) {
            return Optional.of(segmentsForMinY(parseY(value.substring("at least ".length()))));
        }
        if (value.startsWith("at most ")) {
            return Optional.of(segmentsForMaxY(parseY(value.substring("at most ".length()))));
        }

        int toIndex = value.indexOf(" to ");
        // A match at index 0 is rejected, so some text must precede " to ". For "Y: -20 to 40"
        // this gives lo -20 and hi 40: "Between Deep Caves and Underground (Y -20 to 40)". Unlike
        // segmentsForBounds, equal ends are not collapsed to "At".
        if (toIndex > 0) {
            int lo = parseY(value.substring(0, toIndex).trim());
            int hi = parseY(value.substring(toIndex + " to ".length()).trim());
            return Optional.of(segmentsForRange(lo, hi));
        }

        // Forms such as a bare "Y: 64" are not recognised and return empty.
        return Optional.empty();
    }

    private static List<SpawningConditionDescriber.ColoredTextSegment> segmentsForMinY(int y) {
        return List.of(
                new SpawningConditionDescriber.ColoredTextSegment("Above ", TEXT_WHITE),
                regionSegment(y),
                new SpawningConditionDescriber.ColoredTextSegment(" (Y >= " + y + ")", DETAIL_GRAY)
        );
    }

    private static List<SpawningConditionDescriber.ColoredTextSegment> segmentsForMaxY(int y) {
        return List.of(
                new SpawningConditionDescriber.ColoredTextSegment("Below ", TEXT_WHITE),
                regionSegment(y),
                new SpawningConditionDescriber.ColoredTextSegment(" (Y <= " + y + ")", DETAIL_GRAY)
        );
    }

    private static List<SpawningConditionDescriber.ColoredTextSegment> segmentsForExactY(int y) {
        return List.of(
                new SpawningConditionDescriber.ColoredTextSegment("At ", TEXT_WHITE),
                regionSegment(y),
                new SpawningConditionDescriber.ColoredTextSegment(" (Y = " + y + ")", DETAIL_GRAY)
        );
    }

    private static List<SpawningConditionDescriber.ColoredTextSegment> segmentsForRange(int lo, int hi) {
        List<SpawningConditionDescriber.ColoredTextSegment> segments = new ArrayList<>();
        segments.add(new SpawningConditionDescriber.ColoredTextSegment("Between ", TEXT_WHITE));
        segments.add(regionSegment(lo));
        segments.add(new SpawningConditionDescriber.ColoredTextSegment(" and ", TEXT_WHITE));
        segments.add(regionSegment(hi));
        segments.add(new SpawningConditionDescriber.ColoredTextSegment(" (Y " + lo + " to " + hi + ")", DETAIL_GRAY));
        // List.copyOf keeps this result unmodifiable, like the List.of results of the other
        // builders.
        return List.copyOf(segments);
    }

    private static SpawningConditionDescriber.ColoredTextSegment regionSegment(int y) {
        return new SpawningConditionDescriber.ColoredTextSegment(
                SpawnDetailYRegions.nameFor(y),
                SpawnDetailYRegions.colorFor(y)
        );
    }

    private static int toBlockY(Number value) {
        // intValue truncates toward zero, so 62.7 becomes 62 (Underground) and -0.5 becomes 0.
        return value.intValue();
    }

    private static int parseY(String text) {
        // Rounds half up, so "62.5" becomes 63 (Surface). Non-numeric text throws
        // NumberFormatException out of segmentsForConditionPart.
        return (int) Math.round(Double.parseDouble(text.trim()));
    }
}
