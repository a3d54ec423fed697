// Stand-in for Minecraft's Entity: a level, a block position and a UUID.
package net.minecraft;

import java.util.UUID;

/**
 * Holds a block position starting at 8, 64, 8 rather than Minecraft's exact coordinates.
 */
public abstract class class_1297 implements class_5568 {
    private final UUID uuid;
    private class_1937 level;
    private class_2338 position = new class_2338(8, 64, 8);

    protected class_1297(class_1937 level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public class_1937 method_37908() {
        return level;
    }

    public void setLevel(class_1937 level) {
        this.level = level;
    }

    @Override
    public class_2338 method_24515() {
        return position;
    }

    public void setPosition(class_2338 position) {
        this.position = position;
    }

    @Override
    public UUID method_5667() {
        return uuid;
    }
}
