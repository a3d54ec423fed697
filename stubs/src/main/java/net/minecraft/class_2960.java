// Stand-in for Minecraft's ResourceLocation (intermediary class_2960): a validated namespace:path id.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public final class class_2960 implements Comparable<class_2960> {
    public static final class_9139<ByteBuf, class_2960> field_48267 =
            class_9135.field_48554.method_56432(class_2960::method_60654, class_2960::toString);

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        if (!validNamespace(namespace) || !validPath(path)) {
            // Here one message covers both parts, while Minecraft's message says whether the
            // namespace or the path failed.
            throw new class_151("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        String namespace = colon > 0 ? id.substring(0, colon) : "minecraft";
        String path = colon >= 0 ? id.substring(colon + 1) : id;
        return method_60655(namespace, path);
    }

    public static class_2960 method_12829(String id) {
        try {
            return method_60654(id);
        } catch (class_151 e) {
            return null;
        }
    }

    public String method_12836() {
        return namespace;
    }

    /** Stand-in helper: the path part. */
    public String getPath() {
        return path;
    }

    private static boolean validNamespace(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) {
                return false;
            }
        }
        return true;
    }

    private static boolean validPath(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int compareTo(class_2960 other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
