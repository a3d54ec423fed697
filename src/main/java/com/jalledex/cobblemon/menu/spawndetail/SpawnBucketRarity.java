/*
 * Maps a spawn bucket name to a tier that has a chat color and a translation key under one shared
 * prefix, and builds the colored label the GUI shows. Names are normalized and then matched
 * against each tier's id and aliases. Blank or "unknown" names get a separate unknown label. Names
 * that match no tier get a generic label that carries the name in title case.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Cobblemon spawn bucket → translatable label + chat color. Unrecognized Cobblemon bucket names fall back
 * to a title-cased label.
 */
public enum SpawnBucketRarity {
    COMMON(class_124.field_1080, "common"),
    UNCOMMON(class_124.field_1060, "uncommon"),
    RARE(class_124.field_1075, "rare"),
    ULTRA_RARE(class_124.field_1076, "ultra_rare", "ultra-rare", "ultrarare"),
    LEGENDARY(class_124.field_1065, "legendary", "legend"),
    MYTHICAL(class_124.field_1061, "mythical");

    private static final String LANG_PREFIX = "screen.cobblemon-where_does_it_spawn.spawn_detail.bucket.";

    private final class_124 color;

    private final String translationId;

    /**
     * Holds the normalized translation id and each normalized alias, so both sides of a lookup are
     * compared in normalized form. For ULTRA_RARE the set holds only ultra_rare and ultrarare,
     * because ultra-rare also normalizes to ultra_rare.
     */
    private final Set<String> normalizedIds;

    SpawnBucketRarity(class_124 color, String translationId, String... aliases) {
        this.color = color;
        this.translationId = translationId;
        this.normalizedIds = new HashSet<>();
        this.normalizedIds.add(normalizeToken(translationId));
        for (String alias : aliases) {
            this.normalizedIds.add(normalizeToken(alias));
        }
    }

    /**
     * Trims, lowercases with the root locale, and turns hyphens and spaces into underscores, so "
     * Ultra-Rare " becomes ultra_rare. Runs of spaces are not collapsed, so "ultra  rare" becomes
     * ultra__rare and matches no tier. Null becomes the empty string.
     */
    private static String normalizeToken(String value) {
        if (value == null) {
            return "";
        }
        return value.trim()
                .toLowerCase(Locale.ROOT)
                .replace('-', '_')
                .replace(' ', '_');
    }

    /**
     * Normalized bucket id (e.g. {@code ultra_rare}).
     */
    public static String normalizeBucketName(String cobblemonName) {
        return normalizeToken(cobblemonName);
    }

    public static SpawnBucketRarity fromCobblemonName(String name) {
        if (name == null || name.isBlank()) {
            return null;
        }
        String key = normalizeToken(name);
        // After normalization, "UNKNOWN" and " Unknown " also land here and return null, the same
        // result as an unmatched name.
        if (key.equals("unknown")) {
            return null;
        }
        for (SpawnBucketRarity tier : values()) {
            if (tier.normalizedIds.contains(key)) {
                return tier;
            }
        }
        return null;
    }

    /**
     * Localized, colored bucket label. Unrecognized tiers use {@code bucket.other} with the title-cased name.
     */
    public static class_2561 asComponent(Object bucket) {
        // The bucket is reduced to its getName() or toString() text. A null bucket becomes
        // "Unknown" and so renders the unknown label.
        return asComponent(SpawnDetailMetadata.cobblemonDisplayName(bucket));
    }

    public static class_2561 asComponent(String rawCobblemonName) {
        if (rawCobblemonName == null || rawCobblemonName.isBlank()) {
            return unknownComponent();
        }
        // Checked before matching so that unknown gets its own key instead of falling through to
        // the other label below.
        if ("unknown".equalsIgnoreCase(rawCobblemonName.strip())) {
            return unknownComponent();
        }
        SpawnBucketRarity match = fromCobblemonName(rawCobblemonName);
        if (match != null) {
            return class_2561.method_43471(match.langKey()).method_27692(match.color);
        }
        // An unmatched name such as "very_rare" uses the other key with "Very Rare" as its
        // argument, in the same color as COMMON.
        return class_2561.method_43469(langKey("other"), titleCaseWords(rawCobblemonName))
                .method_27692(class_124.field_1080);
    }

    private static class_2561 unknownComponent() {
        return class_2561.method_43471(langKey("unknown")).method_27692(class_124.field_1063);
    }

    private String langKey() {
        return langKey(translationId);
    }

    private static String langKey(String suffix) {
        return LANG_PREFIX + suffix;
    }

    /**
     * Splits on underscores, hyphens and whitespace, then capitalizes the first letter of each
     * word and lowercases the rest, so "ULTRA-beast x" gives "Ultra Beast X". If only separators
     * remain, the raw input is returned unchanged.
     */
    private static String titleCaseWords(String raw) {
        String spaced = raw.trim()
                .replace('_', ' ')
                .replace('-', ' ');
        String[] parts = spaced.split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (!out.isEmpty()) {
                out.append(' ');
            }
            if (part.length() == 1) {
                out.append(part.toUpperCase(Locale.ROOT));
            } else {
                out.append(part.substring(0, 1).toUpperCase(Locale.ROOT))
                        .append(part.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        return out.isEmpty() ? raw : out.toString();
    }
}
