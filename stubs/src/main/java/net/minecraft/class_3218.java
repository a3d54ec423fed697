// Stand-in for Minecraft's ServerLevel.
package net.minecraft;

import java.util.Map;

public class class_3218 extends class_1937 {
    /**
     * Unlike Minecraft's, this constructor takes only registries and biomes.
     */
    public class_3218(class_5455 registryAccess, Map<Integer, class_6880<class_1959>> biomes, class_6880<class_1959> defaultBiome) {
        super(false, registryAccess, biomes, defaultBiome);
    }
}
