// Stand-in for Minecraft's TextColor (intermediary class_5251): an RGB colour, named when it came from a ChatFormatting.
package net.minecraft;

public final class class_5251 {
    private final int value;
    private final class_124 formatting;

    private class_5251(int value, class_124 formatting) {
        this.value = value;
        this.formatting = formatting;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF, null);
    }

    static class_5251 of(class_124 formatting) {
        return new class_5251(formatting.getColor(), formatting);
    }

    /** Stand-in helper: the RGB value. */
    public int getValue() {
        return value;
    }

    /** Stand-in helper: the formatting this colour came from, or null for a plain RGB colour. */
    public class_124 getFormatting() {
        return formatting;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 c && c.value == value && c.formatting == formatting;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return formatting != null ? formatting.getName() : String.format("#%06X", value);
    }
}
