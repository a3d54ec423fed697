/*
 * Fabric's common entry point; it hands the shared initializer the Fabric platform singleton.
 */
package com.jalledex.fabric;

import com.jalledex.WDISMain;

import net.fabricmc.api.ModInitializer;

public final class WDISFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        WDISMain.init(FabricPlatform.INSTANCE);
    }
}
