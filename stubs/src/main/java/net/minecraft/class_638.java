// Stand-in for Minecraft's ClientLevel.
package net.minecraft;

import java.util.Map;

/**
 * Only a constructor; all other behaviour comes from the level it extends, unlike Minecraft's
 * ClientLevel, which defines much of its own.
 */
public class class_638 extends class_1937 {
    public class_638(class_5455 registryAccess, Map<Integer, class_6880<class_1959>> biomes, class_6880<class_1959> defaultBiome) {
        super(true, registryAccess, biomes, defaultBiome);
    }
}
