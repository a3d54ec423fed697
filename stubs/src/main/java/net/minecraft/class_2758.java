// Stand-in for Minecraft's IntegerProperty (intermediary class_2758): an int block state property with a range.
package net.minecraft;

public class class_2758 extends class_2769<Integer> {
    private final int min;
    private final int max;

    /** Stand-in constructor: a property named {@code name} taking min..max. */
    public class_2758(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    @Override
    public String valueName(Integer value) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(getName() + " must be in " + min + ".." + max + ": " + value);
        }
        return String.valueOf(value);
    }
}
