// Stand-in for Minecraft's ServerPlayer: the server's player, linked to the client's player it syncs to.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1657 {
    private class_746 client;

    public class_3222(class_3218 level, UUID uuid) {
        super(level, uuid);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_746 client() {
        return client;
    }

    public void setClient(class_746 client) {
        this.client = client;
    }
}
