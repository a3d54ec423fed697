// Stand-in for Cobblemon's SeafloorTypeSpawningCondition: adds the blocks the Pokémon must spawn on.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.conditional.RegistryLikeCondition;
import java.util.List;
import net.minecraft.class_2248;

public class SeafloorTypeSpawningCondition<T> extends AreaTypeSpawningCondition<T> {
    public List<RegistryLikeCondition<class_2248>> neededBaseBlocks;

    public List<RegistryLikeCondition<class_2248>> getNeededBaseBlocks() { return neededBaseBlocks; }
}
