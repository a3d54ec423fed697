// Stand-in for Cobblemon's ProfileTransformType: how a model is framed in a profile view (only PROFILE is used).
package com.cobblemon.mod.common.client.gui;

public enum ProfileTransformType {
    PROFILE
}
