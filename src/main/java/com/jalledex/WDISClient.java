/*
 * Registers the client network receivers and three properties on the biome tracker item, each
 * evaluating to 1 or 0: menu_open, in_spawn_biome and tracking. The two state properties share a
 * one-entry cache over BiomeTracker.readStackState, so repeated calls for the same stack reuse one
 * result. menu_open keeps static state about which hand opened a tracker menu and keeps reporting
 * 1 for that hand for a short delay after the menu closes.
 */
package com.jalledex;

import com.jalledex.cobblemon.WDISItems;
import com.jalledex.cobblemon.items.BiomeTracker;
import com.jalledex.cobblemon.menu.spawndetail.SpawnDetailMenu;
import com.jalledex.cobblemon.menu.tracker.BiomeTrackerSelectionMenu;
import com.jalledex.cobblemon.network.BiomeTrackerNetworking;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5272;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class WDISClient {
	/**
	 * Compared against the difference of two time values: a menu seen closed at 200 keeps its hand
	 * until the value reaches 210.
	 */
	private static final int MENU_CLOSE_DELAY_TICKS = 10;
	private static class_1268 visibleMenuOpenHand;
	private static boolean wasBiomeTrackerMenuOpen;
	private static long menuClosedAt;
	/**
	 * One-entry cache for cachedStackState; it is reused only when the stack is the same object
	 * and both the time value and the custom-data hash match.
	 */
	private static class_1799 predicateCacheStack;
	private static long predicateCacheFrame;
	private static int predicateCacheDataHash;
	private static BiomeTracker.StackState predicateCacheState = BiomeTracker.StackState.EMPTY;

	private WDISClient() {
	}

	public static void init() {
		BiomeTrackerNetworking.registerClientReceivers();
		class_5272.method_27879(
			WDISItems.biomeTracker(),
			class_2960.method_60655(WDISMain.MOD_ID, "menu_open"),
			(stack, level, entity, seed) -> getMenuOpenPredicate(stack, entity)
		);

		class_5272.method_27879(
			WDISItems.biomeTracker(),
			class_2960.method_60655(WDISMain.MOD_ID, "in_spawn_biome"),
			(stack, level, entity, seed) -> cachedStackState(stack)
				.inSpawnBiome() ? 1.0F : 0.0F
		);
		class_5272.method_27879(
			WDISItems.biomeTracker(),
			class_2960.method_60655(WDISMain.MOD_ID, "tracking"),
			(stack, level, entity, seed) -> cachedStackState(stack).trackedPokemon().isPresent() ? 1.0F : 0.0F
		);
	}

	private static BiomeTracker.StackState cachedStackState(class_1799 stack) {
		var mc = class_310.method_1551();
		// The time value falls back to 0 when field_1687 is null.
		long frame = mc.field_1687 == null ? 0L : mc.field_1687.method_8510();
		int dataHash = customDataHash(stack);
		if (stack == predicateCacheStack && frame == predicateCacheFrame && dataHash == predicateCacheDataHash) {
			return predicateCacheState;
		}

		predicateCacheStack = stack;
		predicateCacheFrame = frame;
		predicateCacheDataHash = dataHash;
		predicateCacheState = BiomeTracker.readStackState(stack);
		return predicateCacheState;
	}

	private static int customDataHash(class_1799 stack) {
		class_9279 customData = stack.method_57824(class_9334.field_49628);
		return customData == null ? 0 : customData.method_57461().hashCode();
	}

	/**
	 * Returns 1 only when the entity's stack for the remembered hand is this very stack, compared
	 * by identity, not equality.
	 */
	private static float getMenuOpenPredicate(class_1799 stack, class_1309 entity) {
		if (entity == null) {
			return 0.0F;
		}

		class_310 client = class_310.method_1551();
		class_1268 targetHand = currentBiomeTrackerMenuHand(client);
		long gameTime = client.field_1687 == null ? 0L : client.field_1687.method_8510();
		if (targetHand != null) {
			visibleMenuOpenHand = targetHand;
			wasBiomeTrackerMenuOpen = true;
			return entity.method_5998(visibleMenuOpenHand) == stack ? 1.0F : 0.0F;
		}

		// The close time is taken at the first evaluation after the menu is gone, not at the
		// moment it closed.
		if (wasBiomeTrackerMenuOpen) {
			menuClosedAt = gameTime;
			wasBiomeTrackerMenuOpen = false;
		}

		if (visibleMenuOpenHand != null && gameTime - menuClosedAt >= MENU_CLOSE_DELAY_TICKS) {
			visibleMenuOpenHand = null;
		}

		return visibleMenuOpenHand != null && entity.method_5998(visibleMenuOpenHand) == stack ? 1.0F : 0.0F;
	}

	private static class_1268 currentBiomeTrackerMenuHand(class_310 client) {
		// Only these two menu types count as tracker menus; any other screen yields null.
		if (client.field_1755 instanceof BiomeTrackerSelectionMenu menu) {
			return menu.trackerHand();
		}
		if (client.field_1755 instanceof SpawnDetailMenu menu) {
			return menu.trackerHand();
		}
		return null;
	}
}
