package com.jalledex.cobblemon.menu.spawndetail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.class_5455;
import net.minecraft.class_7924;
import org.junit.jupiter.api.Test;

/**
 * How a biome or block filter row resolves in the world's registries, and which rows a card keeps. A tag the world
 * does not know, or an empty one, is left out of the card, so its panel text shows only if the client's registries
 * lack a tag the server sent.
 */
class DeclaredFilterResolverTest {
    private final class_5455 world = class_5455.defaultWorld();

    @Test
    void biomeFilters() {
        var biomes = world.<net.minecraft.class_1959>method_30530(class_7924.field_41236);
        assertEquals("[minecraft:beach]", DeclaredBiomeFilterResolver.resolve("not #minecraft:is_beach", biomes).biomes().toString());
        assertEquals("Unknown biome tag", DeclaredBiomeFilterResolver.resolve("#cobblemon:is_nowhere", biomes).emptyMessage().getString());
        assertEquals("This biome tag is empty", DeclaredBiomeFilterResolver.resolve("#cobblemon:is_volcanic", biomes).emptyMessage().getString());
        assertEquals("Invalid biome tag id", DeclaredBiomeFilterResolver.resolve("#Bad Tag", biomes).emptyMessage().getString());
        assertEquals(List.of("#minecraft:is_beach", "minecraft:made_up"), DeclaredBiomeFilterResolver.visibleDeclaredBiomeFilters(
                List.of("#minecraft:is_beach", "#cobblemon:is_nowhere", "#cobblemon:is_volcanic", "minecraft:made_up"), biomes));
    }

    @Test
    void blockFilters() {
        var blocks = world.<net.minecraft.class_2248>method_30530(class_7924.field_41254);
        assertEquals("[minecraft:red_sand, minecraft:sand]", DeclaredBlockFilterResolver.resolve("#minecraft:sand", blocks).blocks().toString());
        assertEquals("Unknown block tag", DeclaredBlockFilterResolver.resolve("#cobblemon:nothing", blocks).emptyMessage().getString());
        assertEquals("This block tag is empty", DeclaredBlockFilterResolver.resolve("#cobblemon:placeholder_blocks", blocks).emptyMessage().getString());
        assertEquals("Unknown block", DeclaredBlockFilterResolver.resolve("minecraft:made_up", blocks).emptyMessage().getString());
        assertEquals(List.of("minecraft:gravel"), DeclaredBlockFilterResolver.visibleDeclaredBlockFilters(
                List.of("minecraft:gravel", "minecraft:made_up", "#cobblemon:nothing"), blocks));
    }
}
