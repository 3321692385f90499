// Stand-in for Minecraft's block, so that the mod builds and runs here.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class Block {
    public final String id;
    /** Makes the block entity of a placed block, or null for a block without one. */
    final Supplier<BlockEntity> blockEntity;
    private final StateManager stateManager;

    public Block(String id, Supplier<BlockEntity> blockEntity, class_2758... properties) {
        this.id = id;
        this.blockEntity = blockEntity;
        this.stateManager = new StateManager(List.of(properties));
    }

    public StateManager method_9595() { return stateManager; }

    public class_2680 method_9564() { return new class_2680(this, Map.of()); }

    public record StateManager(List<class_2758> properties) {
        /** The property of that name, or null. */
        public class_2758 method_11663(String name) {
            return properties.stream().filter(p -> p.name().equals(name)).findFirst().orElse(null);
        }
    }
}
