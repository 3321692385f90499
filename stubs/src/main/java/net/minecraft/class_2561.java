// Stand-in for Minecraft's text, so that the mod builds and runs here.
package net.minecraft;

public interface class_2561 {
    /** The plain text, appended parts included. */
    String getString();

    static class_5250 method_43470(String literal) { return new class_5250(literal); }

    static class_5250 method_43473() { return new class_5250(""); }
}
