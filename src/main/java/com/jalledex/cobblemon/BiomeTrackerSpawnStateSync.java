/*
 * Keeps the in-spawn-biome flag of each player's biome trackers current on the server. It runs
 * only on ticks where server.method_3780() is a multiple of TICK_INTERVAL (5). On a biome change
 * it refreshes every tracker in the inventory and the carried stack; otherwise it refreshes only
 * the two held stacks. LAST_PLAYER_BIOME remembers each player's last biome by UUID and is shared
 * by the tick loop and the public refresh.
 */
package com.jalledex.cobblemon;

import com.jalledex.cobblemon.items.BiomeTracker;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class BiomeTrackerSpawnStateSync {
	private static final int TICK_INTERVAL = 5;

	private static final Map<UUID, class_2960> LAST_PLAYER_BIOME = new ConcurrentHashMap<>();

	private BiomeTrackerSpawnStateSync() {
	}

	public static void onServerTick(MinecraftServer server) {
		if (server.method_3780() % TICK_INTERVAL != 0) {
			return;
		}

		for (class_3222 player : server.method_3760().method_14571()) {
			Optional<class_2960> biomeId = currentBiomeId(player);
			// Players whose biome has no registry key are skipped and keep their previous entry.
			if (biomeId.isEmpty()) {
				continue;
			}

			UUID id = player.method_5667();
			class_2960 current = biomeId.get();
			if (current.equals(LAST_PLAYER_BIOME.get(id))) {
				refreshHeldBiomeTrackers(player);
				continue;
			}

			LAST_PLAYER_BIOME.put(id, current);
			refreshPlayerBiomeTrackers(player);
		}
	}

	public static void refreshPlayerBiomeTrackers(class_3222 player) {
		// Records the biome first, so the next tick sees no change and does only the cheaper
		// held-stack refresh.
		currentBiomeId(player).ifPresent(biome -> LAST_PLAYER_BIOME.put(player.method_5667(), biome));

		boolean dirty = false;
		// |= keeps evaluating every stack even after one has reported a change, unlike ||.
		dirty |= refreshInventory(player.method_31548(), player);
		dirty |= refreshStack(player.field_7512.method_34255(), player);
		// The two update calls run once per player, after all stacks are processed, and only when
		// some stack changed.
		if (dirty) {
			player.method_31548().method_5431();
			player.field_7512.method_7623();
		}
	}

	private static void refreshHeldBiomeTrackers(class_3222 player) {
		boolean dirty = false;
		dirty |= refreshStack(player.method_6047(), player);
		dirty |= refreshStack(player.method_6079(), player);
		if (dirty) {
			player.method_31548().method_5431();
			player.field_7512.method_7623();
		}
	}

	private static boolean refreshInventory(class_1661 inventory, class_3222 player) {
		boolean dirty = false;
		for (int i = 0; i < inventory.method_5439(); i++) {
			dirty |= refreshStack(inventory.method_5438(i), player);
		}
		return dirty;
	}

	/**
	 * Returns true when the stack's state was changed, which the callers use to decide whether to
	 * push updates.
	 */
	private static boolean refreshStack(class_1799 stack, class_3222 player) {
		if (stack.method_7960() || !(stack.method_7909() instanceof BiomeTracker)) {
			return false;
		}
		// A tracker with no tracked Pokémon has its flag cleared rather than recomputed.
		if (BiomeTracker.getTrackedPokemon(stack).isEmpty()) {
			return BiomeTracker.clearInSpawnBiomeState(stack);
		}

		boolean match = BiomeTrackerSpawnBiomes.stackMatchesSpawnBiomeAt(
			player.method_51469(),
			player.method_24515(),
			stack
		);
		return BiomeTracker.setInSpawnBiomeState(stack, match);
	}

	private static Optional<class_2960> currentBiomeId(class_3222 player) {
		return player.method_51469()
			.method_23753(player.method_24515())
			.method_40230()
			.map(class_5321::method_29177);
	}
}
