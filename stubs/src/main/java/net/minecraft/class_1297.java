// Stand-in for Minecraft's entity, so that the mod builds and runs here.
package net.minecraft;

public class class_1297 {
    public double x, y, z;
}
