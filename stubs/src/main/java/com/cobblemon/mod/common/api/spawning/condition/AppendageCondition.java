// Stand-in for Cobblemon's AppendageCondition: an extra requirement, shown by the text it holds.
package com.cobblemon.mod.common.api.spawning.condition;

public class AppendageCondition {
    private final String appendage;

    public AppendageCondition(String appendage) {
        this.appendage = appendage;
    }
}
