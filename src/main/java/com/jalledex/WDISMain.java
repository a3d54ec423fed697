/*
 * Common entry point that stores the given platform in WDISServices, then registers items,
 * messages, the spawn-detail service, the tracker spawn-state sync, the command and networking in
 * that fixed order. The platform is stored first so it is in place before any later step runs.
 */
package com.jalledex;

import com.jalledex.cobblemon.WDISItems;
import com.jalledex.cobblemon.items.BiomeTracker;
import com.jalledex.cobblemon.network.BiomeTrackerNetworking;
import com.jalledex.cobblemon.spawn.SpawnDetailService;
import com.jalledex.commands.WhereDoesItSpawnCommand;
import com.jalledex.platform.WDISPlatform;
import com.jalledex.platform.WDISServices;
import com.jalledex.util.MessageManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WDISMain {
	public static final String MOD_ID = "cobblemon-where_does_it_spawn";
	/**
	 * Same words as MOD_ID, joined by underscores instead of a hyphen.
	 */
	public static final String NEOFORGE_MOD_ID = "cobblemon_where_does_it_spawn";

	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	public static final MessageManager MESSAGE_MANAGER = MessageManager.INSTANCE;

	private WDISMain() {
	}

	public static void init(WDISPlatform platform) {
		WDISServices.setPlatform(platform);
		LOGGER.info("Starting Where Does it Spawn...");
		// Items and their group are registered through the platform before WDISItems.initialize
		// runs.
		platform.registerItems(BiomeTracker::new, WDISItems::createItemGroup);
		WDISItems.initialize();
		MESSAGE_MANAGER.register();
		SpawnDetailService.INSTANCE.register();
		platform.registerBiomeTrackerSpawnStateSync();
		WhereDoesItSpawnCommand.register();
		BiomeTrackerNetworking.register();
		LOGGER.info("Where Does it Spawn initialized!");
	}
}
