// Stand-in for Cobblemon's WeightMultiplier: scales a spawn's weight while its conditions hold and its anticonditions do not.
package com.cobblemon.mod.common.api.spawning.multiplier;

import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import java.util.ArrayList;
import java.util.List;

public class WeightMultiplier {
    private final float multiplier;
    private final List<SpawningCondition<?>> conditions = new ArrayList<>();
    private final List<SpawningCondition<?>> anticonditions = new ArrayList<>();

    public WeightMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() { return multiplier; }
    public List<SpawningCondition<?>> getConditions() { return conditions; }
    public List<SpawningCondition<?>> getAnticonditions() { return anticonditions; }
}
