// Stand-in for Cobblemon's tag-based RegistryLikeCondition: matches the entries in this tag.
package com.cobblemon.mod.common.api.conditional;

import net.minecraft.class_6862;

public class RegistryLikeTagCondition<T> implements RegistryLikeCondition<T> {
    private final class_6862<T> tag;

    public RegistryLikeTagCondition(class_6862<T> tag) {
        this.tag = tag;
    }

    public class_6862<T> getTag() { return tag; }
}
