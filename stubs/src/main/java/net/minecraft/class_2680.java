// Stand-in for Minecraft's block state, so that the mod builds and runs here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public record class_2680(Block block, Map<class_2758, Integer> values) {
    public boolean method_26215() { return block == class_2246.AIR; }

    /** This state with the property set to the value. */
    public class_2680 method_11657(class_2758 property, int value) {
        Map<class_2758, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    @Override
    public String toString() { return block.id + (values.isEmpty() ? "" : " " + values); }
}
