/*
 * Describes one shop: its location, its owner, the item it deals in, and an optional custom price.
 * locationKey combines world and coordinates into the key ShopConfig uses to find, replace and
 * remove shops.
 */
package com.sytatro.data;

public class ShopEntry {
    public String worldId;
    public int x, y, z;
    public String ownerUuid;
    public String ownerName;
    public String itemType;
    public String potionId;
    public String enchantments = ""; // serialized enchant list, or empty
    public String displayName;

    public PriceEntry customPrice = null; // null if no custom price is set

    public ShopEntry() {}

    public ShopEntry(String worldId, int x, int y, int z, String ownerUuid, String ownerName,
                     String itemType, String potionId, String enchantments, String displayName) {
        this.worldId = worldId;
        this.x = x; this.y = y; this.z = z;
        this.ownerUuid = ownerUuid;
        this.ownerName = ownerName;
        this.itemType = itemType;
        this.potionId = potionId;
        // Null becomes an empty string, so a shop built here never holds null enchantments.
        this.enchantments = enchantments != null ? enchantments : "";
        this.displayName = displayName;
    }

    /**
     * Null and empty are treated alike, so both give false.
     */
    public boolean isPotion() { return potionId != null && !potionId.isEmpty(); }
    public boolean isEnchanted() { return enchantments != null && !enchantments.isEmpty(); }

    /**
     * Example: worldId "w" with position 10, 64, -3 gives "w:10,64,-3". Two shops in the same
     * world at the same block share a key.
     */
    public String locationKey() {
        return worldId + ":" + x + "," + y + "," + z;
    }
}
