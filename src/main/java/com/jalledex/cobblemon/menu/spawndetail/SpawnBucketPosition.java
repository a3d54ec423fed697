/*
 * Maps position names to five constants, each with a text color and a translation suffix, and
 * builds colored text for them. Matching lowercases the name and turns hyphens and spaces into
 * underscores before comparing. Blank names and "unknown" get the unknown label. Other names get
 * the "other" label with a title-cased copy of the name.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Translatable, color-coded presentation for {@link SpawnDetailMetadata#cobblemonDisplayName(Object)}
 * spawnable position names.
 */
public enum SpawnBucketPosition {
	GROUNDED(class_124.field_1060, "grounded"),
	SURFACE(class_124.field_1054, "surface"),
	SUBMERGED(class_124.field_1075, "submerged"),
	SEAFLOOR(class_124.field_1078, "seafloor"),
	FISHING(class_124.field_1065, "fishing");

	private static final String LANG_PREFIX = "screen.cobblemon-where_does_it_spawn.spawn_detail.position.";

	private final class_124 color;
	private final String translationId;
	/**
	 * Holds the normalized translationId plus any aliases; no constant here passes aliases, so
	 * each one matches only its own translationId.
	 */
	private final Set<String> normalizedIds;

	SpawnBucketPosition(class_124 color, String translationId, String... aliases) {
		this.color = color;
		this.translationId = translationId;
		this.normalizedIds = new HashSet<>();
		this.normalizedIds.add(normalizeToken(translationId));
		for (String alias : aliases) {
			this.normalizedIds.add(normalizeToken(alias));
		}
	}

	/**
	 * Null gives "". Example: " Sea-Floor " becomes "sea_floor", which does not match "seafloor".
	 */
	private static String normalizeToken(String value) {
		if (value == null) {
			return "";
		}
		// Only normalize case and spacing style.
		return value.trim().toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
	}

	/** Normalized form of a Cobblemon position name. */
	public static String normalizePositionName(String cobblemonName) {
		return normalizeToken(cobblemonName);
	}

	public static SpawnBucketPosition fromCobblemonName(String name) {
		if (name == null || name.isBlank()) {
			return null;
		}
		String key = normalizeToken(name);
		// "unknown" maps to null, not to a constant.
		if (key.equals("unknown")) {
			return null;
		}
		// Returns the first constant whose id set contains the key, or null when none does.
		for (SpawnBucketPosition p : values()) {
			if (p.normalizedIds.contains(key)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Component for a Cobblemon spawnable position type, or the unknown label.
	 */
	public static class_2561 asComponent(Object spawnablePositionType) {
		return asComponent(SpawnDetailMetadata.cobblemonDisplayName(spawnablePositionType));
	}

	/**
	 * @param rawCobblemonName Usually a Cobblemon spawnable position type name, or {@code "unknown"}
	 */
	public static class_2561 asComponent(String rawCobblemonName) {
		if (rawCobblemonName == null || rawCobblemonName.isBlank()) {
			return unknownComponent();
		}
		// The unknown check ignores case and outer whitespace, and runs before matching so
		// "Unknown" never reaches the "other" fallback.
		if ("unknown".equalsIgnoreCase(rawCobblemonName.strip())) {
			return unknownComponent();
		}
		SpawnBucketPosition match = fromCobblemonName(rawCobblemonName);
		if (match != null) {
			return class_2561.method_43471(match.langKey()).method_27692(match.color);
		}
		// An unmatched name is shown inside the "other" label, e.g. "deep_sea-floor" as "Deep Sea
		// Floor".
		return class_2561.method_43469(
				langKey("other"),
				titleCaseWords(rawCobblemonName)
		).method_27692(class_124.field_1080);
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
	 * Fallback display for unrecognized position names.
	 */
	private static String titleCaseWords(String raw) {
		// Underscores and hyphens become spaces. Empty parts, such as the leading one from "_x",
		// are skipped, so "_x" becomes "X".
		String spaced = raw.trim().replace('_', ' ').replace('-', ' ');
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
		// When no word is left, as for "__", the raw input is returned unchanged.
		return out.isEmpty() ? raw : out.toString();
	}
}
