/*
 * Turns spawn condition text into colored segments for the GUI, tooltips, network packets and
 * chat. A condition line is first checked for a "Time: " prefix and given a friendly time label.
 * If that does not apply, the line goes to the Y-condition formatter, and otherwise it stays as
 * one white segment. Helpers convert segment lists into network segments, plain text, or a chat
 * component whose colors map to legacy formatting where an exact match exists.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import com.jalledex.cobblemon.SpawningConditionDescriber;
import com.jalledex.cobblemon.network.SpawnDetailColoredTextSegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

public final class SpawnDetailColoredLineFormatter {
    /**
     * Opaque white in ARGB. chatStyleForColor turns it into RGB 0xFFFFFF.
     */
    private static final int TEXT_WHITE = 0xFFFFFFFF;

    private SpawnDetailColoredLineFormatter() {}

    /**
     * Colors a condition bullet for GUI/tooltip display.
     */
    public static List<SpawningConditionDescriber.ColoredTextSegment> segmentsForConditionLine(String line) {
        // Time lines get a friendly label and a per-time color; ANY has no label and falls through.
        if (line.startsWith("Time: ")) {
            // For "Time: NIGHT" the name is "NIGHT", which is shown as "Night Time" in the color
            // SpawnDetailTimeColors picks for that name.
            String timeName = line.substring("Time: ".length());
            String friendly = friendlyTimeLabel(timeName);
            // A blank label comes from ANY or from an empty name, and such lines go to the
            // fallback below.
            if (!friendly.isBlank()) {
                return List.of(new SpawningConditionDescriber.ColoredTextSegment(
                        friendly, SpawnDetailTimeColors.colorForNamedTime(timeName)));
            }
        }
        // The Y formatter returns an empty Optional for lines it does not handle, and those become
        // one white segment holding the original text. A null line throws at startsWith above.
        return SpawnDetailYConditionFormatter.segmentsForConditionPart(line)
                .orElseGet(() -> List.of(new SpawningConditionDescriber.ColoredTextSegment(line, TEXT_WHITE)));
    }

    /**
     * Cobblemon time names → English for GUI/tooltip text.
     * {@code ANY} returns {@code ""}.
     */
    public static String friendlyTimeLabel(String cobblemonTimeName) {
        if (cobblemonTimeName == null || cobblemonTimeName.isBlank()) {
            return "";
        }
        // Matching is case-sensitive. "night" misses the NIGHT case and reaches the default, which
        // still gives "Night Time", while "any" becomes "Any Time" instead of an empty string.
        return switch (cobblemonTimeName) {
            case "NIGHT" -> "Night Time";
            case "DAY" -> "Day Time";
            case "MORNING" -> "Morning";
            case "NOON" -> "Noon";
            case "AFTERNOON" -> "Afternoon";
            case "EVENING" -> "Evening";
            case "MIDNIGHT" -> "Midnight";
            case "PREDAWN" -> "Predawn";
            case "DAWN" -> "Dawn";
            case "DUSK" -> "Dusk";
            case "TWILIGHT" -> "Twilight";
            case "ANY" -> "";
            default -> humanizeToken(cobblemonTimeName) + " Time";
        };
    }

    /**
     * Callers pass non-blank tokens. "SUNRISE" becomes "Sunrise".
     */
    private static String humanizeToken(String token) {
        if (token.isBlank()) {
            return "";
        }
        String lower = token.toLowerCase(Locale.ROOT);
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }

    /**
     * Wraps the nullable icons in Optionals so absent icons are explicit, and returns an
     * unmodifiable copy in input order.
     */
    public static List<SpawnDetailColoredTextSegment> toNetworkSegments(
            List<SpawningConditionDescriber.ColoredTextSegment> segments) {
        List<SpawnDetailColoredTextSegment> out = new ArrayList<>(segments.size());
        for (SpawningConditionDescriber.ColoredTextSegment segment : segments) {
            out.add(new SpawnDetailColoredTextSegment(
                    segment.text(),
                    segment.color(),
                    Optional.ofNullable(segment.blockIcon()),
                    Optional.ofNullable(segment.blockFilterIcon())));
        }
        return List.copyOf(out);
    }

    /**
     * Joins the segment texts with no separator.
     */
    public static String plainText(List<? extends SpawnDetailColoredTextSegment> segments) {
        return segments.stream().map(SpawnDetailColoredTextSegment::text).collect(Collectors.joining());
    }

    public static String plainTextFromColored(List<SpawningConditionDescriber.ColoredTextSegment> segments) {
        return segments.stream().map(SpawningConditionDescriber.ColoredTextSegment::text).collect(Collectors.joining());
    }

    /**
     * Starts from an empty component and appends one literal child per segment, so each segment
     * keeps its own style.
     */
    public static class_5250 toChatComponent(List<SpawningConditionDescriber.ColoredTextSegment> segments) {
        class_5250 component = class_2561.method_43473();
        for (SpawningConditionDescriber.ColoredTextSegment segment : segments) {
            component.method_10852(class_2561.method_43470(segment.text())
                    .method_27696(chatStyleForColor(segment.color())));
        }
        return component;
    }

    private static class_2583 chatStyleForColor(int argb) {
        // Only these five exact ARGB values, alpha included, map to named formatting. Any other
        // value, including one of these colors with a different alpha, reaches the default.
        class_124 formatting = switch (argb) {
            case 0xFF6E7884 -> class_124.field_1063;
            case 0xFF7AA8FF -> class_124.field_1078;
            case 0xFF88DD88 -> class_124.field_1060;
            case 0xFFFF8888 -> class_124.field_1061;
            case 0xFFFFD28A -> class_124.field_1065;
            default -> null;
        };
        if (formatting != null) {
            return class_2583.field_24360.method_10977(formatting);
        }
        // Drops the alpha byte, so 0xFFFFFFFF becomes 0xFFFFFF.
        return class_2583.field_24360.method_27703(class_5251.method_27717(argb & 0xFFFFFF));
    }
}
