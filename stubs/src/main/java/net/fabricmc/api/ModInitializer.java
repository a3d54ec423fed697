// Stand-in for Fabric's ModInitializer: the "main" entrypoint the loader calls at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
