// Stand-in for Minecraft's BlockItemStateProperties (intermediary class_9275): block state properties carried by an item stack.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public record class_9275(Map<String, String> properties) {
    public static final class_9275 field_49284 = new class_9275(Map.of());

    public class_9275 {
        properties = Map.copyOf(properties);
    }

    /** with: a new instance with the property set to the value. */
    public <T extends Comparable<T>> class_9275 method_57420(class_2769<T> property, T value) {
        Map<String, String> out = new LinkedHashMap<>(properties);
        out.put(property.getName(), property.valueName(value));
        return new class_9275(out);
    }
}
