// Stand-in for Minecraft's BuiltInRegistries (intermediary class_7923): the item and creative tab registries, writable by the loaders.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new StandInRegistry<>(class_7924.field_41197);
    public static final class_2378<class_1761> field_44687 = new StandInRegistry<>(class_7924.field_44688);

    static {
        class_1802.bootstrap();
    }

    private class_7923() {
    }
}
