package com.sytatro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytatro.data.ShopConfig;
import example.ExampleServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1263;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_7923;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the mod once, as its host does, on a server whose default locale is Turkish, and drives it
 * with the example server's actions: a fresh world and an empty config for each test.
 */
class SytaTroModTest {
    private static final Path CONFIG = Path.of("config", "sytatro.json");
    private static final String GOLD = "minecraft:gold_ingot";
    /**
     * Read when the class loads, before startMod changes the default, so restoreLocale can hand
     * the JVM's own locale back.
     */
    private static final Locale LOCALE = Locale.getDefault();
    /**
     * Kept from the first start because each test deletes the file.
     */
    private static String configAtStart;

    private ExampleServer host;

    @BeforeAll
    static void startMod() throws Exception {
        Locale.setDefault(Locale.forLanguageTag("tr-TR"));
        // Deleted first so the file read after loadMods can only be one the mod's startup wrote;
        // Files.readString throws if none was written.
        Files.deleteIfExists(CONFIG);
        ExampleServer.loadMods();
        configAtStart = Files.readString(CONFIG);
    }

    @AfterAll
    static void restoreLocale() {
        Locale.setDefault(LOCALE);
    }

    @BeforeEach
    void freshWorld() throws IOException {
        // ShopConfig is a singleton that outlives each test, so deleting the file and loading
        // again drops the previous test's shops and prices; the shop count checked after a create
        // relies on this.
        Files.deleteIfExists(CONFIG);
        ShopConfig.getInstance().load();
        // A new host calls the registration listeners that the single loadMods added, so each test
        // gets the commands afresh.
        host = new ExampleServer();
    }

    private void run(String... lines) {
        for (String line : lines) host.run(line);
    }

    /** What the player was told since the last call, a message a line. */
    private String told(String player) {
        List<class_2561> messages = host.player(player).messages;
        String text = messages.stream().map(Object::toString).collect(Collectors.joining("\n"));
        messages.clear();
        return text;
    }

    /** The owner, made an operator, turns the chest at x 64 0 into a shop for the stack given. */
    private void shop(String owner, int x, String stack) {
        // The chest is placed first, then the owner is made an operator, given the stack and
        // turned to the chest, since create is refused without OP and works on the chest looked
        // at.
        run("setblock " + x + " 64 0 chest", "op " + owner, "give " + owner + " " + stack,
                "look " + owner + " " + x + " 64 0", "as " + owner + " sytatro create");
        // Drops the creation reply so a test's first told sees only its own steps.
        told(owner);
    }

    private static String strength(int count) {
        return "minecraft:potion " + count + " potion=minecraft:strength";
    }

    private class_1263 chest(int x) {
        return (class_1263) host.world.method_8321(new class_2338(x, 64, 0));
    }

    private class_1263 inventory(String player) {
        return host.player(player).method_31548();
    }

    private static int count(class_1263 inventory, String item) {
        int total = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 s = inventory.method_5438(i);
            // Matches by registry id alone, so swords with different enchantments or none count
            // together: in the enchantment test 3 swords are put, 1 is sold, and the 2 left count
            // as 2.
            if (!s.method_7960() && class_7923.field_41178.method_10221(s.method_7909()).toString().equals(item)) total += s.method_7947();
        }
        return total;
    }

    private static String tierPrice(String config, String tier) {
        // getAsJsonObject gives null for an absent tier, so a missing tier fails here; combat in
        // the start config gives "3 minecraft:gold_ingot".
        JsonObject price = JsonParser.parseString(config).getAsJsonObject().getAsJsonObject("tierPrices").getAsJsonObject(tier);
        return price.get("amount").getAsInt() + " " + price.get("currencyId").getAsString();
    }

    // ── One test a job ────────────────────────────────────────────────────

    @Test
    void startWritesTheDefaultTiersAndRegistersTheCommand() {
        assertEquals("5 minecraft:iron_ingot", tierPrice(configAtStart, "basic"));
        assertEquals("3 minecraft:gold_ingot", tierPrice(configAtStart, "combat"));
        assertEquals("1 minecraft:diamond", tierPrice(configAtStart, "rare"));
        // bob was never made an operator, so the refusal shows the command was registered.
        run("as bob sytatro prices");
        assertEquals("❌ OP required.", told("bob"));
    }

    @Test
    void operatorCreatesAShopWithItsSign() {
        run("setblock 0 64 0 chest", "op alice", "give alice " + strength(1), "look alice 0 64 0", "as alice sytatro create");
        assertEquals("✔ Shop created for Strength Potion!", told("alice"));
        class_2625 sign = (class_2625) host.world.method_8321(new class_2338(0, 65, 0));
        // The sign's price line uses the short currency name; strength potions take the combat
        // tier's 3 gold.
        assertEquals(List.of("[ SHOP ]", "Strength Potion", "3 Gold", ""),
                Arrays.stream(sign.frontText.messages()).map(class_2561::getString).toList());

        // bob is not an operator, so only alice's shop stays registered.
        run("setblock 2 64 0 chest", "give bob " + strength(1), "look bob 2 64 0", "as bob sytatro create");
        assertEquals("❌ You need OP to create shops.", told("bob"));
        assertEquals(1, ShopConfig.getInstance().getShops().size());
    }

    @Test
    void rightClickShowsThePanelToOtherPlayers() {
        shop("alice", 0, strength(1));
        run("use bob 0 64 0");
        assertTrue(told("bob").contains("Stock: 0 remaining\n  Out of stock!"));

        run("put 0 64 0 " + strength(2), "use bob 0 64 0", "use alice 0 64 0");
        String panel = told("bob");
        assertTrue(panel.contains("  Strength Potion\n  Sold by: alice\n  Price: 3 Gold Ingots\n  Stock: 2 remaining\n"
                + "  [ BUY ] <click: /sytatro buy 0 64 0>"), panel);
        // The owner's own right-click sends no chat.
        assertEquals("", told("alice"));
    }

    @Test
    void buyMovesThePriceIntoTheChestAndOneItemToTheBuyer() {
        shop("alice", 0, strength(1));
        // bob pays 3 of his 5 gold, keeping 2; the chest gains the 3 and gives up one of its 2
        // potions.
        run("put 0 64 0 " + strength(2), "give bob " + GOLD + " 5", "as bob sytatro buy 0 64 0");
        assertEquals("✔ Bought Strength Potion for 3 Gold Ingots!", told("bob"));
        assertEquals(List.of(2, 1), List.of(count(inventory("bob"), GOLD), count(inventory("bob"), "minecraft:potion")));
        assertEquals(List.of(3, 1), List.of(count(chest(0), GOLD), count(chest(0), "minecraft:potion")));

        // carol holds 2 gold, one short of 3, so neither her inventory nor the chest changes.
        run("give carol " + GOLD + " 2", "as carol sytatro buy 0 64 0");
        assertEquals("❌ You need 3 Gold Ingots to buy this.", told("carol"));
        assertEquals(List.of(2, 0), List.of(count(inventory("carol"), GOLD), count(inventory("carol"), "minecraft:potion")));
        assertEquals(List.of(3, 1), List.of(count(chest(0), GOLD), count(chest(0), "minecraft:potion")));
    }

    @Test
    void ownerOrOperatorRemovesAShop() {
        shop("alice", 0, strength(1));
        shop("alice", 2, strength(1));
        run("look bob 0 64 0", "as bob sytatro remove");
        assertEquals("❌ You don't own this shop.", told("bob"));

        // Empties the operator list so alice, made an operator by shop(), removes as owner and
        // gets the reply without (admin).
        host.server.method_3760().method_14603().uuids.clear();
        run("look alice 0 64 0", "as alice sytatro remove");
        assertEquals("✔ Shop removed.", told("alice"));
        assertNull(host.world.method_8321(new class_2338(0, 65, 0)));

        // carol is an operator but not the owner, so the admin path removes the second shop.
        run("op carol", "look carol 2 64 0", "as carol sytatro remove");
        assertEquals("✔ Shop removed (admin).", told("carol"));
        assertTrue(ShopConfig.getInstance().getShops().isEmpty());
    }

    @Test
    void ownerSetsTheShopsPrice() {
        shop("alice", 0, strength(1));
        // alice still looks at the chest from shop(), so setprice prices that shop, and bob's
        // panel shows it.
        run("as alice sytatro setprice 2 diamond", "use bob 0 64 0");
        assertEquals("✔ Price set to 2 Diamonds", told("alice"));
        assertTrue(told("bob").contains("Price: 2 Diamonds"));

        run("as alice sytatro setprice 1 IRON");
        assertEquals("✔ Price set to 1 Iron Ingot", told("alice"));
        run("as alice sytatro setprice 2 emerald");
        assertEquals("❌ Invalid currency. Use: iron, gold, diamond", told("alice"));
    }

    @Test
    void operatorSetsATierPrice() throws IOException {
        shop("alice", 0, strength(1));
        // A tier price reaches shops without a price of their own at once and is written to the
        // config file.
        run("as alice sytatro tier combat 4 iron", "use bob 0 64 0");
        assertEquals("[Shop] Set combat tier to 4 Iron Ingots", told("alice"));
        assertTrue(told("bob").contains("Price: 4 Iron Ingots"));
        assertEquals("4 minecraft:iron_ingot", tierPrice(Files.readString(CONFIG), "combat"));

        // The healing potion falls under basic, so the upper-case tier name must still find basic.
        shop("carol", 2, "minecraft:potion 1 potion=minecraft:healing");
        run("as alice sytatro tier BASIC 2 IRON", "use bob 2 64 0");
        assertEquals("[Shop] Set basic tier to 2 Iron Ingots", told("alice"));
        assertTrue(told("bob").contains("Price: 2 Iron Ingots"));

        run("as alice sytatro tier legendary 1 gold");
        assertEquals("Invalid tier. Use: basic, combat, rare", told("alice"));
    }

    @Test
    void operatorSetsAnItemPrice() {
        shop("alice", 0, strength(1));
        // The key strength resolves to the potion id minecraft:strength, not the item id
        // minecraft:potion, and beats the combat tier for this shop.
        run("as alice sytatro price strength 7 IRON", "use bob 0 64 0");
        assertEquals("[Shop] Set price for minecraft:strength to 7 Iron Ingots", told("alice"));
        assertTrue(told("bob").contains("Price: 7 Iron Ingots"));
    }

    @Test
    void listShowsEachShop() {
        run("op alice", "as alice sytatro list");
        assertEquals("[Shop] No shops registered.", told("alice"));
        shop("alice", 0, strength(1));
        run("as alice sytatro list");
        assertEquals("[Shop] All shops (1):\n  Strength Potion by alice @ (0,64,0) — 3 Gold Ingots", told("alice"));
    }

    @Test
    void pricesShowsEachTier() {
        run("op alice", "as alice sytatro prices");
        assertEquals(Set.of("[Shop] basic → 5 Iron Ingots", "[Shop] combat → 3 Gold Ingots", "[Shop] rare → 1 Diamond"),
                Set.of(told("alice").split("\n")));
    }

    @Test
    void reloadTakesEditedPrices() throws IOException {
        shop("alice", 0, strength(1));
        // After turning amount 3 into 9, bob's panel shows 9 Gold Ingots, so the reload reached
        // the combat price of the strength shop.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("\"amount\": 3", "\"amount\": 9"));
        run("as alice sytatro reload", "use bob 0 64 0");
        assertEquals("[Shop] Config reloaded!", told("alice"));
        assertTrue(told("bob").contains("Price: 9 Gold Ingots"));

        String broken = Files.readString(CONFIG).replace("\"amount\": 9,", "\"amount\": 9,,");
        Files.writeString(CONFIG, broken);
        // The failed reload must keep the last good prices, so bob still sees 9, and the tier
        // command after it must leave the broken file as it is.
        run("as alice sytatro reload", "as alice sytatro tier rare 2 gold", "use bob 0 64 0");
        assertTrue(told("alice").startsWith("❌ Config could not be read"));
        assertTrue(told("bob").contains("Price: 9 Gold Ingots"));
        assertEquals(broken, Files.readString(CONFIG));
    }

    // ── The rules the jobs rest on ────────────────────────────────────────

    @Test
    void priceIsCustomThenOverrideThenTierOrItemDefault() {
        shop("ann", 0, strength(1));
        shop("ben", 2, "minecraft:splash_potion 1 potion=minecraft:poison");
        shop("cat", 4, "minecraft:lingering_potion 1 potion=minecraft:healing");
        shop("dan", 6, "minecraft:diamond_sword 1 enchant=minecraft:sharpness:5");
        shop("eve", 8, "minecraft:bread 1");
        // ann's shop has both an override of 7 iron for strength and its own price of 2 diamonds;
        // the list shows 2 diamonds, so the shop's own price wins.
        run("as ann sytatro price minecraft:strength 7 iron", "as ann sytatro setprice 2 diamond", "as ann sytatro list");
        // endsWith because the override and setprice replies come before the list in the same
        // told.
        assertTrue(told("ann").endsWith("""
                [Shop] All shops (5):
                  Splash Poison Potion by ben @ (2,64,0) — 5 Gold Ingots
                  Lingering Healing Potion by cat @ (4,64,0) — 8 Iron Ingots
                  Enchanted Diamond Sword by dan @ (6,64,0) — 1 Diamond
                  Bread by eve @ (8,64,0) — 5 Iron Ingots
                  Strength Potion by ann @ (0,64,0) — 2 Diamonds"""));
    }

    @Test
    void enchantedShopSellsOnlyStacksWithTheSameEnchantments() {
        shop("alice", 0, "minecraft:diamond_sword 1 enchant=minecraft:sharpness:5,minecraft:unbreaking:3");
        // Neither sharpness 4 with unbreaking 3 nor a plain sword matches the shop's enchantments,
        // so the chest counts as empty.
        run("put 0 64 0 minecraft:diamond_sword 1 enchant=minecraft:sharpness:4,minecraft:unbreaking:3",
                "put 0 64 0 minecraft:diamond_sword 1", "give bob minecraft:diamond 2", "as bob sytatro buy 0 64 0");
        assertEquals("❌ This shop is out of stock!", told("bob"));

        // The same enchantments in the other order do match.
        run("put 0 64 0 minecraft:diamond_sword 1 enchant=minecraft:unbreaking:3,minecraft:sharpness:5", "as bob sytatro buy 0 64 0");
        assertEquals("✔ Bought Enchanted Diamond Sword for 1 Diamond!", told("bob"));
        assertEquals(2, count(chest(0), "minecraft:diamond_sword"));
    }

    @Test
    void paymentThatDoesNotFitIsDroppedAboveTheChest() {
        shop("alice", 0, strength(1));
        run("put 0 64 0 " + strength(2));
        // The stone fills the chest so the gold paid has nowhere to go.
        for (int i = 0; i < 26; i++) run("put 0 64 0 minecraft:stone 64");
        run("give bob " + GOLD + " 3", "as bob sytatro buy 0 64 0");
        assertEquals(1, host.world.entities.size());
        class_1542 dropped = (class_1542) host.world.entities.get(0);
        assertEquals("3 " + GOLD, dropped.stack.toString());
        // For the chest at 0 64 0 the drop sits at the block's centre in x and z, 0.5, and 1.2
        // above its base, 65.2.
        assertEquals(List.of(0.5, 65.2, 0.5), List.of(dropped.x, dropped.y, dropped.z));
    }

    @Test
    void configThatIsEmptyOrLacksATierLoadsTheDefaultTiers() throws IOException {
        run("op alice");
        Files.writeString(CONFIG, "");
        run("as alice sytatro reload", "as alice sytatro prices");
        assertTrue(told("alice").contains("basic → 5 Iron Ingots"));

        // Only rare is given, in emeralds; basic and combat must come from the defaults while rare
        // keeps the file's value.
        Files.writeString(CONFIG, "{\"tierPrices\": {\"rare\": {\"amount\": 2, \"currencyId\": \"minecraft:emerald\","
                + " \"currencyDisplayName\": \"Emeralds\"}}}");
        run("as alice sytatro reload", "as alice sytatro prices");
        assertEquals(Set.of("[Shop] Config reloaded!", "[Shop] basic → 5 Iron Ingots", "[Shop] combat → 3 Gold Ingots",
                "[Shop] rare → 2 Emeralds"), Set.of(told("alice").split("\n")));
    }
}
