// Stand-in for Minecraft's Blocks (intermediary class_2246): the block constants the mod compares with.
package net.minecraft;

import java.util.Map;

public final class class_2246 {
    public static final class_2248 field_10382 = new class_2248(id("water"));
    public static final class_2248 field_10164 = new class_2248(id("lava"));
    public static final class_2248 field_31037 = new class_6089(id("light"));

    private static final Map<class_2960, class_2248> BY_ID = Map.of(
            id("water"), field_10382, id("lava"), field_10164, id("light"), field_31037);

    private class_2246() {
    }

    /** Stand-in helper: the constant registered under the id, else a new plain block with that id and its item form. */
    public static class_2248 forId(class_2960 id) {
        class_2248 block = BY_ID.get(id);
        if (block == null && class_7923.field_41178.getValue(id) == null) {
            class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793()));
        }
        return block != null ? block : new class_2248(id);
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
