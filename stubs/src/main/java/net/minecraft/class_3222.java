// Stand-in for Minecraft's server player, so that the mod builds and runs here.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3222 extends PlayerEntity {
    private final String name;
    private final UUID uuid;
    private final class_3218 world;
    private final class_1661 inventory = new class_1661();
    /** Every chat message the player was sent. */
    public final List<class_2561> messages = new ArrayList<>();
    /** The block the player looks at, or null. */
    public class_2338 lookingAt;
    public float yaw;

    public class_3222(String name, class_3218 world) {
        this.name = name;
        // The same name gives the same UUID on every run.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public UUID method_5667() { return uuid; }
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    public float method_36454() { return yaw; }
    public class_1661 method_31548() { return inventory; }
    public class_1799 method_6047() { return inventory.method_5438(0); }

    /** Drops the stack where the player stands. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 dropped = new class_1542(world, x, y, z, stack);
        world.method_8649(dropped);
        return dropped;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    /** A hit on the looked-at block when it isn't air; otherwise a miss. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        if (lookingAt == null || world.method_8320(lookingAt).method_26215()) return new class_239();
        return new class_3965(lookingAt);
    }
}
