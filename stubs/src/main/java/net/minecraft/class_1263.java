// Stand-in for Minecraft's inventory, so that the mod builds and runs here.
package net.minecraft;

public interface class_1263 {
    int method_5439();
    class_1799 method_5438(int slot);
    void method_5447(int slot, class_1799 stack);

    /**
     * Tops up equal stacks to their max count, then fills empty slots in order. What does not fit
     * stays in the given stack; returns false when something is left.
     */
    default boolean insert(class_1799 stack) {
        for (int i = 0; i < method_5439() && !stack.method_7960(); i++) {
            class_1799 s = method_5438(i);
            if (!s.method_7960() && s.canMerge(stack)) {
                int add = Math.min(s.method_7914() - s.method_7947(), stack.method_7947());
                s.method_7933(add);
                stack.method_7934(add);
            }
        }
        for (int i = 0; i < method_5439() && !stack.method_7960(); i++) {
            if (method_5438(i).method_7960()) method_5447(i, stack.method_7971(stack.method_7914()));
        }
        return stack.method_7960();
    }
}
