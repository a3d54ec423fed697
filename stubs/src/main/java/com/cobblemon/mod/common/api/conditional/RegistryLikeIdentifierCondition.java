// Stand-in for Cobblemon's id-based RegistryLikeCondition: matches the one entry with this id.
package com.cobblemon.mod.common.api.conditional;

import net.minecraft.class_2960;

public class RegistryLikeIdentifierCondition<T> implements RegistryLikeCondition<T> {
    private final class_2960 identifier;

    public RegistryLikeIdentifierCondition(class_2960 identifier) {
        this.identifier = identifier;
    }

    public class_2960 getIdentifier() { return identifier; }
}
