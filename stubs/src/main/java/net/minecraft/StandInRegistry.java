// Stand-in machinery playing Minecraft's mapped registry: a registry backed by maps, with tags of registered ids.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps each value by id and by identity, with tags as lists of registered holders. Unlike
 * Minecraft's mapped registry, it never freezes, and registering an id again replaces the old
 * value instead of failing.
 */
public class StandInRegistry<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_2960, class_6885.class_6888<T>> tags = new LinkedHashMap<>();

    public StandInRegistry(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public Optional<class_6885.class_6888<T>> method_40266(class_6862<T> tag) {
        if (!tag.registry().equals(key)) {
            return Optional.empty();
        }
        return Optional.ofNullable(tags.get(tag.comp_327()));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> entryKey) {
        if (!entryKey.registry().equals(key.method_29177())) {
            return Optional.empty();
        }
        return Optional.ofNullable(byId.get(entryKey.method_29177()));
    }

    @Override
    public T getValue(class_2960 id) {
        class_6880.class_6883<T> holder = byId.get(id);
        return holder == null ? null : holder.comp_349();
    }

    @Override
    public class_2960 getId(T value) {
        class_6880.class_6883<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().method_29177();
    }

    @Override
    public Set<class_2960> ids() {
        return new TreeSet<>(byId.keySet());
    }

    @Override
    public void registerValue(class_2960 id, T value) {
        class_6880.class_6883<T> old = byId.get(id);
        if (old != null) {
            byValue.remove(old.comp_349());
        }
        class_6880.class_6883<T> holder = new class_6880.class_6883<>(class_5321.method_29179(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
    }

    /** Stand-in helper: defines (or redefines) a tag holding the registered ids given. */
    public void setTag(class_2960 tagId, List<class_2960> members) {
        class_6862<T> tagKey = class_6862.method_40092(key, tagId);
        List<class_6880<T>> holders = new ArrayList<>();
        for (class_2960 member : members) {
            class_6880.class_6883<T> holder = byId.get(member);
            if (holder == null) {
                throw new IllegalArgumentException("Tag #" + tagId + " names unregistered " + member + " in " + key.method_29177());
            }
            holders.add(holder);
            holder.tags().add(tagKey);
        }
        tags.put(tagId, new class_6885.class_6888<>(tagKey, holders));
    }

    /** Stand-in helper: every tag id defined in this registry, sorted. */
    public Set<class_2960> tagIds() {
        return new TreeSet<>(tags.keySet());
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + "]";
    }
}
