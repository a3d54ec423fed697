// Stand-in for Minecraft's Registries (intermediary class_7924): the keys of the registries the mod names.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.ofRegistry(id("worldgen/biome"));
    public static final class_5321<class_2378<class_2248>> field_41254 = class_5321.ofRegistry(id("block"));
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.ofRegistry(id("item"));
    public static final class_5321<class_2378<class_1761>> field_44688 = class_5321.ofRegistry(id("creative_mode_tab"));
    /** Stand-in helper: the structure registry's key (the mod never names it; the world data fills it). */
    public static final class_5321<class_2378<class_3195>> STRUCTURE = class_5321.ofRegistry(id("worldgen/structure"));

    private class_7924() {
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
