/*
 * Holds one WDISPlatform for shared code; setPlatform must run before platform().
 */
package com.jalledex.platform;

public final class WDISServices {
    private static WDISPlatform platform;

    private WDISServices() {
    }

    public static void setPlatform(WDISPlatform platform) {
        // Setting the same instance again passes; a different second instance throws.
        if (WDISServices.platform != null && WDISServices.platform != platform) {
            throw new IllegalStateException("WDIS platform has already been initialized");
        }
        WDISServices.platform = platform;
    }

    public static WDISPlatform platform() {
        // Fails at once rather than returning null.
        if (platform == null) {
            throw new IllegalStateException("WDIS platform has not been initialized");
        }
        return platform;
    }
}
