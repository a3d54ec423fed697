// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled in when its registry's RegisterEvent fires.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final class_2960 id;
    private T value;

    DeferredHolder(class_2960 id) {
        this.id = id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new IllegalStateException("Registry entry " + id + " is not registered yet");
        }
        return value;
    }

    class_2960 id() {
        return id;
    }

    void bind(T value) {
        this.value = value;
    }
}
