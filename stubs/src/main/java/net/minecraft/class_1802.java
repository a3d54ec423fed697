// Stand-in for Minecraft's Items (intermediary class_1802): the items the mod names, each registered under its id.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_20391 = register("stone");
    public static final class_1792 field_8270 = register("grass_block");
    public static final class_1792 field_20407 = register("andesite");
    public static final class_1792 field_8858 = register("sand");
    public static final class_1792 field_8200 = register("red_sand");
    public static final class_1792 field_8110 = register("gravel");
    public static final class_1792 field_17535 = register("oak_sapling");
    public static final class_1792 field_17536 = register("spruce_sapling");
    public static final class_1792 field_17537 = register("birch_sapling");
    public static final class_1792 field_17538 = register("jungle_sapling");
    public static final class_1792 field_17539 = register("acacia_sapling");
    public static final class_1792 field_17540 = register("dark_oak_sapling");
    public static final class_1792 field_42688 = register("cherry_sapling");
    public static final class_1792 field_37508 = register("mangrove_propagule");
    public static final class_1792 field_17520 = register("cactus");
    public static final class_1792 field_17524 = register("lily_pad");
    public static final class_1792 field_17525 = register("sunflower");
    public static final class_1792 field_17517 = register("red_mushroom");
    public static final class_1792 field_28652 = register("spore_blossom");
    public static final class_1792 field_17532 = register("kelp");
    public static final class_1792 field_8429 = register("cod");
    public static final class_1792 field_8426 = register("ice");
    public static final class_1792 field_8081 = register("packed_ice");
    public static final class_1792 field_8178 = register("blue_ice");
    public static final class_1792 field_8246 = register("snow_block");
    public static final class_1792 field_37523 = register("sculk");
    public static final class_1792 field_28042 = register("pointed_dripstone");
    public static final class_1792 field_8328 = register("netherrack");
    public static final class_1792 field_20399 = register("end_stone");
    public static final class_1792 field_8705 = register("water_bucket");
    public static final class_1792 field_8187 = register("lava_bucket");
    public static final class_1792 field_8448 = register("name_tag");
    public static final class_1792 field_8621 = register("brick");
    /** Stand-in helper: the light block's item form (the mod reaches it only through Blocks.LIGHT). */
    public static final class_1792 LIGHT = register("light");

    private class_1802() {
    }

    /** Stand-in helper: loading this class registers its items (the item registry calls it). */
    static void bootstrap() {
    }

    private static class_1792 register(String path) {
        // Each item here is a plain item with default properties, while in the game block items
        // such as stone or sand are BlockItem instances and the buckets are BucketItem, so none of
        // these place blocks or fluids.
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), new class_1792(new class_1792.class_1793()));
    }
}
