// Stand-in for Minecraft's ItemProperties (intermediary class_5272): the model predicates registered per item.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5272 {
    private static final Map<class_1792, Map<class_2960, class_6395>> PROPERTIES = new HashMap<>();

    public static void method_27879(class_1792 item, class_2960 id, class_6395 function) {
        PROPERTIES.computeIfAbsent(item, key -> new LinkedHashMap<>()).put(id, function);
    }

    /** Stand-in helper: the predicates registered for an item, in registration order. */
    public static Map<class_2960, class_6395> get(class_1792 item) {
        return Collections.unmodifiableMap(PROPERTIES.getOrDefault(item, Map.of()));
    }
}
