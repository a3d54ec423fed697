// Stand-in for Minecraft's SimpleSoundInstance (intermediary class_1109): a sound event played once (the pitch is not kept).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 event;

    private class_1109(class_3414 event) {
        this.event = event;
    }

    public static class_1109 method_4758(class_3414 event, float pitch) {
        return new class_1109(event);
    }

    @Override
    public class_2960 id() {
        return event.id();
    }
}
