// Stand-in for Minecraft's action result, so that the mod builds and runs here.
package net.minecraft;

/** field_5811 passes the click on; field_5812 consumes it. */
public enum class_1269 { field_5811, field_5812 }
