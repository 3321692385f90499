// Stand-in for Minecraft's world, so that the mod builds and runs here.
package net.minecraft;

public class World {
    /** False: this world is the server's. */
    public boolean method_8608() { return false; }
}
