// Stand-in for Minecraft's block hit result, so that the mod builds and runs here.
package net.minecraft;

public class class_3965 extends class_239 {
    private final class_2338 pos;

    public class_3965(class_2338 pos) { this.pos = pos; }

    public class_2338 method_17777() { return pos; }
}
