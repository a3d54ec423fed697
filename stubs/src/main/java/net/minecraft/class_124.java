// Stand-in for Minecraft's ChatFormatting (intermediary class_124): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1077("dark_green", 0x00AA00),
    field_1063("dark_gray", 0x555555),
    field_1078("blue", 0x5555FF),
    field_1060("green", 0x55FF55),
    field_1075("aqua", 0x55FFFF),
    field_1061("red", 0xFF5555),
    field_1076("light_purple", 0xFF55FF),
    field_1054("yellow", 0xFFFF55),
    field_1065("gold", 0xFFAA00),
    field_1080("gray", 0xAAAAAA);

    private final String name;
    private final int color;

    class_124(String name, int color) {
        this.name = name;
        this.color = color;
    }

    /** Stand-in helper: the readable name, e.g. "gold". */
    public String getName() {
        return name;
    }

    /** Stand-in helper: the RGB colour. */
    public int getColor() {
        return color;
    }

    @Override
    public String toString() {
        return name;
    }
}
