// Stand-in for Minecraft's block list, so that the mod builds and runs here.
package net.minecraft;

public class class_2246 {
    public static final Block AIR = new Block("minecraft:air", null);
    public static final Block STONE = new Block("minecraft:stone", null);
    public static final Block CHEST = new Block("minecraft:chest", class_2595::new);
    public static final Block field_10121 = new Block("minecraft:oak_sign", class_2625::new, new class_2758("rotation", 0, 15));
}
