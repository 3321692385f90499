/*
 * Runs player shops that ShopConfig stores under a world-and-position string. registerShop records
 * a chest together with the held item and puts a sign on the block above it. handleRightClick
 * shows non-owners a panel with a clickable "/sytatro buy" command. handleBuy then repeats every
 * check before it moves one item to the buyer and the payment into the chest. This class keeps no
 * stock count: it counts the chest slots live with matchesSoldItem, which compares item id, potion
 * id or a sorted enchantment string. getPrice resolves the price from the custom price, then a
 * config override, then the tier or item defaults, and one lazily created instance serves all
 * callers.
 */
package com.sytatro;

import com.sytatro.data.PriceEntry;
import com.sytatro.data.ShopConfig;
import com.sytatro.data.ShopEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2595;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2758;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_7923;
import net.minecraft.class_8242;
import net.minecraft.class_9334;

/**
 * Core shop logic: registration, trading, stock tracking.
 */
public class ShopManager {

    /**
     * Created lazily on the first getInstance call, which SytaTroMod makes during
     * initialization.
     */
    private static ShopManager instance;

    public static ShopManager getInstance() {
        if (instance == null) instance = new ShopManager();
        return instance;
    }

    /** Handle right-click on a potential shop chest. */
    public class_1269 handleRightClick(class_3222 player, class_3218 world, class_2338 pos) {
        // The key is "<world id>:x,y,z", so a chest at (10, 64, -3) is looked up as "<world
        // id>:10,64,-3"; clicks on blocks that are not shops end here.
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey(world, pos));
        if (shopOpt.isEmpty()) return class_1269.field_5811;

        ShopEntry shop = shopOpt.get();
        // Owners get the same result as a block that is not a shop, so their own clicks never open
        // the buyer panel.
        if (player.method_5667().toString().equals(shop.ownerUuid)) return class_1269.field_5811;

        // Stock is counted afresh on every click, so the panel shows what the chest holds right
        // now.
        int stock = getStock(world, pos, shop);
        PriceEntry price = getPrice(shop);

        player.method_7353(class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").method_27692(class_124.field_1063), false);
        player.method_7353(class_2561.method_43470("  " + shop.displayName).method_27695(class_124.field_1060, class_124.field_1067), false);
        player.method_7353(class_2561.method_43470("  Sold by: " + shop.ownerName).method_27692(class_124.field_1080), false);
        player.method_7353(class_2561.method_43470("  Price: " + price.format()).method_27692(class_124.field_1054), false);
        // The stock line turns to the other colour once nothing matching is left in the chest.
        player.method_7353(class_2561.method_43470("  Stock: " + stock + " remaining")
                .method_27692(stock > 0 ? class_124.field_1060 : class_124.field_1061), false);

        if (stock > 0) {
            // The button carries the chest coordinates as plain integers; a chest at (10, 64, -3)
            // produces "/sytatro buy 10 64 -3", which handleBuy resolves again.
            class_5250 buyButton = class_2561.method_43470("  [ BUY ]")
                    .method_27694(s -> s.method_10977(class_124.field_1060).method_10982(true)
                            .method_10958(new class_2558.class_10609(
                                    "/sytatro buy " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260()))
                            .method_10949(new class_2568.class_10613(
                                    class_2561.method_43470("Click to buy " + shop.displayName + " for " + price.format()))));
            player.method_7353(buyButton, false);
        } else {
            player.method_7353(class_2561.method_43470("  Out of stock!").method_27692(class_124.field_1061), false);
        }

        player.method_7353(class_2561.method_43470("\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501").method_27692(class_124.field_1063), false);
        // field_5812 differs from the fall-through result returned above, which marks the click as
        // handled by the shop.
        return class_1269.field_5812;
    }

    /** Process a buy transaction. Returns true if successful. */
    public boolean handleBuy(class_3222 player, class_3218 world, int x, int y, int z) {
        // Only coordinates arrive from the command, so every check made when the panel was shown
        // is repeated here.
        class_2338 pos = new class_2338(x, y, z);
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey(world, pos));

        if (shopOpt.isEmpty()) {
            player.method_7353(class_2561.method_43470("❌ No shop found at that location.").method_27692(class_124.field_1061), false);
            return false;
        }
        ShopEntry shop = shopOpt.get();

        // Check chest still exists
        var be = world.method_8321(pos);
        // The chest may have been broken or replaced since the panel was shown. The same
        // block-entity type is required here as in registerShop.
        if (!(be instanceof class_2595 chest)) {
            player.method_7353(class_2561.method_43470("❌ Shop chest is missing!").method_27692(class_124.field_1061), false);
            return false;
        }

        PriceEntry price = getPrice(shop);

        // Check player has enough currency
        if (!hasEnoughCurrency(player, price)) {
            player.method_7353(class_2561.method_43470("❌ You need " + price.format() + " to buy this.")
                    .method_27692(class_124.field_1061), false);
            return false;
        }

        // Find item in chest
        int slot = findMatchingSlot(chest, shop);
        // findMatchingSlot returns -1 when no stack in the chest passes matchesSoldItem.
        if (slot < 0) {
            player.method_7353(class_2561.method_43470("❌ This shop is out of stock!").method_27692(class_124.field_1061), false);
            return false;
        }

        // Execute trade
        takeCurrency(player, price);
        class_1799 bought = chest.method_5438(slot).method_7971(1);
        if (!player.method_31548().method_7394(bought)) {
            player.method_7328(bought, false);
        }
        // Depositing after the split lets a slot that was just emptied receive the payment, e.g.
        // when the sold stack held only one item.
        depositCurrency(world, chest, pos, price);

        player.method_7353(class_2561.method_43470("✔ Bought " + shop.displayName + " for " + price.format() + "!")
                .method_27692(class_124.field_1060), false);
        return true;
    }

    /** Register a new shop: player must be looking at a chest while holding the item to sell. */
    public boolean registerShop(class_3222 player, class_3218 world, class_2338 chestPos) {
        // Only class_2595 block entities are accepted, the same type that getStock and handleBuy
        // require later.
        var be = world.method_8321(chestPos);
        if (!(be instanceof class_2595)) {
            player.method_7353(class_2561.method_43470("❌ You must be looking at a chest.").method_27692(class_124.field_1061), false);
            return false;
        }

        // The main-hand stack only defines what is sold; its count is ignored, and the stock comes
        // from the chest.
        class_1799 held = player.method_6047();
        if (held.method_7960()) {
            player.method_7353(class_2561.method_43470("❌ Hold the item you want to sell in your main hand.")
                    .method_27692(class_124.field_1061), false);
            return false;
        }

        // The registry id string becomes the shop's itemType, and each chest stack is compared
        // against it.
        String itemType = class_7923.field_41178.method_10221(held.method_7909()).toString();
        String potionId = "";
        String enchantments = "";
        String displayName;

        // Only these three item ids carry a potion id; every other item is described by its
        // enchantments instead.
        boolean isPotion = itemType.equals("minecraft:potion")
                || itemType.equals("minecraft:splash_potion")
                || itemType.equals("minecraft:lingering_potion");

        if (isPotion) {
            var contents = held.method_58694(class_9334.field_49651);
            // Without potion contents the shop could never match stock, so registration stops
            // here.
            if (contents == null || contents.comp_2378().isEmpty()) {
                player.method_7353(class_2561.method_43470("❌ Could not read potion type.")
                        .method_27692(class_124.field_1061), false);
                return false;
            }
            // An entry without a registry key is stored as "unknown", which PotionTier prices as
            // BASIC.
            potionId = contents.comp_2378().get().method_40230()
                    .map(k -> k.method_29177().toString())
                    .orElse("unknown");
            displayName = formatPotionName(itemType, potionId);
        } else {
            // An unenchanted item yields an empty enchantment string, and formatItemName then
            // leaves off the "Enchanted " prefix.
            enchantments = serializeEnchantments(held);
            displayName = formatItemName(itemType, enchantments);
        }

        ShopEntry entry = new ShopEntry(
                world.method_27983().method_29177().toString(),
                chestPos.method_10263(), chestPos.method_10264(), chestPos.method_10260(),
                player.method_5667().toString(), player.method_5477().getString(),
                itemType, potionId, enchantments, displayName);

        // The shop is stored before the sign is placed because placeShopSign prices the sign
        // through getPrice, which reads ShopConfig.
        ShopConfig.getInstance().addShop(entry);
        placeShopSign(world, chestPos, entry, player);

        player.method_7353(class_2561.method_43470("✔ Shop created for " + displayName + "!")
                .method_27692(class_124.field_1060), false);
        return true;
    }

    /** Remove a shop (owner only). */
    public boolean removeShop(class_3222 player, class_3218 world, class_2338 pos) {
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey(world, pos));
        if (shopOpt.isEmpty()) {
            player.method_7353(class_2561.method_43470("❌ No shop at that location.").method_27692(class_124.field_1061), false);
            return false;
        }
        ShopEntry shop = shopOpt.get();
        // Ownership is checked by comparing UUID strings, so a player who renames themself keeps
        // control of the shop.
        if (!player.method_5667().toString().equals(shop.ownerUuid)) {
            player.method_7353(class_2561.method_43470("❌ You don't own this shop.").method_27692(class_124.field_1061), false);
            return false;
        }
        // The config entry is dropped first; removeShopSign then clears only a sign block directly
        // above the chest.
        ShopConfig.getInstance().removeShop(locationKey(world, pos));
        removeShopSign(world, pos);
        player.method_7353(class_2561.method_43470("✔ Shop removed.").method_27692(class_124.field_1060), false);
        return true;
    }

    /** Force-remove shop regardless of owner. */
    public boolean removeShopAsAdmin(class_3218 world, class_2338 pos) {
        // Sends no messages; the caller has to report the boolean result itself.
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey(world, pos));
        if (shopOpt.isEmpty()) return false;
        ShopConfig.getInstance().removeShop(locationKey(world, pos));
        removeShopSign(world, pos);
        return true;
    }

    /** Set a custom price (owner only). */
    public boolean setShopPrice(class_3222 player, class_3218 world,
                                 class_2338 pos, PriceEntry price) {
        Optional<ShopEntry> shopOpt = ShopConfig.getInstance().findShop(locationKey(world, pos));
        if (shopOpt.isEmpty()) {
            player.method_7353(class_2561.method_43470("❌ No shop at that location.").method_27692(class_124.field_1061), false);
            return false;
        }
        ShopEntry shop = shopOpt.get();
        if (!player.method_5667().toString().equals(shop.ownerUuid)) {
            player.method_7353(class_2561.method_43470("❌ You don't own this shop.").method_27692(class_124.field_1061), false);
            return false;
        }
        // Writes the changed entry back through addShop. The sign text from registration is not
        // rewritten.
        shop.customPrice = price;
        ShopConfig.getInstance().addShop(shop);
        player.method_7353(class_2561.method_43470("✔ Price set to " + price.format())
                .method_27692(class_124.field_1060), false);
        return true;
    }

    /** Get effective price for a shop (custom → config override → tier or item default). */
    public PriceEntry getPrice(ShopEntry shop) {
        if (shop.customPrice != null) return shop.customPrice;

        // Check config override
        String lookupKey = shop.potionId.isEmpty() ? shop.itemType : shop.potionId;
        Optional<PriceEntry> override = ShopConfig.getInstance().getPriceOverride(lookupKey);
        if (override.isPresent()) return override.get();

        if (shop.isPotion()) {
            PotionTier tier = PotionTier.forPotionId(shop.potionId);
            PriceEntry base = ShopConfig.getInstance().getTierPrice(tier.key());
            // Splash and lingering potions cost 1.5 times the tier price, while drinkable potions
            // pay the plain tier price.
            return shop.itemType.equals("minecraft:splash_potion")
                    || shop.itemType.equals("minecraft:lingering_potion")
                    ? escalatePrice(base) : base;
        }
        // These defaults apply only when neither a custom price nor an override exists.
        return shop.isEnchanted() ? PriceEntry.diamond(1) : PriceEntry.iron(5);
    }

    private PriceEntry escalatePrice(PriceEntry base) {
        // Rounds up and keeps the currency, e.g. 3 becomes ceil(4.5) = 5 and 4 becomes 6.
        return new PriceEntry((int) Math.ceil(base.amount * 1.5), base.currencyId, base.currencyDisplayName);
    }

    // ── Stock tracking ────────────────────────────────────────────────────

    private int getStock(class_3218 world, class_2338 pos, ShopEntry shop) {
        // A missing chest reports 0 stock. Otherwise the counts of all matching slots are added,
        // e.g. stacks of 16 and 5 give 21.
        var be = world.method_8321(pos);
        if (!(be instanceof class_2595 chest)) return 0;
        int total = 0;
        for (int i = 0; i < chest.method_5439(); i++) {
            if (matchesSoldItem(chest.method_5438(i), shop)) total += chest.method_5438(i).method_7947();
        }
        return total;
    }

    /**
     * Returns the first matching slot in index order, or -1, which handleBuy treats as out of
     * stock.
     */
    private int findMatchingSlot(class_1263 chest, ShopEntry shop) {
        for (int i = 0; i < chest.method_5439(); i++) {
            if (matchesSoldItem(chest.method_5438(i), shop)) return i;
        }
        return -1;
    }

    private boolean matchesSoldItem(class_1799 stack, ShopEntry shop) {
        // Cheap checks come first: empty stacks and other item ids are rejected before any
        // component is read.
        if (stack.method_7960()) return false;
        if (!class_7923.field_41178.method_10221(stack.method_7909()).toString().equals(shop.itemType)) return false;
        if (shop.isPotion()) {
            var c = stack.method_58694(class_9334.field_49651);
            // A stack without potion contents, or whose entry has no key, can never equal a stored
            // potion id.
            if (c == null || c.comp_2378().isEmpty()) return false;
            return c.comp_2378().get().method_40230()
                    .map(k -> k.method_29177().toString())
                    .orElse("")
                    .equals(shop.potionId);
        }
        // Enchanted shops need an exact match on the sorted string, so a lower enchantment level
        // or an extra enchantment does not count.
        if (shop.isEnchanted()) return serializeEnchantments(stack).equals(shop.enchantments);
        // When shop.isEnchanted() is false no enchantment check runs, so any stack with the same
        // item id counts as stock.
        return true;
    }

    // ── Currency ──────────────────────────────────────────────────────────

    private boolean hasEnoughCurrency(class_3222 player, PriceEntry price) {
        // The currency id is resolved through the registry, and stacks are matched by item
        // identity, not by name.
        class_1792 currency = class_7923.field_41178.method_63535(class_2960.method_60654(price.currencyId));
        int total = 0;
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == currency) total += s.method_7947();
        }
        // Counts are summed across every inventory slot, e.g. 3 and 4 iron together cover a price
        // of 5.
        return total >= price.amount;
    }

    private void takeCurrency(class_3222 player, PriceEntry price) {
        class_1792 currency = class_7923.field_41178.method_63535(class_2960.method_60654(price.currencyId));
        int remaining = price.amount;
        class_1661 inv = player.method_31548();
        // The loop stops once the price is covered; a price of 5 over stacks of 3 and 4 takes 3,
        // then 2, leaving 2.
        for (int i = 0; i < inv.method_5439() && remaining > 0; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960() && s.method_7909() == currency) {
                int t = Math.min(remaining, s.method_7947());
                s.method_7934(t);
                remaining -= t;
            }
        }
    }

    private void depositCurrency(class_3218 world, class_2595 chest,
                                  class_2338 pos, PriceEntry price) {
        class_1792 currency = class_7923.field_41178.method_63535(class_2960.method_60654(price.currencyId));
        class_1799 payment = new class_1799(currency, price.amount);
        // Slots are filled in index order. An empty slot takes the whole remaining payment, while
        // a partial stack of the same item is only topped up to its maximum.
        for (int i = 0; i < chest.method_5439() && !payment.method_7960(); i++) {
            class_1799 s = chest.method_5438(i);
            if (s.method_7960()) {
                chest.method_5447(i, payment.method_7972());
                payment = class_1799.field_8037;
            } else if (s.method_7909() == currency && s.method_7947() < s.method_7914()) {
                // For example, paying 10 into a slot holding 60 of 64 adds 4 and carries 6 on to
                // later slots.
                int add = Math.min(s.method_7914() - s.method_7947(), payment.method_7947());
                s.method_7933(add);
                payment.method_7934(add);
            }
        }
        // Drop whatever did not fit into the chest on top of it
        if (!payment.method_7960()) {
            // Spawns the leftover as an item entity centred over the chest and 1.2 blocks above
            // it.
            world.method_8649(new class_1542(world,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, payment));
        }
    }

    // ── Sign placement ────────────────────────────────────────────────────

    private void placeShopSign(class_3218 world, class_2338 chestPos, ShopEntry shop,
                                class_3222 placer) {
        // The sign goes on the block directly above the chest; removeShopSign looks at the same
        // position.
        class_2338 signPos = chestPos.method_10084();
        // Nothing is placed unless method_26215 holds for the state above, and the shop then works
        // without a sign.
        if (!world.method_8320(signPos).method_26215()) return;

        // 16 rotations of 22.5° each — turn player yaw by 180° so the front faces the player,
        // then convert to nearest index
        int rotation = Math.round((placer.method_36454() + 180f) / 22.5f) & 15;

        class_2680 signState;
        // The property is looked up by name; if it is absent, the default state is placed without
        // rotation.
        var rotProp = class_2246.field_10121.method_9595().method_11663("rotation");
        if (rotProp != null) {
            signState = class_2246.field_10121.method_9564().method_11657((class_2758) rotProp, rotation);
        } else {
            signState = class_2246.field_10121.method_9564();
        }
        world.method_8501(signPos, signState);

        var be = world.method_8321(signPos);
        // If the placed block has no class_2625 block entity, the block stays but carries no text.
        if (!(be instanceof class_2625 sign)) return;

        PriceEntry price = getPrice(shop);
        // The three common currencies get short labels so the price fits on one sign line; any
        // other currency uses its configured display name.
        String currency = switch (price.currencyId) {
            case "minecraft:iron_ingot" -> "Iron";
            case "minecraft:gold_ingot" -> "Gold";
            case "minecraft:diamond"    -> "Diamond";
            default                     -> price.currencyDisplayName;
        };
        String priceStr = price.amount + " " + currency;

        class_2561[] empty = {
            class_2561.method_43473(),
            class_2561.method_43473(),
            class_2561.method_43473(),
            class_2561.method_43473()
        };
        class_8242 signText =
            new class_8242(empty, empty,
                class_1767.field_7963, false)
            .method_49857(0, class_2561.method_43470("[ SHOP ]"))
            .method_49857(1, class_2561.method_43470(
                shop.displayName.length() > 15 ? shop.displayName.substring(0, 15) : shop.displayName))
            .method_49857(2, class_2561.method_43470(priceStr))
            .method_49857(3, class_2561.method_43473());

        sign.method_49840(signText, true);
        sign.method_5431();
    }

    private void removeShopSign(class_3218 world, class_2338 chestPos) {
        class_2338 signPos = chestPos.method_10084();
        var be = world.method_8321(signPos);
        // Any block above the chest with a class_2625 block entity is removed, whether or not this
        // class placed it; other blocks are left alone.
        if (be instanceof class_2625) world.method_8650(signPos, false);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static String locationKey(class_3218 world, class_2338 pos) {
        return world.method_27983().method_29177() + ":" + pos.method_10263() + "," + pos.method_10264() + "," + pos.method_10260();
    }

    private static String formatPotionName(String itemType, String potionId) {
        // Drops the namespace and capitalises each underscore-separated word, so
        // "minecraft:long_fire_resistance" as a splash potion gives "Splash Long Fire Resistance
        // Potion".
        String base = potionId.contains(":") ? potionId.split(":")[1] : potionId;
        StringBuilder sb = new StringBuilder();
        for (String w : base.split("_")) {
            if (!sb.isEmpty()) sb.append(" ");
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        String prefix = itemType.equals("minecraft:splash_potion") ? "Splash "
                : itemType.equals("minecraft:lingering_potion") ? "Lingering " : "";
        return prefix + sb + " Potion";
    }

    private static String formatItemName(String itemType, String enchantments) {
        String base = itemType.contains(":") ? itemType.split(":")[1] : itemType;
        StringBuilder sb = new StringBuilder();
        for (String w : base.split("_")) {
            if (!sb.isEmpty()) sb.append(" ");
            if (!w.isEmpty()) sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        // For example, "minecraft:diamond_sword" with a non-empty enchantment string gives
        // "Enchanted Diamond Sword".
        return enchantments.isEmpty() ? sb.toString() : "Enchanted " + sb;
    }

    /** Serialize enchantments as a comparable string: "minecraft:sharpness:5,minecraft:unbreaking:3" */
    private String serializeEnchantments(class_1799 stack) {
        var comp = stack.method_58694(class_9334.field_49633);
        // A missing or empty component gives "", which the registration and matching code treat as
        // unenchanted.
        if (comp == null || comp.method_57543()) return "";
        List<String> parts = new ArrayList<>();
        for (var entry : comp.method_57534()) {
            try {
                String id = entry.method_40230()
                        .map(k -> k.method_29177().toString())
                        .orElse(null);
                // Entries without a registry key are left out of the string.
                if (id != null) {
                    int level = comp.method_57536(entry);
                    parts.add(id + ":" + level);
                }
            } catch (Exception ignored) {}
        }
        // Sorting makes the string independent of component order, so two stacks with the same
        // enchantments always compare equal.
        Collections.sort(parts);
        return String.join(",", parts);
    }
}
