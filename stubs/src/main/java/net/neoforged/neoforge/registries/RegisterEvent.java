// Stand-in for NeoForge's RegisterEvent: posted on the mod bus once per registry, for deferred entries to be written into it.
package net.neoforged.neoforge.registries;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final class_5321<? extends class_2378<?>> registryKey;
    private final class_2378<?> registry;

    public RegisterEvent(class_5321<? extends class_2378<?>> registryKey, class_2378<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public class_5321<? extends class_2378<?>> getRegistryKey() {
        return registryKey;
    }

    /** Writes the value into this event's registry, if the key names it. */
    @SuppressWarnings("unchecked")
    public <T> void register(class_5321<? extends class_2378<T>> key, class_2960 id, T value) {
        if (key.equals(registryKey)) {
            ((class_2378<T>) registry).registerValue(id, value);
        }
    }
}
