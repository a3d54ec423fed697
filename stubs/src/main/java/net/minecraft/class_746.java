// Stand-in for Minecraft's LocalPlayer: the client's player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
    public class_746(class_638 level, UUID uuid) {
        super(level, uuid);
    }
}
