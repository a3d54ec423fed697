// Stand-in for Minecraft's TooltipFlag (intermediary class_1836): how much a tooltip shows.
package net.minecraft;

public interface class_1836 {
    /** Stand-in helper: the normal (not advanced) tooltip, for the console. */
    class_1836 NORMAL = new class_1836() {
        @Override
        public String toString() {
            return "NORMAL";
        }
    };
}
