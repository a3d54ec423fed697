// Stand-in for Minecraft's CustomData (intermediary class_9279): an immutable wrapper of a CompoundTag.
package net.minecraft;

public final class class_9279 {
    public static final class_9279 field_49302 = new class_9279(new class_2487());

    private final class_2487 tag;

    private class_9279(class_2487 tag) {
        this.tag = tag;
    }

    /** of: wraps a copy of the tag. */
    public static class_9279 method_57456(class_2487 tag) {
        return new class_9279(tag.copy());
    }

    /** copyTag: a fresh copy on every call. */
    public class_2487 method_57461() {
        return tag.copy();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9279 d && d.tag.equals(tag);
    }

    @Override
    public int hashCode() {
        return tag.hashCode();
    }

    @Override
    public String toString() {
        return tag.toString();
    }
}
