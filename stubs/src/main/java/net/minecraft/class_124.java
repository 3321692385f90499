// Stand-in for Minecraft's text formatting, so that the mod builds and runs here.
package net.minecraft;

public enum class_124 {
    field_1063, field_1060, field_1067, field_1080, field_1054, field_1061, field_1065, field_1075;

    /** field_1067 makes text bold; every other constant is a colour. */
    public boolean isColor() { return this != field_1067; }
}
