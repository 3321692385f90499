// Stand-in for the Minecraft server with the Fabric loader, so that the mod runs here: it loads the
// mods named by fabric.mod.json, fires the events they listen on and takes player actions from
// standard input, one a line.
package example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.Block;
import net.minecraft.MinecraftServer;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

public class ExampleServer {
    private static final Map<String, Block> BLOCKS =
            Map.of("chest", class_2246.CHEST, "stone", class_2246.STONE, "air", class_2246.AIR);

    public final class_3218 world = new class_3218();
    public final MinecraftServer server = new MinecraftServer();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        loadMods();
        ExampleServer host = new ExampleServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.run(line);
    }

    /** Creates each entrypoints.main class of fabric.mod.json and calls its onInitialize(). */
    public static void loadMods() throws Exception {
        JsonObject mod;
        try (var json = ExampleServer.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Runs only the main entrypoints and checks neither dependencies nor environment, which
        // Fabric's loader does before any entrypoint runs.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        }
    }

    /** One world and a server whose commands are those the mods register. */
    public ExampleServer() {
        CommandRegistrationCallback.EVENT.listeners()
                .forEach(l -> l.register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED));
    }

    /** The player of that name, created the first time it is named. */
    public class_3222 player(String name) {
        return players.computeIfAbsent(name, n -> new class_3222(n, world));
    }

    /** Carries out one action; blank lines and lines starting with # are skipped. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) return;
        switch (w[0]) {
            case "op" -> server.method_3760().method_14603().uuids.add(player(w[1]).method_5667().toString());
            case "setblock" -> world.method_8501(pos(w, 1), BLOCKS.get(w[4]).method_9564());
            case "give" -> player(w[1]).method_31548().insert(stack(w, 2));
            case "put" -> ((class_1263) world.method_8321(pos(w, 1))).insert(stack(w, 4));
            case "look" -> {
                player(w[1]).lookingAt = pos(w, 2);
                player(w[1]).yaw = w.length > 5 ? Float.parseFloat(w[5]) : 0;
            }
            case "use" -> use(player(w[1]), pos(w, 2));
            case "as" -> command(new class_2168(server, world, player(w[1])), String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            case "console" -> command(new class_2168(server, world, null), String.join(" ", Arrays.copyOfRange(w, 1, w.length)));
            case "inv" -> print(w[1] + ":", player(w[1]).method_31548());
            case "show" -> show(pos(w, 1));
            default -> System.out.println("Unknown action: " + line);
        }
    }

    /** Fires block use with the main hand and, only when that passes, with the off hand. */
    private void use(class_3222 player, class_2338 pos) {
        for (class_1268 hand : class_1268.values()) {
            for (UseBlockCallback listener : UseBlockCallback.EVENT.listeners()) {
                if (listener.interact(player, world, hand, new class_3965(pos)) != class_1269.field_5811) return;
            }
        }
        // Where every listener passes for both hands this only prints a line; the game would go on
        // to use the block itself, such as opening a chest.
        System.out.println("[" + player.method_5477().getString() + "] uses the "
                + world.method_8320(pos).block().id + " at " + pos);
    }

    private void command(class_2168 source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            // The player gets the error as a plain message, where the game shows it in red with
            // the failing input beneath.
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    private void show(class_2338 pos) {
        System.out.println(pos + ": " + world.method_8320(pos));
        if (world.method_8321(pos) instanceof class_1263 chest) print("", chest);
        if (world.method_8321(pos) instanceof class_2625 sign && sign.frontText != null) {
            for (class_2561 text : sign.frontText.messages()) System.out.println("  | " + text.getString());
        }
    }

    private static void print(String title, class_1263 inventory) {
        if (!title.isEmpty()) System.out.println(title);
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) System.out.println("  " + i + ": " + inventory.method_5438(i));
        }
    }

    private static class_2338 pos(String[] w, int from) {
        return new class_2338(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** "<item> <count> [potion=<id>] [enchant=<id>:<level>,...]" from w[from] on. */
    private static class_1799 stack(String[] w, int from) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(w[from])),
                Integer.parseInt(w[from + 1]));
        for (int i = from + 2; i < w.length; i++) {
            if (w[i].startsWith("potion=")) {
                stack.set(class_9334.field_49651, new class_9334.PotionContents(
                        Optional.of(class_9334.RegistryEntry.of(w[i].substring(7)))));
            } else if (w[i].startsWith("enchant=")) {
                class_9334.ItemEnchantments enchantments = new class_9334.ItemEnchantments();
                for (String e : w[i].substring(8).split(",")) {
                    int colon = e.lastIndexOf(':');
                    enchantments.levels().put(class_9334.RegistryEntry.of(e.substring(0, colon)),
                            Integer.parseInt(e.substring(colon + 1)));
                }
                stack.set(class_9334.field_49633, enchantments);
            }
        }
        return stack;
    }
}
