// Stand-in for Minecraft's RegistryAccess (intermediary class_5455): a world's biome, block and structure registries, loaded from a world data file.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public interface class_5455 {
    /** registryOrThrow */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    /**
     * Stand-in helper: builds the registries from world data JSON:
     * {"biomes"|"blocks"|"structures": {"ids": ["ns:path", ...], "tags": {"ns:tag": ["ns:path", ...]}}}.
     */
    static class_5455 load(Reader json) {
        JsonObject root = JsonParser.parseReader(json).getAsJsonObject();
        // Only these three registries exist, so asking for any other key throws in method_30530,
        // whereas a world's RegistryAccess in Minecraft also holds the built-in registries.
        Map<class_5321<?>, class_2378<?>> registries = new LinkedHashMap<>();
        // Each biome and structure is a fresh default object known only by its id, not one built
        // from its definition as in Minecraft.
        registries.put(class_7924.field_41236, fill(new StandInRegistry<>(class_7924.field_41236), root, "biomes", id -> new class_1959()));
        registries.put(class_7924.field_41254, fill(new StandInRegistry<>(class_7924.field_41254), root, "blocks", class_2246::forId));
        registries.put(class_7924.STRUCTURE, fill(new StandInRegistry<>(class_7924.STRUCTURE), root, "structures", id -> new class_3195()));
        return new class_5455() {
            @Override
            @SuppressWarnings("unchecked")
            public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
                class_2378<?> registry = registries.get(key);
                if (registry == null) {
                    throw new IllegalStateException("Missing registry: " + key);
                }
                return (class_2378<E>) registry;
            }
        };
    }

    /** Stand-in helper: the registries of the stand-in's own /world-data.json. */
    static class_5455 defaultWorld() {
        InputStream in = class_5455.class.getResourceAsStream("/world-data.json");
        if (in == null) {
            throw new IllegalStateException("world-data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T> StandInRegistry<T> fill(StandInRegistry<T> registry, JsonObject root, String name, Function<class_2960, T> make) {
        JsonObject section = root.has(name) ? root.getAsJsonObject(name) : new JsonObject();
        if (section.has("ids")) {
            for (JsonElement id : section.getAsJsonArray("ids")) {
                class_2960 location = class_2960.method_60654(id.getAsString());
                registry.registerValue(location, make.apply(location));
            }
        }
        if (section.has("tags")) {
            for (Map.Entry<String, JsonElement> tag : section.getAsJsonObject("tags").entrySet()) {
                List<class_2960> members = new ArrayList<>();
                for (JsonElement member : (JsonArray) tag.getValue()) {
                    members.add(class_2960.method_60654(member.getAsString()));
                }
                registry.setTag(class_2960.method_60654(tag.getKey()), members);
            }
        }
        return registry;
    }
}
