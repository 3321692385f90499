/*
 * Sorts full potion ids into three pricing tiers through a static map that is filled once when the
 * class loads, and any unlisted id falls back to BASIC. key() gives the lower-case tier name that
 * ShopManager.getPrice passes to ShopConfig.getTierPrice.
 */
package com.sytatro;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public enum PotionTier {
    BASIC, COMBAT, RARE;

    /**
     * Maps a namespaced potion id to its tier. Each id appears in only one of the three loops
     * below, so no put overwrites another.
     */
    private static final Map<String, PotionTier> TIERS = new HashMap<>();
    static {
        // BASIC potions (tier 1 prices)
        for (String p : new String[]{"healing","swiftness","long_swiftness","regeneration",
                "long_regeneration","night_vision","long_night_vision","water_breathing",
                "long_water_breathing","leaping","long_leaping","mundane","thick","awkward"}) {
            // Prefixes each short name so the key matches the namespace:path ids that ShopManager
            // records, e.g. "healing" becomes "minecraft:healing".
            TIERS.put("minecraft:" + p, BASIC);
        }
        // COMBAT potions (tier 2 prices)
        for (String p : new String[]{"strength","long_strength","fire_resistance",
                "long_fire_resistance","invisibility","long_invisibility","poison",
                "long_poison","weakness","long_weakness","harming"}) {
            TIERS.put("minecraft:" + p, COMBAT);
        }
        // RARE potions (tier 3 prices)
        for (String p : new String[]{"slow_falling","long_slow_falling","turtle_master",
                "long_turtle_master","strong_turtle_master","strong_healing","strong_strength",
                "strong_leaping","strong_regeneration","strong_swiftness","strong_poison",
                "strong_harming","luck"}) {
            TIERS.put("minecraft:" + p, RARE);
        }
    }

    public static PotionTier forPotionId(String potionId) {
        // Any id not listed, such as the "unknown" fallback that registerShop can store, is priced
        // as BASIC instead of failing.
        return TIERS.getOrDefault(potionId, BASIC);
    }

    public String key() {
        return name().toLowerCase(Locale.ROOT);
    }
}
