/*
 * Turns free-text Pokémon names into species and form-specific groups of spawn details, and builds
 * name suggestions from the same data. Details from SpawnDetailService are split into SpawnSection
 * records by a form key. The key comes from the detail's form, the words after the species in its
 * original property string, or its sorted aspects. Lookup tries the species by identifier or name
 * first, then searches each species' form sections by alias. Matching compares keys lowercased
 * with spaces, underscores, hyphens and apostrophes removed.
 */
package com.jalledex.cobblemon;

import com.jalledex.cobblemon.spawn.SpawnDetailService;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_2960;

public final class SpawnLookupHelper {
	private SpawnLookupHelper() {
	}

	/**
	 * Null when the input cannot be resolved.
	 */
	public static Species resolveSpecies(String pokemon) {
		ResolvedPokemon resolved = resolvePokemon(pokemon);
		return resolved == null ? null : resolved.species();
	}

	public static ResolvedPokemon resolvePokemon(String pokemon) {
		if (pokemon == null || pokemon.isBlank()) {
			return null;
		}

		// A species match returns all of its sections with the internal name as canonical name; a
		// form match returns only that one section.
		Species species = resolveBaseSpecies(pokemon);
		if (species != null) {
			return new ResolvedPokemon(
				species,
				species.getName(),
				species.getTranslatedName().getString(),
				groupSpawnSections(species)
			);
		}

		String inputKey = normalizeSearchKey(pokemon);
		// Species are scanned in registry order and the first matching alias wins.
		for (Species candidate : PokemonSpecies.getSpecies()) {
			for (SpawnSection section : groupSpawnSections(candidate)) {
				// Blank-key sections are skipped, so only form sections can match here. For
				// example, a section with form key alola under a species named Vulpix yields
				// aliases such as alolavulpix and vulpixalola.
				if (section.formKey().isBlank() || !sectionAliases(candidate, section).contains(inputKey)) {
					continue;
				}
				return new ResolvedPokemon(
					candidate,
					section.formKey() + " " + candidate.getName(),
					section.displayName(),
					List.of(section)
				);
			}
		}

		return null;
	}

	/**
	 * The standard form, or a form whose only aspects are blank or normal, shows the bare species
	 * name; otherwise sorted aspects are prefixed, e.g. aspects {alola} give Alolan plus the name.
	 */
	public static String displayNameForForm(Species species, FormData form) {
		String speciesName = species.getTranslatedName().getString();
		if (form == null || form == species.getStandardForm()) {
			return speciesName;
		}
		String formKey = form.getAspects().stream()
			.map(SpawnLookupHelper::normalizeWords)
			.filter(aspect -> !aspect.isBlank())
			.filter(aspect -> !"normal".equals(aspect))
			.sorted()
			.collect(Collectors.joining(" "));
		if (formKey.isBlank()) {
			return speciesName;
		}
		return displayFormKey(formKey) + " " + speciesName;
	}


	/**
	 * Only spaces are removed before trying cobblemon:<name> as an identifier. If that finds no
	 * species, a linear scan compares the fully normalized key against each species' internal and
	 * translated names.
	 */
	private static Species resolveBaseSpecies(String pokemon) {
		String normalized = pokemon.toLowerCase(Locale.ROOT)
			.replace(" ", "")
			.trim();

		String resourceName = "cobblemon:" + normalized;

		class_2960 resourceLocation = class_2960.method_12829(resourceName);
		if (resourceLocation != null) {
			Species species = PokemonSpecies.getByIdentifier(resourceLocation);
			if (species != null) {
				return species;
			}
		}

		String inputKey = normalizeSearchKey(pokemon);
		for (Species species : PokemonSpecies.getSpecies()) {
			if (normalizeSearchKey(species.getName()).equals(inputKey)
				|| normalizeSearchKey(species.getTranslatedName().getString()).equals(inputKey)) {
				return species;
			}
		}

		return null;
	}

	public static List<String> collectSpeciesSuggestions(String prefix, boolean allowEmptyPrefix) {
		return collectSpeciesSuggestions(prefix, allowEmptyPrefix, false);
	}

	/**
	 * An empty normalized prefix returns nothing unless allowEmptyPrefix is set; in that case
	 * every non-blank candidate passes. The LinkedHashSet drops exact duplicates, and the result
	 * is sorted case-insensitively.
	 */
	public static List<String> collectSpeciesSuggestions(String prefix, boolean allowEmptyPrefix, boolean includeAspects) {
		String input = normalizeSearchKey(prefix);
		if (input.isEmpty() && !allowEmptyPrefix) {
			return List.of();
		}

		Set<String> matches = new LinkedHashSet<>();
		for (Species species : PokemonSpecies.getSpecies()) {
			addSuggestion(matches, species.getName(), input);
			addSuggestion(matches, species.getTranslatedName().getString(), input);
			List<SpawnSection> sections = groupSpawnSections(species);
			for (SpawnSection section : sections) {
				// Aspects are gathered before the blank-key check, so base-section aspects are
				// suggested too.
				if (includeAspects) {
					for (PokemonSpawnDetail detail : section.details()) {
						Set<String> aspects = detail.getPokemon().getAspects();
						if (aspects == null) continue;
						for (String aspect : aspects) {
							addSuggestion(matches, aspect, input);
						}
					}
				}
				if (section.formKey().isBlank()) {
					continue;
				}
				addSuggestion(matches, section.displayName(), input);
				addSuggestion(matches, section.formKey() + " " + species.getName(), input);
			}
		}

		return matches.stream()
			.sorted(Comparator.comparing(value -> value.toLowerCase(Locale.ROOT)))
			.distinct()
			.collect(Collectors.toList());
	}

	/**
	 * Returns an empty list when the species has no spawn details. Form keys keep their first-seen
	 * order, and each display name is computed once per key.
	 */
	private static List<SpawnSection> groupSpawnSections(Species species) {
		List<PokemonSpawnDetail> pokemonDetails = SpawnDetailService.INSTANCE.getSpawnDetails(species);
		if (pokemonDetails.isEmpty()) {
			return List.of();
		}

		Map<String, List<PokemonSpawnDetail>> groupedDetails = new LinkedHashMap<>();
		Map<String, String> displayNames = new LinkedHashMap<>();

		for (PokemonSpawnDetail detail : pokemonDetails) {
			String formKey = extractFormKey(detail);
			groupedDetails.computeIfAbsent(formKey, key -> new ArrayList<>()).add(detail);
			displayNames.putIfAbsent(formKey, sectionDisplayName(species, formKey));
		}

		List<SpawnSection> sections = new ArrayList<>();

		// The base group is removed before the loop, so it is always first and the loop sees only
		// form sections.
		List<PokemonSpawnDetail> baseDetails = groupedDetails.remove("");
		if (baseDetails != null) {
			sections.add(new SpawnSection(
				"",
				sectionDisplayName(species, ""),
				List.copyOf(baseDetails)
			));
		}

		for (var entry : groupedDetails.entrySet()) {
			sections.add(new SpawnSection(
				entry.getKey(),
				displayNames.get(entry.getKey()),
				List.copyOf(entry.getValue())
			));
		}

		return List.copyOf(sections);
	}

	/**
	 * Priority: a non-normal form, then any remainder of the original string, then the sorted
	 * aspects. For example, aspects {shiny, alola} give "alola shiny", and aspects that are only
	 * normal give "".
	 */
	private static String extractFormKey(PokemonSpawnDetail detail) {
		PokemonProperties pokemon = detail.getPokemon();
		String form = normalizeWords(pokemon.getForm());
		if (!form.isBlank() && !"normal".equals(form)) {
			return form;
		}

		String originalRemainder = extractOriginalRemainder(pokemon);
		if (!originalRemainder.isBlank()) {
			return originalRemainder;
		}

		Set<String> aspects = pokemon.getAspects();
		if (aspects != null && !aspects.isEmpty()) {
			return aspects.stream()
				.map(SpawnLookupHelper::normalizeWords)
				.filter(aspect -> !aspect.isBlank())
				.filter(aspect -> !"normal".equals(aspect))
				.sorted()
				.collect(Collectors.joining(" "));
		}

		return "";
	}

	/**
	 * After normalizing, "vulpix_alola" with species "vulpix" becomes "vulpix alola" and yields
	 * "alola". An original equal to the species, or one not starting with the species plus a
	 * space, yields "".
	 */
	private static String extractOriginalRemainder(PokemonProperties pokemon) {
		String original = normalizeWords(pokemon.getOriginalString());
		String species = normalizeWords(pokemon.getSpecies());
		if (original.isBlank() || species.isBlank() || original.equals(species)) {
			return "";
		}
		if (original.startsWith(species + " ")) {
			return original.substring(species.length()).trim();
		}
		return "";
	}

	public static String sectionDisplayName(Species species, String formKey) {
		String speciesName = species.getTranslatedName().getString();
		if (formKey.isBlank()) {
			return speciesName;
		}
		return displayFormKey(formKey) + " " + speciesName;
	}

	/**
	 * Holds both word orders for the internal and translated names plus each detail's original
	 * string, all in normalized form.
	 */
	private static Set<String> sectionAliases(Species species, SpawnSection section) {
		Set<String> aliases = new LinkedHashSet<>();
		addAlias(aliases, section.displayName());
		addAlias(aliases, section.formKey() + " " + species.getName());
		addAlias(aliases, species.getName() + " " + section.formKey());
		addAlias(aliases, section.formKey() + " " + species.getTranslatedName().getString());
		addAlias(aliases, species.getTranslatedName().getString() + " " + section.formKey());
		for (PokemonSpawnDetail detail : section.details()) {
			addAlias(aliases, detail.getPokemon().getOriginalString());
		}
		return aliases;
	}

	/**
	 * The original spelling is stored, but the prefix test uses the normalized suggestion.
	 */
	private static void addSuggestion(Set<String> matches, String suggestion, String input) {
		if (suggestion == null || suggestion.isBlank()) {
			return;
		}
		if (input.isBlank() || normalizeSearchKey(suggestion).startsWith(input)) {
			matches.add(suggestion);
		}
	}

	private static void addAlias(Set<String> aliases, String value) {
		if (value == null || value.isBlank()) {
			return;
		}
		aliases.add(normalizeSearchKey(value));
	}

	/**
	 * Null gives ""; "Tapu Koko" becomes "tapukoko".
	 */
	private static String normalizeSearchKey(String value) {
		if (value == null) {
			return "";
		}
		return value.toLowerCase(Locale.ROOT)
			.replaceAll("[\\s_\\-']", "")
			.trim();
	}

	/**
	 * Runs of underscores or hyphens become one space and whitespace is collapsed, so
	 * "Alola__form" becomes "alola form".
	 */
	private static String normalizeWords(String value) {
		if (value == null) {
			return "";
		}
		return value.toLowerCase(Locale.ROOT)
			.replaceAll("[_\\-]+", " ")
			.replaceAll("\\s+", " ")
			.trim();
	}

	private static String titleCaseWords(String value) {
		String normalized = normalizeWords(value);
		if (normalized.isBlank()) {
			return "";
		}

		StringBuilder result = new StringBuilder();
		for (String word : normalized.split(" ")) {
			if (word.isBlank()) {
				continue;
			}
			if (!result.isEmpty()) {
				result.append(" ");
			}
			// Only the first letter is raised; the rest is already lowercase from normalizeWords.
			result.append(word.substring(0, 1).toUpperCase(Locale.ROOT));
			if (word.length() > 1) {
				result.append(word.substring(1));
			}
		}
		return result.toString();
	}

	private static String displayFormKey(String formKey) {
		String normalized = normalizeWords(formKey);
		if (normalized.isBlank()) {
			return "";
		}

		String[] words = normalized.split(" ");
		// Only the first word is mapped to its adjective, so "galar standard" becomes "Galarian
		// Standard".
		words[0] = switch (words[0]) {
			case "alola" -> "alolan";
			case "galar" -> "galarian";
			case "hisui" -> "hisuian";
			case "paldea" -> "paldean";
			default -> words[0];
		};
		return titleCaseWords(String.join(" ", words));
	}

	public record SpawnSection(String formKey, String displayName, List<PokemonSpawnDetail> details) {
	}

	public record ResolvedPokemon(Species species, String canonicalName, String displayName, List<SpawnSection> sections) {
		/**
		 * True if any section has at least one detail; an empty section list gives false.
		 */
		public boolean hasSpawnDetails() {
			return sections.stream().anyMatch(section -> !section.details().isEmpty());
		}
	}
}
