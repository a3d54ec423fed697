// Stand-in for NeoForge's DeferredRegister: entries of one registry and namespace, written in when the mod bus posts that registry's RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final class_5321<? extends class_2378<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(class_5321<? extends class_2378<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(class_5321<? extends class_2378<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /**
     * NeoForge throws if an entry is added after RegisterEvent has fired. Here such an entry is
     * never written, and its holder stays unbound.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(class_2960.method_60655(namespace, name));
        entries.put(holder, factory);
        return holder;
    }

    public void register(IEventBus modBus) {
        modBus.addListener(RegisterEvent.class, this::addEntries);
    }

    @SuppressWarnings("unchecked")
    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registryKey)) {
            return;
        }
        entries.forEach((holder, factory) -> {
            T value = factory.get();
            event.register(registryKey, holder.id(), value);
            ((DeferredHolder<T, T>) holder).bind(value);
        });
    }
}
