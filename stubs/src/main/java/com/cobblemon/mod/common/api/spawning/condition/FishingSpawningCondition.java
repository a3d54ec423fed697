// Stand-in for Cobblemon's FishingSpawningCondition: adds the lure enchantment level bounds.
package com.cobblemon.mod.common.api.spawning.condition;

public class FishingSpawningCondition extends SpawningCondition<Object> {
    public Integer minLureLevel, maxLureLevel;

    public Integer getMinLureLevel() { return minLureLevel; }
    public Integer getMaxLureLevel() { return maxLureLevel; }
}
