// Stand-in for Minecraft's integer block property, so that the mod builds and runs here.
package net.minecraft;

public record class_2758(String name, int min, int max) {
    @Override
    public String toString() { return name; }
}
