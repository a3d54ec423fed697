// Stand-in for Minecraft's block state Property (intermediary class_2769): a named property.
package net.minecraft;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;

    protected class_2769(String name) {
        this.name = name;
    }

    /** Stand-in helper: the property name, e.g. "level". */
    public String getName() {
        return name;
    }

    /** Stand-in helper: how a value is written in a block state, e.g. "7". */
    public String valueName(T value) {
        return String.valueOf(value);
    }
}
