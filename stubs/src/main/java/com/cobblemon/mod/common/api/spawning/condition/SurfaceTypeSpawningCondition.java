// Stand-in for Cobblemon's SurfaceTypeSpawningCondition: adds fluid depth and the fluid.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import net.minecraft.class_3611;

/**
 * Stored only; Cobblemon's version checks fluid depth and type.
 */
public class SurfaceTypeSpawningCondition<T> extends AreaTypeSpawningCondition<T> {
    public Integer minDepth, maxDepth;
    public RegistryLikeCondition<class_3611> fluid;

    public Integer getMinDepth() { return minDepth; }
    public Integer getMaxDepth() { return maxDepth; }
    public RegistryLikeCondition<class_3611> getFluid() { return fluid; }
}
