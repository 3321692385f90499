// Stand-in for Minecraft's hand, so that the mod builds and runs here.
package net.minecraft;

public enum class_1268 { field_5808, OFF_HAND }
