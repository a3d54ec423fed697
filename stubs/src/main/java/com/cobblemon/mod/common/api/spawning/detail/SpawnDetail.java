// Stand-in for Cobblemon's SpawnDetail: the fields every spawn detail shares, as plain data.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.spawning.SpawnablePositionType;
import com.cobblemon.mod.common.api.spawning.condition.SpawningCondition;
import com.cobblemon.mod.common.api.spawning.multiplier.WeightMultiplier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;

public abstract class SpawnDetail {
    private String id;
    private String bucket;
    private SpawnablePositionType spawnablePositionType;
    private float weight;
    /**
     * This is typed Object here, whereas Cobblemon's field holds a composite spawning condition.
     */
    private Object compositeCondition;
    private final List<SpawningCondition<?>> conditions = new ArrayList<>();
    private final List<SpawningCondition<?>> anticonditions = new ArrayList<>();
    private final List<WeightMultiplier> weightMultipliers = new ArrayList<>();
    private final List<class_2960> validBiomes = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBucket() { return bucket; }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public SpawnablePositionType getSpawnablePositionType() { return spawnablePositionType; }
    public void setSpawnablePositionType(SpawnablePositionType type) { this.spawnablePositionType = type; }
    public float getWeight() { return weight; }
    public void setWeight(float weight) { this.weight = weight; }
    public Object getCompositeCondition() { return compositeCondition; }
    public void setCompositeCondition(Object compositeCondition) { this.compositeCondition = compositeCondition; }
    public List<SpawningCondition<?>> getConditions() { return conditions; }
    public List<SpawningCondition<?>> getAnticonditions() { return anticonditions; }
    public List<WeightMultiplier> getWeightMultipliers() { return weightMultipliers; }
    public List<class_2960> getValidBiomes() { return validBiomes; }
}
