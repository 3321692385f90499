// Stand-in for Minecraft's registry key, so that the mod builds and runs here.
package net.minecraft;

public record RegistryKey(class_2960 id) {
    public class_2960 method_29177() { return id; }
}
