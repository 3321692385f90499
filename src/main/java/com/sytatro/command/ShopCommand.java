/*
 * Registers the Brigadier command tree under the literal "sytatro", whose handlers check the
 * caller, read the arguments and pass the work to ShopManager for shop actions or to ShopConfig
 * for price settings. The create, remove and setprice commands act on the block position found by
 * getLookedAtBlock, while buy takes typed x, y, z coordinates instead. Currency words go through
 * buildPriceEntry, which gives null for anything but iron, gold or diamond. Every config command,
 * and create, is gated by isOp. Each handler returns 0 after sending an error message and 1 on
 * every other path.
 */
package com.sytatro.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.sytatro.ShopManager;
import com.sytatro.data.PriceEntry;
import com.sytatro.data.ShopConfig;
import com.sytatro.data.ShopEntry;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;

/**
 * Has only static members: the command tree plus two helpers shared by several handlers.
 */
public class ShopCommand {

    /**
     * Decides operator status without any permission level. A null method_9228 result counts as
     * the console and passes. A class_3222 passes only if its method_5667 string exactly matches
     * an entry in the method_14636 array. Any other kind of source fails.
     */
    private static boolean isOp(class_2168 source) {
        if (source.method_9228() == null) return true; // console
        if (source.method_9228() instanceof class_3222 player) {
            String uuid = player.method_5667().toString();
            String[] ops = source.method_9211().method_3760().method_14603().method_14636();
            // A null array gives false rather than an exception, so no player counts as an
            // operator in that case.
            return ops != null && Arrays.asList(ops).contains(uuid);
        }
        return false;
    }

    /**
     * Builds the whole tree in one register call. Each subcommand literal is a sibling under the
     * root, and argument nodes nest in the order they must be typed, so Brigadier runs executes
     * only once all of them have parsed. The registry and environment parameters are not read
     * here.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registry, class_2170.class_5364 environment) {
        dispatcher.register(
                class_2170.method_9247("sytatro")

                        // === /sytatro create ===
                        .then(class_2170.method_9247("create")
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    // The OP check runs before the player check, so a non-operator
                                    // player gets the OP message. The console passes isOp and is
                                    // then stopped by the player check below.
                                    if (!isOp(source)) {
                                        source.method_9213(class_2561.method_43470("❌ You need OP to create shops."));
                                        return 0;
                                    }
                                    class_1297 entity = source.method_9228();
                                    if (!(entity instanceof class_3222 player)) {
                                        source.method_9213(class_2561.method_43470("Only players can create shops."));
                                        return 0;
                                    }
                                    // Only a block position is taken here and the block is not
                                    // checked for being a chest, so that check, if any, belongs to
                                    // registerShop.
                                    class_2338 pos = getLookedAtBlock(player);
                                    if (pos == null) {
                                        player.method_7353(class_2561.method_43470("❌ Look at a chest to create a shop.").method_27692(class_124.field_1061), false);
                                        return 0;
                                    }
                                    // No success message is sent here, so feedback after a valid
                                    // position is left to registerShop.
                                    ShopManager.getInstance().registerShop(player, source.method_9225(), pos);
                                    return 1;
                                })
                        )

                        // === /sytatro remove ===
                        .then(class_2170.method_9247("remove")
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    class_1297 entity = source.method_9228();
                                    if (!(entity instanceof class_3222 player)) {
                                        source.method_9213(class_2561.method_43470("Only players can remove shops."));
                                        return 0;
                                    }
                                    class_2338 pos = getLookedAtBlock(player);
                                    if (pos == null) {
                                        player.method_7353(class_2561.method_43470("❌ Look at a shop chest to remove it.").method_27692(class_124.field_1061), false);
                                        return 0;
                                    }
                                    // The console never gets this far because of the player check
                                    // above, so this branch is for operator players. They remove
                                    // by position alone through removeShopAsAdmin and get their
                                    // feedback here. Other players go through removeShop, whose
                                    // result is not checked here.
                                    if (isOp(source)) {
                                        // OP: force remove
                                        boolean removed = ShopManager.getInstance().removeShopAsAdmin(source.method_9225(), pos);
                                        if (!removed) {
                                            player.method_7353(class_2561.method_43470("❌ No shop found there.").method_27692(class_124.field_1061), false);
                                        } else {
                                            player.method_7353(class_2561.method_43470("✔ Shop removed (admin).").method_27692(class_124.field_1060), false);
                                        }
                                    } else {
                                        ShopManager.getInstance().removeShop(player, source.method_9225(), pos);
                                    }
                                    // Returns 1 on both branches, including when removeShopAsAdmin
                                    // found no shop.
                                    return 1;
                                })
                        )

                        // === /sytatro setprice [amount] [currency] ===
                        .then(class_2170.method_9247("setprice")
                                .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                                        .then(class_2170.method_9244("currency", StringArgumentType.word())
                                                .executes(ctx -> {
                                                    // setprice has no isOp gate, so any player reaches
                                                    // setShopPrice. Ownership rules, if any, are left to
                                                    // that method.
                                                    class_2168 source = ctx.getSource();
                                                    class_1297 entity = source.method_9228();
                                                    if (!(entity instanceof class_3222 player)) {
                                                        source.method_9213(class_2561.method_43470("Only players can set prices."));
                                                        return 0;
                                                    }
                                                    class_2338 pos = getLookedAtBlock(player);
                                                    if (pos == null) {
                                                        player.method_7353(class_2561.method_43470("❌ Look at a shop chest.").method_27692(class_124.field_1061), false);
                                                        return 0;
                                                    }
                                                    // Brigadier has already rejected amounts outside 1
                                                    // to 64, so amount is always in that range here.
                                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                    // Lowercasing with Locale.ROOT lets "IRON" or
                                                    // "Diamond" match buildPriceEntry's lowercase cases
                                                    // whatever the server's default locale is.
                                                    String currency = StringArgumentType.getString(ctx, "currency").toLowerCase(Locale.ROOT);
                                                    PriceEntry price = buildPriceEntry(currency, amount);
                                                    if (price == null) {
                                                        player.method_7353(class_2561.method_43470("❌ Invalid currency. Use: iron, gold, diamond").method_27692(class_124.field_1061), false);
                                                        return 0;
                                                    }
                                                    ShopManager.getInstance().setShopPrice(player, source.method_9225(), pos, price);
                                                    return 1;
                                                })
                                        )
                                )
                        )

                        // === /sytatro buy [x] [y] [z] ===
                        .then(class_2170.method_9247("buy")
                                .then(class_2170.method_9244("x", IntegerArgumentType.integer())
                                        .then(class_2170.method_9244("y", IntegerArgumentType.integer())
                                                .then(class_2170.method_9244("z", IntegerArgumentType.integer())
                                                        .executes(ctx -> {
                                                            // Unlike the other shop actions, buy needs no
                                                            // targeted block. The shop is named by typed
                                                            // coordinates, which Brigadier accepts as any int,
                                                            // together with the method_9225 result.
                                                            class_2168 source = ctx.getSource();
                                                            class_1297 entity = source.method_9228();
                                                            if (!(entity instanceof class_3222 player)) {
                                                                source.method_9213(class_2561.method_43470("Only players can buy from shops."));
                                                                return 0;
                                                            }
                                                            // handleBuy's outcome is not checked here, so the
                                                            // command reports 1 whether or not a purchase
                                                            // happens, and any messages are left to handleBuy.
                                                            ShopManager.getInstance().handleBuy(
                                                                    player, source.method_9225(),
                                                                    IntegerArgumentType.getInteger(ctx, "x"),
                                                                    IntegerArgumentType.getInteger(ctx, "y"),
                                                                    IntegerArgumentType.getInteger(ctx, "z")
                                                            );
                                                            return 1;
                                                        })
                                                )
                                        )
                                )
                        )

                        // === OP-ONLY CONFIG COMMANDS ===

                        // /sytatro tier [tier] [amount] [currency]
                        .then(class_2170.method_9247("tier")
                                .then(class_2170.method_9244("tier", StringArgumentType.word())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                                                .then(class_2170.method_9244("currency", StringArgumentType.word())
                                                        .executes(ctx -> {
                                                            class_2168 source = ctx.getSource();
                                                            // The OP check comes before any argument check, so a
                                                            // non-operator gets only this message, even for a
                                                            // bad tier or currency.
                                                            if (!isOp(source)) { source.method_9213(class_2561.method_43470("❌ OP required.")); return 0; }
                                                            String tier = StringArgumentType.getString(ctx, "tier").toLowerCase(Locale.ROOT);
                                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                            String currency = StringArgumentType.getString(ctx, "currency").toLowerCase(Locale.ROOT);
                                                            // Only basic, combat and rare are accepted, the same
                                                            // keys fillMissingTiers seeds. For example, "Combat"
                                                            // is lowercased to "combat" and passes, while "epic"
                                                            // is rejected before anything changes.
                                                            if (!tier.equals("basic") && !tier.equals("combat") && !tier.equals("rare")) {
                                                                source.method_9213(class_2561.method_43470("Invalid tier. Use: basic, combat, rare"));
                                                                return 0;
                                                            }
                                                            PriceEntry price = buildPriceEntry(currency, amount);
                                                            if (price == null) {
                                                                source.method_9213(class_2561.method_43470("Invalid currency. Use: iron, gold, diamond"));
                                                                return 0;
                                                            }
                                                            // setTierPrice writes the config file right away
                                                            // through save, or keeps the change only in memory
                                                            // while a load has failed.
                                                            ShopConfig.getInstance().setTierPrice(tier, price);
                                                            // The message is built inside a supplier. For tier
                                                            // "combat" and 3 gold it reads "[Shop] Set combat
                                                            // tier to 3 Gold Ingots".
                                                            source.method_9226(() -> class_2561.method_43470("[Shop] ")
                                                                    .method_27692(class_124.field_1065)
                                                                    .method_10852(class_2561.method_43470("Set " + tier + " tier to " + price.format())
                                                                            .method_27692(class_124.field_1054)), true);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )
                        )

                        // /sytatro price [itemId] [amount] [currency]
                        .then(class_2170.method_9247("price")
                                .then(class_2170.method_9244("itemId", StringArgumentType.string())
                                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer(1, 64))
                                                .then(class_2170.method_9244("currency", StringArgumentType.word())
                                                        .executes(ctx -> {
                                                            class_2168 source = ctx.getSource();
                                                            if (!isOp(source)) { source.method_9213(class_2561.method_43470("❌ OP required.")); return 0; }
                                                            // itemId is read with StringArgumentType.string(),
                                                            // so unlike the single-word arguments it may be
                                                            // given in quotes.
                                                            String itemId = StringArgumentType.getString(ctx, "itemId");
                                                            // An id without a namespace gets "minecraft:", so
                                                            // "diamond_sword" becomes "minecraft:diamond_sword",
                                                            // while "mymod:gem" stays as it is. The id is not
                                                            // lowercased, unlike currency.
                                                            if (!itemId.contains(":")) itemId = "minecraft:" + itemId;
                                                            int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                            String currency = StringArgumentType.getString(ctx, "currency").toLowerCase(Locale.ROOT);
                                                            PriceEntry price = buildPriceEntry(currency, amount);
                                                            if (price == null) {
                                                                source.method_9213(class_2561.method_43470("Invalid currency. Use: iron, gold, diamond"));
                                                                return 0;
                                                            }
                                                            // The override is stored under the prefixed id and
                                                            // saved at once, replacing any earlier override for
                                                            // the same id.
                                                            ShopConfig.getInstance().setPriceOverride(itemId, price);
                                                            // itemId is reassigned above and so is not
                                                            // effectively final, but the message lambda needs an
                                                            // effectively final copy to capture.
                                                            String fItemId = itemId;
                                                            source.method_9226(() -> class_2561.method_43470("[Shop] Set price for " + fItemId + " to " + price.format())
                                                                    .method_27692(class_124.field_1065), true);
                                                            return 1;
                                                        })
                                                )
                                        )
                                )
                        )

                        // /sytatro list
                        .then(class_2170.method_9247("list")
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    if (!isOp(source)) { source.method_9213(class_2561.method_43470("❌ OP required.")); return 0; }
                                    // getShops returns ShopConfig's live list, not a copy. It is
                                    // only read here.
                                    List<ShopEntry> shops = ShopConfig.getInstance().getShops();
                                    if (shops.isEmpty()) {
                                        source.method_9226(() -> class_2561.method_43470("[Shop] No shops registered.").method_27692(class_124.field_1075), false);
                                    } else {
                                        // The header shows the count first. For three shops it
                                        // reads "[Shop] All shops (3):".
                                        source.method_9226(() -> class_2561.method_43470("[Shop] All shops (" + shops.size() + "):")
                                                .method_27692(class_124.field_1065), false);
                                        for (ShopEntry shop : shops) {
                                            // The shown price comes from ShopManager.getPrice
                                            // rather than straight from the entry's customPrice,
                                            // so it follows whatever rule that method applies.
                                            PriceEntry price = ShopManager.getInstance().getPrice(shop);
                                            // One line per shop, for example "  Sword by Owner @
                                            // (10,64,-3) — 5 Iron Ingots". Each loop pass captures
                                            // its own shop and price in the lambda.
                                            source.method_9226(() -> class_2561.method_43470(
                                                    "  " + shop.displayName + " by " + shop.ownerName +
                                                    " @ (" + shop.x + "," + shop.y + "," + shop.z + ") — " + price.format()
                                            ).method_27692(class_124.field_1054), false);
                                        }
                                    }
                                    return 1;
                                })
                        )

                        // /sytatro prices
                        .then(class_2170.method_9247("prices")
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    if (!isOp(source)) { source.method_9213(class_2561.method_43470("❌ OP required.")); return 0; }
                                    // getTierPrices returns a HashMap copy, so the line order is
                                    // not defined. Only tier prices are listed, never the per-item
                                    // overrides.
                                    ShopConfig.getInstance().getTierPrices().forEach((tier, price) ->
                                            source.method_9226(() -> class_2561.method_43470("[Shop] " + tier + " → " + price.format())
                                                    .method_27692(class_124.field_1065), false)
                                    );
                                    return 1;
                                })
                        )

                        // /sytatro reload
                        .then(class_2170.method_9247("reload")
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    if (!isOp(source)) { source.method_9213(class_2561.method_43470("❌ OP required.")); return 0; }
                                    // load() replaces the in-memory shops and prices with the
                                    // file's contents. If the file is missing, defaults are
                                    // written in its place; if it cannot be read, the file and the
                                    // in-memory shops and prices stay as they are.
                                    if (!ShopConfig.getInstance().load()) {
                                        // When the load fails, loadFailed stays set, so later
                                        // changes are kept only in memory and are not saved until
                                        // a reload succeeds.
                                        source.method_9213(class_2561.method_43470("❌ Config could not be read; see the server log."));
                                        return 0;
                                    }
                                    source.method_9226(() -> class_2561.method_43470("[Shop] Config reloaded!")
                                            .method_27692(class_124.field_1065), true);
                                    return 1;
                                })
                        )
        );
    }

    /**
     * Returns the method_17777 position when the method_5745 call, made with 5.0, 0.0f and false,
     * yields a class_3965, and null for any other result. Callers treat null as "nothing targeted"
     * and send their own error message.
     */
    private static class_2338 getLookedAtBlock(class_3222 player) {
        class_239 hit = player.method_5745(5.0, 0.0f, false);
        if (hit instanceof class_3965 blockHit) return blockHit.method_17777();
        return null;
    }

    /**
     * Maps an already lowercased currency word to a PriceEntry factory. For example, ("gold", 3)
     * gives "3 Gold Ingots". Any other word gives null, and every caller checks for null and
     * reports the invalid currency.
     */
    private static PriceEntry buildPriceEntry(String currency, int amount) {
        return switch (currency) {
            case "iron" -> PriceEntry.iron(amount);
            case "gold" -> PriceEntry.gold(amount);
            case "diamond" -> PriceEntry.diamond(amount);
            default -> null;
        };
    }
}
