// Stand-in for Cobblemon's SubmergedTypeSpawningCondition: adds fluid depth, the fluid and whether it is a source.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import net.minecraft.class_3611;

public class SubmergedTypeSpawningCondition<T> extends AreaTypeSpawningCondition<T> {
    public Integer minDepth, maxDepth;
    public Boolean fluidIsSource;
    public RegistryLikeCondition<class_3611> fluid;

    public Integer getMinDepth() { return minDepth; }
    public Integer getMaxDepth() { return maxDepth; }
    public Boolean getFluidIsSource() { return fluidIsSource; }
    public RegistryLikeCondition<class_3611> getFluid() { return fluid; }
}
