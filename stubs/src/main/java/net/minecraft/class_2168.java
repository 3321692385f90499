// Stand-in for Minecraft's command source, so that the mod builds and runs here.
package net.minecraft;

import java.util.function.Supplier;

/** A player, or the console when the entity is null. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_1297 entity;

    public class_2168(MinecraftServer server, class_3218 world, class_1297 entity) {
        this.server = server;
        this.world = world;
        this.entity = entity;
    }

    public class_1297 method_9228() { return entity; }
    public class_3218 method_9225() { return world; }
    public MinecraftServer method_9211() { return server; }

    public void method_9213(class_2561 error) { tell(error); }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) { tell(feedback.get()); }

    private void tell(class_2561 text) {
        if (entity instanceof class_3222 player) player.method_7353(text, false);
        else System.out.println("[console] " + text);
    }
}
