// Stand-in for Minecraft's registries, so that the mod builds and runs here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7923 {
    public static final ItemRegistry field_41178 = new ItemRegistry();

    /** Makes an item the first time its id is asked for, and gives the same item after that. */
    public static class ItemRegistry {
        private final Map<class_2960, class_1792> items = new HashMap<>();
        private final Map<class_1792, class_2960> ids = new HashMap<>();

        public class_1792 method_63535(class_2960 id) {
            return items.computeIfAbsent(id, k -> {
                class_1792 item = new class_1792();
                ids.put(item, k);
                return item;
            });
        }

        public class_2960 method_10221(class_1792 item) { return ids.get(item); }
    }
}
