/*
 * Keeps a chosen Pokémon id and an in-spawn-biome flag in the stack's custom data tag, and shows
 * them in the item name and tooltip. readStackState is the shared reader. Each writer fetches the
 * custom data, or the default passed to method_57825, edits the tag and stores it back with
 * method_57379. Picking a Pokémon also caches a display name from SpawnLookupHelper and removes
 * the flag, so a new target starts as not found. Using the item opens the tracker screen with the
 * current id.
 */
package com.jalledex.cobblemon.items;

import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.platform.WDISServices;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public class BiomeTracker extends class_1792 {
    /**
     * Holds the raw id passed to setTrackedPokemon; readers treat a missing or blank value as
     * nothing tracked.
     */
    private static final String TRACKED_POKEMON_KEY = "TrackedPokemon";
    /**
     * Display name of the tracked Pokémon, cached on the stack for tooltips and the item name.
     */
    private static final String TRACKED_DISPLAY_NAME_KEY = "TrackedDisplayName";
    /**
     * Set only while the stack is flagged as in a spawn biome; clearing removes the key instead of
     * storing false, and any change of tracked Pokémon removes it too.
     */
    private static final String IN_SPAWN_BIOME_KEY = "InSpawnBiome";

    /**
     * trackedPokemon is empty when the key is missing or blank; EMPTY is returned when the stack
     * has no custom data at all.
     */
    public record StackState(Optional<String> trackedPokemon, boolean inSpawnBiome) {
        public static final StackState EMPTY = new StackState(Optional.empty(), false);
    }

    public BiomeTracker() {
        super(new class_1792.class_1793().method_7889(1));
    }

    /**
     * Checks three cases in order: no custom data gives EMPTY, a missing or blank id gives an
     * empty Optional, and otherwise the id is returned; the flag is read from the tag in the last
     * two cases.
     */
    public static StackState readStackState(class_1799 stack) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return StackState.EMPTY;
        }

        class_2487 tag = customData.method_57461();
        if (!tag.method_10545(TRACKED_POKEMON_KEY)) {
            return new StackState(Optional.empty(), tag.method_10577(IN_SPAWN_BIOME_KEY));
        }

        String trackedPokemon = tag.method_10558(TRACKED_POKEMON_KEY);
        if (trackedPokemon.isBlank()) {
            return new StackState(Optional.empty(), tag.method_10577(IN_SPAWN_BIOME_KEY));
        }

        return new StackState(Optional.of(trackedPokemon), tag.method_10577(IN_SPAWN_BIOME_KEY));
    }

    public static Optional<String> getTrackedPokemon(class_1799 stack) {
        return readStackState(stack).trackedPokemon();
    }

    /**
     * A null or blank id goes to clearTrackedPokemon, so a blank value is never written.
     */
    public static void setTrackedPokemon(class_1799 stack, String pokemon) {
        if (pokemon == null || pokemon.isBlank()) {
            clearTrackedPokemon(stack);
            return;
        }

        class_9279 customData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 tag = customData.method_57461();
        tag.method_10582(TRACKED_POKEMON_KEY, pokemon);
        // Cache the display name on the stack.
        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(pokemon);
        // When resolvePokemon returns null the raw id is cached as the name, so an id "foo" is
        // shown as "foo".
        String displayName = resolved == null ? pokemon : resolved.displayName();
        tag.method_10582(TRACKED_DISPLAY_NAME_KEY, displayName);
        // Drops any found state left from the previously tracked Pokémon.
        tag.method_10551(IN_SPAWN_BIOME_KEY);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
    }

    /**
     * Removes only the three tracker keys; other entries in the custom data tag are kept.
     */
    public static void clearTrackedPokemon(class_1799 stack) {
        class_9279 customData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 tag = customData.method_57461();
        tag.method_10551(TRACKED_POKEMON_KEY);
        tag.method_10551(TRACKED_DISPLAY_NAME_KEY);
        tag.method_10551(IN_SPAWN_BIOME_KEY);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
    }

    public static boolean isInSpawnBiome(class_1799 stack) {
        return readStackState(stack).inSpawnBiome();
    }

    /**
     * Prefer the name stored on the stack (set when the Pokémon was picked); otherwise resolve it.
     */
    private static String cachedDisplayName(class_2487 tag, String trackedPokemon) {
        // A cached name that is missing or blank falls through to resolvePokemon, which then runs
        // on every call.
        if (tag.method_10545(TRACKED_DISPLAY_NAME_KEY)) {
            String cached = tag.method_10558(TRACKED_DISPLAY_NAME_KEY);
            if (!cached.isBlank()) {
                return cached;
            }
        }
        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(trackedPokemon);
        return resolved == null ? trackedPokemon : resolved.displayName();
    }

    /**
     * Stores true, or removes the key for false, and returns true only when the stack was
     * rewritten. Example: key absent and inSpawnBiome false returns false with no write; key
     * present with value false and inSpawnBiome true writes true and returns true.
     */
    public static boolean setInSpawnBiomeState(class_1799 stack, boolean inSpawnBiome) {
        class_9279 customData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 tag = customData.method_57461();
        boolean current = tag.method_10577(IN_SPAWN_BIOME_KEY);
        // hadKey separates an absent key from a stored false, which current alone does not show.
        boolean hadKey = tag.method_10545(IN_SPAWN_BIOME_KEY);
        if (inSpawnBiome) {
            if (hadKey && current) {
                return false;
            }
            tag.method_10556(IN_SPAWN_BIOME_KEY, true);
        } else {
            if (!hadKey) {
                return false;
            }
            tag.method_10551(IN_SPAWN_BIOME_KEY);
        }
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return true;
    }

    /**
     * Has the same effect as setInSpawnBiomeState(stack, false): removes the key if present and
     * returns whether it did.
     */
    public static boolean clearInSpawnBiomeState(class_1799 stack) {
        class_9279 customData = stack.method_57825(class_9334.field_49628, class_9279.field_49302);
        class_2487 tag = customData.method_57461();
        if (!tag.method_10545(IN_SPAWN_BIOME_KEY)) {
            return false;
        }

        tag.method_10551(IN_SPAWN_BIOME_KEY);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return true;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // On the world.field_9236 branch the tracker screen opens with the tracked id, or "" when
        // none is set; the two branches return different results.
        class_1799 stack = user.method_5998(hand);
        if (world.field_9236) {
            WDISServices.platform().openBiomeTrackerScreen(hand, getTrackedPokemon(stack).orElse(""));
            return class_1271.method_22427(stack);
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) {
            return super.method_7864(stack);
        }

        class_2487 tag = customData.method_57461();
        if (!tag.method_10545(TRACKED_POKEMON_KEY)) {
            return super.method_7864(stack);
        }

        String trackedPokemon = tag.method_10558(TRACKED_POKEMON_KEY);
        if (trackedPokemon.isBlank()) {
            return super.method_7864(stack);
        }

        class_2561 pokemonName = class_2561.method_43470(cachedDisplayName(tag, trackedPokemon));
        return class_2561.method_43469("item.cobblemon-where_does_it_spawn.biome_tracker.tracking", pokemonName);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The tracking line is added only when an id is tracked, and uses the found key while the
        // in-spawn-biome flag is set.
        readStackState(stack).trackedPokemon().ifPresent(pokemon -> {
            class_9279 customData = stack.method_57824(class_9334.field_49628);
            class_2487 tag = customData == null ? new class_2487() : customData.method_57461();
            class_2561 pokemonName = class_2561.method_43470(cachedDisplayName(tag, pokemon));
            boolean foundBiome = readStackState(stack).inSpawnBiome();
            String tooltipKey = foundBiome
                    ? "itemTooltip.cobblemon-where_does_it_spawn.biome_tracker.found"
                    : "itemTooltip.cobblemon-where_does_it_spawn.biome_tracker.tracking";
            tooltip.add(class_2561.method_43469(tooltipKey, pokemonName).method_27692(class_124.field_1060));
        });
        // This general line is added every time, even when nothing is tracked.
        tooltip.add(class_2561.method_43471("itemTooltip.cobblemon-where_does_it_spawn.biome_tracker").method_27692(class_124.field_1080));
    }
}
