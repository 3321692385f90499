// Stand-in for Minecraft's click event, so that the mod builds and runs here.
package net.minecraft;

public interface class_2558 {
    /** Runs the command on click. */
    record class_10609(String command) implements class_2558 {}
}
