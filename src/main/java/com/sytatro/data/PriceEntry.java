/*
 * Holds a price as an amount plus a currency item id and a display name. The static factories fill
 * both names for iron, gold or diamond, and format joins amount and display name into the text the
 * shop messages show.
 */
package com.sytatro.data;

public class PriceEntry {
    public int amount;
    public String currencyId; // e.g. "minecraft:iron_ingot"
    public String currencyDisplayName; // e.g. "Iron Ingot"

    /**
     * A no-argument constructor, which Gson can use when it reads entries back from the config
     * file.
     */
    public PriceEntry() {}

    public PriceEntry(int amount, String currencyId, String currencyDisplayName) {
        this.amount = amount;
        this.currencyId = currencyId;
        this.currencyDisplayName = currencyDisplayName;
    }

    public static PriceEntry iron(int amount) {
        // The display name takes an "s" when amount is not 1: iron(1) gives "Iron Ingot" and
        // iron(5) gives "Iron Ingots". The name is fixed here, so changing amount later does not
        // update it.
        return new PriceEntry(amount, "minecraft:iron_ingot", "Iron Ingot" + (amount != 1 ? "s" : ""));
    }

    public static PriceEntry gold(int amount) {
        return new PriceEntry(amount, "minecraft:gold_ingot", "Gold Ingot" + (amount != 1 ? "s" : ""));
    }

    public static PriceEntry diamond(int amount) {
        return new PriceEntry(amount, "minecraft:diamond", "Diamond" + (amount != 1 ? "s" : ""));
    }

    /**
     * Example: an amount of 3 with display name "Gold Ingots" gives "3 Gold Ingots".
     */
    public String format() {
        return amount + " " + currencyDisplayName;
    }
}
