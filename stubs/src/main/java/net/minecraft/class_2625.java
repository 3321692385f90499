// Stand-in for Minecraft's sign block entity, so that the mod builds and runs here.
package net.minecraft;

public class class_2625 extends BlockEntity {
    public class_8242 frontText, backText;

    public boolean method_49840(class_8242 text, boolean front) {
        if (front) frontText = text; else backText = text;
        return true;
    }
}
