// Stand-in for Cobblemon's RegistryLikeCondition: a filter on registry entries (an id or a tag); no fields of its own.
package com.cobblemon.mod.common.api.conditional;

public interface RegistryLikeCondition<T> {
}
