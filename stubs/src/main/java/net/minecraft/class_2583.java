// Stand-in for Minecraft's Style (intermediary class_2583): an immutable style holding a text colour.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);

    private final class_5251 color;

    private class_2583(class_5251 color) {
        this.color = color;
    }

    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(class_5251.of(formatting));
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color);
    }

    /** Stand-in helper: this style's values laid over {@code base} (this one wins where it has a value). */
    public class_2583 applyTo(class_2583 base) {
        return color != null ? this : base;
    }

    /** Stand-in helper: the colour, or null. */
    public class_5251 getColor() {
        return color;
    }

    /** Stand-in helper: the ChatFormatting the colour came from, or null. */
    public class_124 getColorFormatting() {
        return color == null ? null : color.getFormatting();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 s && java.util.Objects.equals(s.color, color);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(color);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + "}";
    }
}
