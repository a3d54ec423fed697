// Stand-in for Minecraft's Registry (intermediary class_2378): ids, values, holders and tags of one kind of thing.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public interface class_2378<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.registerValue(id, value);
        return value;
    }

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.registerValue(key.method_29177(), value);
        return value;
    }

    class_5321<? extends class_2378<T>> method_30517();

    /** getTag: empty when the tag is unknown; a known tag may have no members. */
    Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag);

    /** getHolder: empty when nothing is registered under the key. */
    Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key);

    /** Stand-in helper: the value registered under the id, or null. */
    T getValue(class_2960 id);

    /** Stand-in helper: the id of the value, or null when it is not registered. */
    class_2960 getId(T value);

    /** Stand-in helper: every registered id, sorted. */
    Set<class_2960> ids();

    /** Stand-in helper: registers (or replaces) the value under the id. */
    void registerValue(class_2960 id, T value);
}
