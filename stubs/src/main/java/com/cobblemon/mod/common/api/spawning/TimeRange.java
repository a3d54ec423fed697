// Stand-in for Cobblemon's TimeRange: a list of inclusive day-tick ranges.
package com.cobblemon.mod.common.api.spawning;

import java.util.List;
import kotlin.ranges.IntRange;

public class TimeRange {
    private final List<IntRange> ranges;

    public TimeRange(List<IntRange> ranges) {
        this.ranges = List.copyOf(ranges);
    }

    public List<IntRange> getRanges() { return ranges; }
}
