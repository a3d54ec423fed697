// Stand-in for Cobblemon's SpawningCondition: the shared spawn requirements, as plain data (null = no requirement).
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import com.cobblemon.mod.common.api.spawning.TimeRange;
import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.class_1959;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_6862;

/**
 * There is no fits check here, whereas Cobblemon's SpawningCondition tests a spawn context against
 * these fields.
 */
public class SpawningCondition<T> {
    public List<class_2960> dimensions;
    public List<RegistryLikeCondition<class_1959>> biomes;
    public Object moonPhase;
    public Boolean canSeeSky;
    public Integer minX, maxX, minY, maxY, minZ, maxZ;
    public Integer minLight, maxLight, minSkyLight, maxSkyLight;
    public Boolean raining, thundering, slimeChunk, pokeSnack;
    public TimeRange timeRange;
    public List<Either<class_2960, class_6862<class_3195>>> structures;
    public List<String> markers;
    public List<AppendageCondition> appendages;

    public List<class_2960> getDimensions() { return dimensions; }
    public List<RegistryLikeCondition<class_1959>> getBiomes() { return biomes; }
    public Object getMoonPhase() { return moonPhase; }
    public Boolean getCanSeeSky() { return canSeeSky; }
    public Integer getMinX() { return minX; }
    public Integer getMaxX() { return maxX; }
    public Integer getMinY() { return minY; }
    public Integer getMaxY() { return maxY; }
    public Integer getMinZ() { return minZ; }
    public Integer getMaxZ() { return maxZ; }
    public Integer getMinLight() { return minLight; }
    public Integer getMaxLight() { return maxLight; }
    public Integer getMinSkyLight() { return minSkyLight; }
    public Integer getMaxSkyLight() { return maxSkyLight; }
    public Boolean isRaining() { return raining; }
    public Boolean isThundering() { return thundering; }
    public TimeRange getTimeRange() { return timeRange; }
    public List<Either<class_2960, class_6862<class_3195>>> getStructures() { return structures; }
    public Boolean isSlimeChunk() { return slimeChunk; }
    public Boolean isPokeSnack() { return pokeSnack; }
    public List<String> getMarkers() { return markers; }
    public List<AppendageCondition> getAppendages() { return appendages; }
}
