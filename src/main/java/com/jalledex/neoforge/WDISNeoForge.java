/*
 * Mod entry point that passes a NeoForgePlatform bound to the mod event bus to WDISMain.init.
 */
package com.jalledex.neoforge;

import com.jalledex.WDISMain;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

@Mod("cobblemon_where_does_it_spawn")
public final class WDISNeoForge {
    public WDISNeoForge(IEventBus modEventBus) {
        WDISMain.init(new NeoForgePlatform(modEventBus));

        // Client listeners are registered only on the client dist, so dedicated servers never
        // attach them.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            WDISNeoForgeClient.register(modEventBus);
        }
    }
}
