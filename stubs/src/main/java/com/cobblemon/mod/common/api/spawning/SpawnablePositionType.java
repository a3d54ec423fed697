// Stand-in for Cobblemon's spawnable position type (grounded, surface, submerged, seafloor, fishing, ...): a name.
package com.cobblemon.mod.common.api.spawning;

public class SpawnablePositionType {
    private final String name;

    public SpawnablePositionType(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
