// Stand-in for Minecraft's dye colour, so that the mod builds and runs here.
package net.minecraft;

public enum class_1767 { field_7963 }
