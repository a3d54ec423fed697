// Stand-in for Minecraft's FormattedCharSequence (intermediary class_5481): one laid-out line of text.
package net.minecraft;

public interface class_5481 {
    /** Stand-in helper: the plain characters of this sequence. */
    String text();

    /** Stand-in helper: a sequence over a plain string. */
    static class_5481 of(String text) {
        return () -> text;
    }
}
