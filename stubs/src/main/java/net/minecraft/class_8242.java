// Stand-in for Minecraft's sign text, so that the mod builds and runs here.
package net.minecraft;

public record class_8242(class_2561[] messages, class_2561[] filteredMessages, class_1767 color, boolean glowing) {
    /** A new sign text with that line replaced; the arrays of this one stay untouched. */
    public class_8242 method_49857(int line, class_2561 text) {
        class_2561[] lines = messages.clone(), filtered = filteredMessages.clone();
        lines[line] = text;
        filtered[line] = text;
        return new class_8242(lines, filtered, color, glowing);
    }
}
