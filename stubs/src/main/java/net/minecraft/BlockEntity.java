// Stand-in for Minecraft's block entity, so that the mod builds and runs here.
package net.minecraft;

public class BlockEntity {
    public boolean changed;

    public void method_5431() { changed = true; }
}
