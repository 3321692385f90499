// Stand-in for Minecraft's item entity, so that the mod builds and runs here.
package net.minecraft;

public class class_1542 extends class_1297 {
    public final class_1799 stack;

    public class_1542(World world, double x, double y, double z, class_1799 stack) {
        this.x = x; this.y = y; this.z = z;
        this.stack = stack;
    }

    @Override
    public String toString() { return "item " + stack + " at " + x + " " + y + " " + z; }
}
