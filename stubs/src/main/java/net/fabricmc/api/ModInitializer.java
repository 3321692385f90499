// Stand-in for Fabric's mod entry point, so that the mod builds and runs here.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
