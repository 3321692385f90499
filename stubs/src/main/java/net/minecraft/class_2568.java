// Stand-in for Minecraft's hover event, so that the mod builds and runs here.
package net.minecraft;

public interface class_2568 {
    /** Shows the text on hover. */
    record class_10613(class_2561 value) implements class_2568 {}
}
