// Stand-in for Minecraft's DataComponentType (intermediary class_9331): the key of one kind of data on a stack.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    /** Stand-in constructor: a component type known by its id text. */
    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
