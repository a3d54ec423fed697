/*
 * Turns a Cobblemon weight multiplier into a line such as "2x while it's raining unless in a slime
 * chunk". Each list of conditions and anticonditions is sent through
 * SpawningConditionDescriber.describeParts, which gives label-prefixed strings. toReadablePhrase
 * then matches each string against known prefixes and makes one colored phrase from it, or drops
 * it. describeSegments joins those phrases under " while " and " unless ", and describe returns
 * the same text with the colors removed. The class keeps no state.
 */
package com.jalledex.cobblemon;

import com.jalledex.cobblemon.SpawningConditionDescriber.ColoredTextSegment;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailColoredLineFormatter;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailTimeColors;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailYConditionFormatter;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.class_2960;

/** Builds human-friendly weight-multiplier explanations from Cobblemon conditions. */
public final class WeightMultiplierDescriber {

    /**
     * The colors are ARGB ints with full alpha. The decrease red is also used for block-tag
     * filters that start with "not ".
     */
    private static final int MULTIPLIER_DECREASE_COLOR = 0xFFFF8888;
    private static final int MULTIPLIER_INCREASE_COLOR = 0xFF88DD88;
    private static final int TEXT_WHITE = 0xFFFFFFFF;

    private WeightMultiplierDescriber() {
    }

    public static String describe(WeightMultiplier weightMultiplier) {
        return plainText(describeSegments(weightMultiplier));
    }

    public static List<ColoredTextSegment> describeSegments(WeightMultiplier weightMultiplier) {
        List<ColoredTextSegment> segments = new ArrayList<>();
        float multiplier = weightMultiplier.getMultiplier();
        // A multiplier of exactly 1.0 takes the increase green, since only values below 1.0 are
        // red.
        int multiplierColor = multiplier < 1.0f ? MULTIPLIER_DECREASE_COLOR : MULTIPLIER_INCREASE_COLOR;
        // For example, 0.5f becomes a red "0.5x" and 2.0f becomes a green "2x".
        segments.add(new ColoredTextSegment(formatMultiplier(multiplier), multiplierColor));

        List<ConditionPhrase> whenPhrases = readableConditionPhrases(weightMultiplier.getConditions());
        // Anticonditions give the "unless" clause. A null or empty list adds no clause at all.
        List<ConditionPhrase> unlessPhrases = readableConditionPhrases(weightMultiplier.getAnticonditions());

        if (!whenPhrases.isEmpty()) {
            segments.add(new ColoredTextSegment(" while ", TEXT_WHITE));
            appendPhrases(segments, whenPhrases, " and ");
        }

        if (!unlessPhrases.isEmpty()) {
            segments.add(new ColoredTextSegment(" unless ", TEXT_WHITE));
            appendPhrases(segments, unlessPhrases, " and ");
        }

        // Returns an unmodifiable copy, so callers can't add segments to it.
        return List.copyOf(segments);
    }

    private static void appendPhrases(
            List<ColoredTextSegment> segments,
            List<ConditionPhrase> phrases,
            String separator
    ) {
        // The separator goes only between phrases, so a single phrase is written with no " and ".
        for (int i = 0; i < phrases.size(); i++) {
            if (i > 0) {
                segments.add(new ColoredTextSegment(separator, TEXT_WHITE));
            }
            appendPhrase(segments, phrases.get(i));
        }
    }

    private static void appendPhrase(List<ColoredTextSegment> segments, ConditionPhrase phrase) {
        segments.addAll(phrase.segments());
    }

    /**
     * Keeps the segments of one described part together, so a Y range or a block list with several
     * segments is joined as one unit.
     */
    private record ConditionPhrase(List<ColoredTextSegment> segments) {
    }

    private static String plainText(List<ColoredTextSegment> segments) {
        StringBuilder sb = new StringBuilder();
        for (ColoredTextSegment segment : segments) {
            sb.append(segment.text());
        }
        return sb.toString();
    }

    /**
     * One condition may yield several parts. Each part gives at most one phrase, and a part that
     * reads as blank is dropped through the null return.
     */
    private static List<ConditionPhrase> readableConditionPhrases(List<SpawningCondition<?>> conditions) {
        if (conditions == null || conditions.isEmpty()) {
            return List.of();
        }
        List<ConditionPhrase> phrases = new ArrayList<>();
        for (SpawningCondition<?> condition : conditions) {
            for (String part : SpawningConditionDescriber.describeParts(condition)) {
                ConditionPhrase phrase = toReadablePhrase(part);
                if (phrase != null) {
                    phrases.add(phrase);
                }
            }
        }
        return phrases;
    }

    /**
     * The order of the checks matters. Time comes first, then the Y formatter, then block lists
     * and lure, and only then the generic text fallback.
     */
    private static ConditionPhrase toReadablePhrase(String part) {
        if (part.startsWith("Time: ")) {
            String timeName = part.substring("Time: ".length());
            String label = SpawnDetailColoredLineFormatter.friendlyTimeLabel(timeName);
            // If the friendly time label is blank, the part is dropped and no empty colored
            // segment is left.
            if (label.isBlank()) {
                return null;
            }
            return new ConditionPhrase(List.of(new ColoredTextSegment(
                    label,
                    SpawnDetailTimeColors.colorForNamedTime(timeName)
            )));
        }

        // If the Y formatter rejects a part that starts with "Y:", it still reaches the fallback,
        // and the fallback returns "" for the label "Y".
        Optional<List<ColoredTextSegment>> ySegments = SpawnDetailYConditionFormatter.segmentsForConditionPart(part);
        if (ySegments.isPresent()) {
            return new ConditionPhrase(ySegments.get());
        }

        // These bodies are lists of "- " lines. A null result, meaning no item was kept, drops the
        // part.
        if (part.startsWith("Needed nearby blocks:")) {
            return blockFilterConditionPhrase(
                    "near ",
                    part.substring("Needed nearby blocks:".length())
            );
        }

        if (part.startsWith("Needed base blocks:")) {
            return blockFilterConditionPhrase(
                    "on ",
                    part.substring("Needed base blocks:".length())
            );
        }

        if (part.startsWith("Lure enchantment: ")) {
            // The range is trimmed first, so a part holding only spaces after the label is
            // dropped.
            String range = part.substring("Lure enchantment: ".length()).trim();
            if (range.isBlank()) {
                return null;
            }
            return new ConditionPhrase(List.of(new ColoredTextSegment(
                    "Lure enchantment " + SpawningConditionDescriber.formatLureLevelRangeFromDescribePart(range),
                    TEXT_WHITE
            )));
        }

        String readable = toReadableConditionText(part);
        if (readable.isBlank()) {
            return null;
        }
        return new ConditionPhrase(List.of(new ColoredTextSegment(readable, TEXT_WHITE)));
    }

    /**
     * Returns "" for anything it doesn't recognize, and the caller treats blank as no phrase. The
     * sky check needs exactly "yes" or "no", while the yes/no checks below read any value other
     * than "yes" as no.
     */
    private static String toReadableConditionText(String part) {
        if (part.startsWith("Can see sky: ")) {
            return switch (part.substring("Can see sky: ".length())) {
                case "yes" -> "you can see the sky";
                case "no" -> "you cannot see the sky";
                default -> "";
            };
        }
        if (part.startsWith("Raining: ")) {
            return "yes".equals(part.substring("Raining: ".length())) ? "it's raining" : "it's not raining";
        }
        if (part.startsWith("Thundering: ")) {
            return "yes".equals(part.substring("Thundering: ".length()))
                    ? "it's thundering"
                    : "it's not thundering";
        }
        if (part.startsWith("Slime chunk: ")) {
            return "yes".equals(part.substring("Slime chunk: ".length()))
                    ? "in a slime chunk"
                    : "not in a slime chunk";
        }
        if (part.startsWith("Poké Snack: ")) {
            return "yes".equals(part.substring("Poké Snack: ".length()))
                    ? "near a Poké Snack"
                    : "not near a Poké Snack";
        }
        if (part.startsWith("Fluid is source: ")) {
            return "yes".equals(part.substring("Fluid is source: ".length()))
                    ? "the fluid is a source block"
                    : "the fluid is not a source block";
        }
        if (part.startsWith("Moon phase: ")) {
            // Only the case changes, so "Moon phase: FULL" becomes "during a Full moon".
            return "during a " + humanizeToken(part.substring("Moon phase: ".length())) + " moon";
        }
        if (part.startsWith("Biome Filters:")) {
            return formatListedFilters("in ", part.substring("Biome Filters:".length()));
        }
        if (part.startsWith("Structures:")) {
            return formatListedFilters("near ", part.substring("Structures:".length()));
        }
        if (part.startsWith("Dimensions:")) {
            return formatListedFilters("in ", part.substring("Dimensions:".length()));
        }
        if (part.startsWith("Markers:") || part.startsWith("Appendages:")) {
            // Cuts at the first colon, which works for both prefixes.
            return formatListedFilters("with ", part.substring(part.indexOf(':') + 1));
        }

        // This is the generic fallback for a single-line "Label: value" part. For example, "Light:
        // 0-7" becomes "light is 0-7". Multi-line parts, and parts whose colon is missing or comes
        // first, give "".
        int colon = part.indexOf(':');
        if (colon > 0 && !part.contains("\n")) {
            String label = part.substring(0, colon).trim();
            String value = part.substring(colon + 1).trim();
            if (label.equals("Y")) {
                return "";
            }
            if (label.equals("Fluid")) {
                // For example, "Fluid: water" becomes "in water".
                return "in " + value;
            }
            return label.toLowerCase(Locale.ROOT) + " is " + value;
        }
        return "";
    }

    /**
     * Three items a, b, c read "near a, b and c", with no comma before "and". Returns null when
     * the body has no listed items that appendBlockFilterSegment keeps.
     */
    private static ConditionPhrase blockFilterConditionPhrase(String prefix, String body) {
        List<ColoredTextSegment> items = new ArrayList<>();
        extractListedFilterItems(body).forEach(item -> appendBlockFilterSegment(items, item));
        if (items.isEmpty()) {
            return null;
        }

        List<ColoredTextSegment> segments = new ArrayList<>();
        // Puts the prefix before the first item, " and " before the last and ", " before any
        // other, so two items read "near a and b".
        for (int i = 0; i < items.size(); i++) {
            if (i == 0) {
                segments.add(new ColoredTextSegment(prefix, TEXT_WHITE));
            } else if (i == items.size() - 1) {
                segments.add(new ColoredTextSegment(" and ", TEXT_WHITE));
            } else {
                segments.add(new ColoredTextSegment(", ", TEXT_WHITE));
            }
            segments.add(items.get(i));
        }
        return new ConditionPhrase(segments);
    }

    private static List<String> extractListedFilterItems(String body) {
        // Only lines that start with "- " after trimming count, so header text on the first line
        // is ignored. For example, "\n - minecraft:stone\n - #minecraft:logs" gives
        // ["minecraft:stone", "#minecraft:logs"].
        return body.lines()
                .map(String::trim)
                .filter(line -> line.startsWith("- "))
                .map(line -> line.substring(2).trim())
                .filter(item -> !item.isBlank())
                .collect(Collectors.toList());
    }

    private static void appendBlockFilterSegment(List<ColoredTextSegment> segments, String compactFilter) {
        // describeParts writes a tag as "Tag #ns:path"; the compact form is "#ns:path".
        compactFilter = compactFilter.startsWith("Tag #") ? compactFilter.substring("Tag ".length()) : compactFilter;
        // A tag filter keeps its text as written. It goes in as the fourth argument with a null
        // id, and a "not " prefix turns it red.
        if (SpawningConditionDescriber.isBlockTagFilter(compactFilter)) {
            boolean anti = compactFilter.startsWith("not ");
            int color = anti ? MULTIPLIER_DECREASE_COLOR : 0xFFB8E6A8;
            segments.add(new ColoredTextSegment(
                    compactFilter,
                    color,
                    null,
                    compactFilter
            ));
            return;
        }

        // An item that parses to null here adds no segment. An item that parses is shown as the
        // id's string, with the id passed as the third argument.
        class_2960 blockId = class_2960.method_12829(compactFilter.trim());
        if (blockId != null) {
            segments.add(new ColoredTextSegment(
                    blockId.toString(),
                    0xFFA8D4A0,
                    blockId,
                    null
            ));
        }
    }

    /**
     * Unlike the block lists, this join puts a comma before "and". Three items read "in A, B, and
     * C", and two read "in A, and B".
     */
    private static String formatListedFilters(String prefix, String body) {
        List<String> items = extractListedFilterItems(body)
                .stream()
                .map(WeightMultiplierDescriber::humanizeFilterToken)
                .filter(item -> !item.isBlank())
                .collect(Collectors.toList());
        if (items.isEmpty()) {
            return "";
        }
        if (items.size() == 1) {
            return prefix + items.get(0);
        }
        String joined = String.join(", ", items.subList(0, items.size() - 1))
                + ", and " + items.get(items.size() - 1);
        return prefix + joined;
    }

    private static String humanizeFilterToken(String token) {
        // For example, "Biome tag #ns:biomes/is_forest" becomes "Forest biomes".
        if (token.startsWith("Biome tag ")) {
            return humanizeRegistryReference(token.substring("Biome tag ".length()), " biomes");
        }
        if (token.startsWith("Tag ")) {
            return humanizeRegistryReference(token.substring("Tag ".length()), "");
        }
        return humanizeRegistryReference(token, "");
    }

    /**
     * Only references starting with "#" are rewritten. The text after the first slash loses any
     * "is_" prefix, its underscores become spaces, and it is capitalized. Any other reference is
     * returned unchanged, so "minecraft:plains" stays as it is.
     */
    private static String humanizeRegistryReference(String reference, String suffix) {
        String path = reference;
        if (path.startsWith("#")) {
            path = path.substring(1);
        }
        int slash = path.indexOf('/');
        if (slash >= 0) {
            path = path.substring(slash + 1);
        }
        if (path.startsWith("is_")) {
            path = path.substring(3);
        }
        String words = humanizeToken(path.replace('_', ' '));
        if (reference.startsWith("#")) {
            return words + suffix;
        }
        return reference;
    }

    /**
     * Lowercases the whole token and then capitalizes only its first character. "FULL" becomes
     * "Full", and a blank token gives "".
     */
    private static String humanizeToken(String token) {
        if (token.isBlank()) {
            return "";
        }
        String lower = token.toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    private static String formatMultiplier(float multiplier) {
        // A whole number prints with no decimals, so 3.0f gives "3x". Other values use Float's own
        // string form, so 1.5f gives "1.5x".
        if (multiplier == Math.rint(multiplier)) {
            return String.format(Locale.ROOT, "%.0fx", multiplier);
        }
        return String.format(Locale.ROOT, "%sx", multiplier);
    }
}
