// Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922): the registry type of the built-in item registry.
package net.minecraft;

public interface class_7922<T> extends class_2378<T> {
}
