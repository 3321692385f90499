// Stand-in for Minecraft's server world, so that the mod builds and runs here.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps block states and block entities by position, and the entities spawned in it. */
public class class_3218 extends World {
    private final RegistryKey key = new RegistryKey(class_2960.method_60654("minecraft:overworld"));
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, BlockEntity> blockEntities = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();

    public RegistryKey method_27983() { return key; }

    /** The state there, air where nothing is set. */
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.AIR.method_9564());
    }

    /** Sets the state, with a new block entity where the block has one. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        method_8650(pos, false);
        if (state.method_26215()) return true;
        states.put(pos, state);
        if (state.block().blockEntity != null) blockEntities.put(pos, state.block().blockEntity.get());
        return true;
    }

    public BlockEntity method_8321(class_2338 pos) { return blockEntities.get(pos); }

    /** Removes the block and its entity. */
    public boolean method_8650(class_2338 pos, boolean move) {
        blockEntities.remove(pos);
        return states.remove(pos) != null;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        System.out.println("Spawned " + entity);
        return true;
    }
}
