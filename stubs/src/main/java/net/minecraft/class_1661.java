// Stand-in for Minecraft's player inventory, so that the mod builds and runs here.
package net.minecraft;

import java.util.Arrays;

/** 36 slots; slot 0 is the main hand. */
public class class_1661 implements class_1263 {
    private final class_1799[] slots = new class_1799[36];

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    public boolean method_7394(class_1799 stack) { return insert(stack); }
}
