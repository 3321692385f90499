/*
 * Keeps the shops, tier prices and per-item price overrides in one lazily created instance and
 * stores them in sytatro.json in the Fabric config directory through Gson. getInstance creates the
 * instance and loads the file the first time it is called. load replaces the three collections
 * from the file, fills in default tiers, and sets loadFailed when the file can't be read. Each
 * mutator changes memory first and then calls save, and removeShop does so only when something was
 * removed. save writes all three collections at once, or does nothing while loadFailed is set.
 */
package com.sytatro.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds every shop and price in memory. Each change writes the whole file back through save(),
 * unless the file could not be loaded.
 */
public class ShopConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("SytaTro");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The path is fixed once, when the class loads.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("sytatro.json");

    private static ShopConfig instance;

    private List<ShopEntry> shops = new ArrayList<>();
    private Map<String, PriceEntry> tierPrices = new HashMap<>();
    private Map<String, PriceEntry> priceOverrides = new HashMap<>(); // itemId → PriceEntry
    private boolean loadFailed; // set while the file on disk could not be read; save() leaves it alone

    /**
     * The first call also runs load, so a missing file is created with defaults before the
     * instance is returned.
     */
    public static ShopConfig getInstance() {
        if (instance == null) {
            instance = new ShopConfig();
            instance.load();
        }
        return instance;
    }

    /**
     * Returns false when the file exists but cannot be read or parsed.
     */
    public boolean load() {
        // Clearing the flag first means a successful reload allows saving again, and lets
        // createDefaults save below.
        loadFailed = false;
        if (!Files.exists(CONFIG_PATH)) {
            createDefaults();
            return true;
        }
        try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            // Gson gives null for an empty file, which is then read as a config with nothing in
            // it.
            if (data == null) data = new ConfigData();
            shops = data.shops != null ? data.shops : new ArrayList<>();
            tierPrices = data.tierPrices != null ? data.tierPrices : new HashMap<>();
            priceOverrides = data.priceOverrides != null ? data.priceOverrides : new HashMap<>();
            // Only tiers missing from the file get defaults. A file holding only "rare" keeps its
            // rare price and gains basic at 5 iron and combat at 3 gold.
            fillMissingTiers();
            return true;
        } catch (IOException | JsonParseException e) {
            // A file that cannot be read or parsed is logged and kept: the shops and prices in
            // memory stay, missing tiers get their defaults, and nothing is saved over the file
            // until a load succeeds.
            LOGGER.error("[SytaTro] Failed to load config: {}", e.getMessage());
            fillMissingTiers();
            loadFailed = true;
            return false;
        }
    }

    public void save() {
        if (loadFailed) {
            LOGGER.error("[SytaTro] Config not saved: fix or remove the unreadable file, then reload");
            return;
        }
        // Rewrites the whole file each time. ConfigData points at the live collections, so
        // whatever is in memory at this moment is written.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            ConfigData data = new ConfigData();
            data.shops = shops;
            data.tierPrices = tierPrices;
            data.priceOverrides = priceOverrides;
            GSON.toJson(data, writer);
        } catch (IOException e) {
            LOGGER.error("[SytaTro] Failed to save config: {}", e.getMessage());
        }
    }

    /**
     * Called only when no file exists. It resets everything to the three default tiers and writes
     * them out at once.
     */
    private void createDefaults() {
        shops = new ArrayList<>();
        tierPrices = new HashMap<>();
        tierPrices.put("basic", PriceEntry.iron(5));
        tierPrices.put("combat", PriceEntry.gold(3));
        tierPrices.put("rare", PriceEntry.diamond(1));
        priceOverrides = new HashMap<>();
        save();
    }

    private void fillMissingTiers() {
        tierPrices.putIfAbsent("basic", PriceEntry.iron(5));
        tierPrices.putIfAbsent("combat", PriceEntry.gold(3));
        tierPrices.putIfAbsent("rare", PriceEntry.diamond(1));
    }

    // --- Shop management ---

    public List<ShopEntry> getShops() { return shops; }

    public void addShop(ShopEntry entry) {
        // Any shop with the same location key is dropped first, so a key appears at most once and
        // the new entry goes to the end.
        shops.removeIf(s -> s.locationKey().equals(entry.locationKey()));
        shops.add(entry);
        save();
    }

    public boolean removeShop(String locationKey) {
        boolean removed = shops.removeIf(s -> s.locationKey().equals(locationKey));
        // The file is rewritten only when a matching shop was actually removed.
        if (removed) save();
        return removed;
    }

    public Optional<ShopEntry> findShop(String locationKey) {
        return shops.stream().filter(s -> s.locationKey().equals(locationKey)).findFirst();
    }

    // --- Price management ---

    public PriceEntry getTierPrice(String tier) {
        // An unknown tier falls back to 5 iron without storing it, so the tier map stays
        // unchanged.
        return tierPrices.getOrDefault(tier, PriceEntry.iron(5));
    }

    public void setTierPrice(String tier, PriceEntry price) {
        tierPrices.put(tier, price);
        save();
    }

    public Optional<PriceEntry> getPriceOverride(String itemId) {
        return Optional.ofNullable(priceOverrides.get(itemId));
    }

    public void setPriceOverride(String itemId, PriceEntry price) {
        priceOverrides.put(itemId, price);
        save();
    }

    /**
     * Both getters return copies, so changes made by callers are neither kept nor saved, unlike
     * changes to the list from getShops.
     */
    public Map<String, PriceEntry> getTierPrices() { return new HashMap<>(tierPrices); }
    public Map<String, PriceEntry> getPriceOverrides() { return new HashMap<>(priceOverrides); }

    // --- Config file structure ---
    private static class ConfigData {
        List<ShopEntry> shops;
        Map<String, PriceEntry> tierPrices;
        Map<String, PriceEntry> priceOverrides;
    }
}
