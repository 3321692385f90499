// Stand-in for Minecraft's chest block entity, so that the mod builds and runs here.
package net.minecraft;

import java.util.Arrays;

/** A chest of 27 slots. */
public class class_2595 extends BlockEntity implements class_1263 {
    private final class_1799[] slots = new class_1799[27];

    public class_2595() { Arrays.fill(slots, class_1799.field_8037); }

    public int method_5439() { return slots.length; }
    public class_1799 method_5438(int slot) { return slots[slot]; }
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }
}
