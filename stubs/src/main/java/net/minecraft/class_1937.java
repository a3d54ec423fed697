// Stand-in for Minecraft's Level: side flag, game time, registries, and a biome per 16-block column that can be set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_4538 {
    public final boolean field_9236;
    private final class_5455 registryAccess;
    private final Map<Integer, class_6880<class_1959>> biomeColumns;
    private final class_6880<class_1959> defaultBiome;
    private long gameTime;

    protected class_1937(boolean clientSide, class_5455 registryAccess, Map<Integer, class_6880<class_1959>> biomeColumns,
                         class_6880<class_1959> defaultBiome) {
        this.field_9236 = clientSide;
        this.registryAccess = registryAccess;
        this.biomeColumns = biomeColumns;
        this.defaultBiome = defaultBiome;
    }

    /** A fresh shared biome map for the levels of one world. */
    public static Map<Integer, class_6880<class_1959>> newBiomeMap() {
        return new HashMap<>();
    }

    public long method_8510() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    @Override
    public class_5455 method_30349() {
        return registryAccess;
    }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biomeColumns.getOrDefault(Math.floorDiv(pos.x(), 16), defaultBiome);
    }

    public void setBiome(class_2338 pos, class_6880<class_1959> biome) {
        biomeColumns.put(Math.floorDiv(pos.x(), 16), biome);
    }

    /** The first column holding this biome, or a new column set to it. */
    public class_2338 positionIn(class_6880<class_1959> biome) {
        int column = biomeColumns.entrySet().stream().filter(e -> e.getValue().equals(biome))
                .map(Map.Entry::getKey).findFirst().orElse(biomeColumns.size() + 1);
        biomeColumns.put(column, biome);
        return new class_2338(column * 16 + 8, 64, 8);
    }
}
