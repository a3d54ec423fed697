// Stand-in for Minecraft's CompoundTag (intermediary class_2487): string keys holding strings or byte flags, compared by content.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public class_2487() {
    }

    /** contains: a key of any type. */
    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /** getBoolean: false when absent or not numeric. */
    public boolean method_10577(String key) {
        return values.get(key) instanceof Byte b && b != 0;
    }

    /** getString: "" when absent or not a string. */
    public String method_10558(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** putString */
    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    /** putBoolean: stored as a byte 1 or 0. */
    public void method_10556(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    /** remove: nothing when absent. */
    public void method_10551(String key) {
        values.remove(key);
    }

    /** Stand-in helper: an independent copy. */
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    /** SNBT-like text, e.g. {Key:"value",Flag:1b}. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            String key = e.getKey();
            out.append(key.matches("[A-Za-z0-9._+-]+") ? key : quote(key)).append(':');
            out.append(e.getValue() instanceof String s ? quote(s) : e.getValue() + "b");
        }
        return out.append('}').toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
