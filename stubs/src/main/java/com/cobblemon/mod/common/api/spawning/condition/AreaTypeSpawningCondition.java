// Stand-in for Cobblemon's AreaTypeSpawningCondition: adds height and needed nearby blocks.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import java.util.List;
import net.minecraft.class_2248;

/**
 * Stored only; Cobblemon's version checks these against the spawn area.
 */
public class AreaTypeSpawningCondition<T> extends SpawningCondition<T> {
    public Integer minHeight, maxHeight;
    public List<RegistryLikeCondition<class_2248>> neededNearbyBlocks;

    public Integer getMinHeight() { return minHeight; }
    public Integer getMaxHeight() { return maxHeight; }
    public List<RegistryLikeCondition<class_2248>> getNeededNearbyBlocks() { return neededNearbyBlocks; }
}
