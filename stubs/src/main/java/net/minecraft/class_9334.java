// Stand-in for Minecraft's data component types, so that the mod builds and runs here.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class class_9334 {
    public static final ComponentType<PotionContents> field_49651 = new ComponentType<>();
    public static final ComponentType<ItemEnchantments> field_49633 = new ComponentType<>();

    public static final class ComponentType<T> {}

    /** An entry of a registry: its key gives the id, such as minecraft:strength. */
    public record RegistryEntry(RegistryKey key) {
        public static RegistryEntry of(String id) { return new RegistryEntry(new RegistryKey(class_2960.method_60654(id))); }
        public Optional<RegistryKey> method_40230() { return Optional.of(key); }
        @Override public String toString() { return key.method_29177().toString(); }
    }

    public record PotionContents(Optional<RegistryEntry> comp_2378) {
        @Override public String toString() { return "potion=" + comp_2378.map(Object::toString).orElse(""); }
    }

    /** Enchantment levels by enchantment, in the order they were added. */
    public record ItemEnchantments(Map<RegistryEntry, Integer> levels) {
        public ItemEnchantments() { this(new LinkedHashMap<>()); }
        public boolean method_57543() { return levels.isEmpty(); }
        public Set<RegistryEntry> method_57534() { return levels.keySet(); }
        public int method_57536(RegistryEntry entry) { return levels.getOrDefault(entry, 0); }
        @Override public String toString() {
            return "enchant=" + levels.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.joining(","));
        }
    }
}
