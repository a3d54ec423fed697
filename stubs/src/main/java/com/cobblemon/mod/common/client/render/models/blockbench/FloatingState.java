// Stand-in for Cobblemon's FloatingState: per-widget animation state for model drawing (empty here).
package com.cobblemon.mod.common.client.render.models.blockbench;

public class FloatingState {
}
