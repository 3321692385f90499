// Stand-in for Minecraft's item stack, so that the mod builds and runs here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds an item, a count and components, copying and merging them; every stack's max count is a
 * fixed 64 in this stub, unlike Minecraft, where it depends on the item.
 */
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9334.ComponentType<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return item == null || count <= 0; }
    public class_1792 method_7909() { return item; }
    public int method_7947() { return count; }
    public int method_7914() { return 64; }
    public void method_7934(int n) { count -= n; }
    public void method_7933(int n) { count += n; }

    /** Splits off up to n items into a new stack. */
    public class_1799 method_7971(int n) {
        class_1799 part = method_7972();
        part.count = Math.min(n, count);
        count -= part.count;
        return part;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(class_9334.ComponentType<T> type) { return (T) components.get(type); }

    public <T> void set(class_9334.ComponentType<T> type, T value) { components.put(type, value); }

    /** Stacks with equal items and components merge. */
    public boolean canMerge(class_1799 other) {
        return item == other.item && components.equals(other.components);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(count + " " + class_7923.field_41178.method_10221(item));
        components.values().forEach(c -> sb.append(' ').append(c));
        return sb.toString();
    }
}
