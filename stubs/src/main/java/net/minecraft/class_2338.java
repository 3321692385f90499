// Stand-in for Minecraft's block position, so that the mod builds and runs here.
package net.minecraft;

public record class_2338(int x, int y, int z) {
    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }

    /** The block above. */
    public class_2338 method_10084() { return new class_2338(x, y + 1, z); }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
