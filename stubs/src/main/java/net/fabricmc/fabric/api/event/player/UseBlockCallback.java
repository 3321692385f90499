// Stand-in for Fabric API's block use event, so that the mod builds and runs here.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.PlayerEntity;
import net.minecraft.World;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3965;

/** Fired on a right-click on a block; the first result that is not pass wins. */
public interface UseBlockCallback {
    Event<UseBlockCallback> EVENT = new Event<>();

    class_1269 interact(PlayerEntity player, World world, class_1268 hand, class_3965 hitResult);
}
