// Stand-in for Minecraft's text style, so that the mod builds and runs here.
package net.minecraft;

public record Style(class_124 color, boolean bold, class_2558 click, class_2568 hover) {
    public static final Style EMPTY = new Style(null, false, null, null);

    public Style method_10977(class_124 color) { return new Style(color, bold, click, hover); }
    public Style method_10982(Boolean bold) { return new Style(color, bold, click, hover); }
    public Style method_10958(class_2558 click) { return new Style(color, bold, click, hover); }
    public Style method_10949(class_2568 hover) { return new Style(color, bold, click, hover); }
}
