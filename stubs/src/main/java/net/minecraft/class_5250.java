// Stand-in for Minecraft's mutable text, so that the mod builds and runs here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Builds styled text from a literal and appended parts; toString gives the plain text plus any
 * click command in this stub, unlike Minecraft, which prints content, siblings and style in debug
 * form.
 */
public class class_5250 implements class_2561 {
    private final String literal;
    private final List<class_2561> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    public class_5250(String literal) { this.literal = literal; }

    public class_5250 method_27692(class_124 formatting) {
        style = formatting.isColor() ? style.method_10977(formatting) : style.method_10982(true);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 f : formattings) method_27692(f);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<Style> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(literal);
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }

    /** The plain text, with the command that a click runs. */
    @Override
    public String toString() {
        return getString() + (style.click() instanceof class_2558.class_10609 run ? " <click: " + run.command() + ">" : "");
    }
}
