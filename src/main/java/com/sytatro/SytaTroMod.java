/*
 * Sets up the shop system when the mod loads. It creates the ShopConfig and ShopManager singletons
 * in that order, registers the shop commands for each dispatcher, and hooks block clicks. Only
 * main-hand clicks on the server, from a class_3222 player in a class_3218 world, reach
 * ShopManager.handleRightClick; every other click returns class_1269.field_5811 and is not
 * handled.
 */
package com.sytatro;

import com.sytatro.command.ShopCommand;
import com.sytatro.data.ShopConfig;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SytaTroMod implements ModInitializer {
    public static final String MOD_ID = "sytatro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[SytaTro] Initializing...");

        // Initialize config first
        ShopConfig.getInstance();

        // Initialize shop manager
        ShopManager.getInstance();

        // Register commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            ShopCommand.register(dispatcher, registryAccess, environment)
        );

        // Server-side right-click handler for registered shops
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Clicks where world.method_8608() is true are passed over, leaving shop handling to
            // the server world checked below.
            if (world.method_8608()) return class_1269.field_5811;
            // Only class_1268.field_5808 reaches the shop, so clicks with any other hand value
            // pass through unchanged.
            if (hand != class_1268.field_5808) return class_1269.field_5811;

            if (player instanceof class_3222 serverPlayer
                    && world instanceof class_3218 serverWorld) {
                // Every clicked block is looked up; handleRightClick returns the same fall-through
                // result for positions that are not shops.
                return ShopManager.getInstance().handleRightClick(
                        serverPlayer, serverWorld, hitResult.method_17777());
            }
            return class_1269.field_5811;
        });

        LOGGER.info("[SytaTro] Ready! Config: config/sytatro.json");
    }
}
