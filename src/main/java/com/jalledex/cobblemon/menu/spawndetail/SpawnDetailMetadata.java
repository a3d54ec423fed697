/*
 * Reads facts from a Cobblemon spawn detail, or any object, by reflection, so member names are
 * tried at run time instead of being bound at compile time. Each lookup probes a fixed list of
 * no-arg methods first and then fields, and takes the first usable value. Failed probes give null
 * or an empty Optional instead of throwing.
 */
package com.jalledex.cobblemon.menu.spawndetail;

import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2960;

public final class SpawnDetailMetadata {
    private SpawnDetailMetadata() {}

    public static Optional<String> sourceNamespace(PokemonSpawnDetail detail) {
        // Tries each method name in order. A method that returns a value with no namespace is
        // skipped, and the next name is tried.
        for (String methodName :
                List.of("getSource", "getSourceIdentifier", "getResourceLocation", "getIdentifier", "getId")) {
            Optional<String> namespace = namespaceFrom(invokeNoArg(detail, methodName));
            if (namespace.isPresent()) {
                return namespace;
            }
        }
        // Fields are tried only after every method name fails, using the same order of names.
        for (String fieldName : List.of("source", "sourceIdentifier", "resourceLocation", "identifier", "id")) {
            Optional<String> namespace = namespaceFrom(readField(detail, fieldName));
            if (namespace.isPresent()) {
                return namespace;
            }
        }
        return Optional.empty();
    }

    public static Optional<String> detailId(PokemonSpawnDetail detail) {
        // The first non-null result wins, whatever its type, and String.valueOf turns it into
        // text.
        for (String methodName : List.of("getId", "id")) {
            Object value = invokeNoArg(detail, methodName);
            if (value != null) {
                return Optional.of(String.valueOf(value));
            }
        }

        Object value = readField(detail, "id");
        return value == null ? Optional.empty() : Optional.of(String.valueOf(value));
    }

    /**
     * Prefers a public getName() result and falls back to toString(). Null gives "Unknown", which
     * SpawnBucketRarity treats as the unknown bucket.
     */
    public static String cobblemonDisplayName(Object value) {
        if (value == null) {
            return "Unknown";
        }
        try {
            Method method = value.getClass().getMethod("getName");
            Object result = method.invoke(value);
            if (result != null) {
                return String.valueOf(result);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }

        return String.valueOf(value);
    }

    public static Optional<String> namespaceFrom(Object value) {
        // A resource location yields its namespace directly. For other values the text before the
        // first colon is used, so "cobblemon:pikachu" gives "cobblemon", while ":x" or text with
        // no colon gives empty.
        if (value instanceof class_2960 resourceLocation) {
            return Optional.of(resourceLocation.method_12836());
        }
        if (value == null) {
            return Optional.empty();
        }

        String text = String.valueOf(value);
        int separator = text.indexOf(':');
        if (separator > 0) {
            return Optional.of(text.substring(0, separator));
        }
        return Optional.empty();
    }

    /**
     * Reflectively calls a public no-arg method; returns {@code null} if it is missing or fails.
     */
    public static Object invokeNoArg(Object target, String methodName) {
        // getMethod finds only public methods, inherited ones included. A missing method, an
        // access failure, a null target or an exception thrown by the method itself all end in
        // null.
        try {
            Method method = target.getClass().getMethod(methodName);
            if (method.getParameterCount() != 0) {
                return null;
            }
            return method.invoke(target);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    public static Object readField(Object target, String fieldName) {
        Class<?> type = target.getClass();
        // Walks from the runtime class up through its superclasses, stopping before Object, and
        // returns the first declared field with that name, private fields included. If
        // setAccessible or get fails, the search continues in the superclass.
        while (type != null && type != Object.class) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                type = type.getSuperclass();
            }
        }
        return null;
    }
}
