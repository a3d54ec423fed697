// Stand-in for Minecraft's CommandSourceStack: a player running a command; replies go to that player's chat.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public void method_45068(class_2561 message) {
        server.sendChat(player, message);
    }

    /** A failure reaches the chat in red, as the game shows command errors. */
    public void method_9213(class_2561 message) {
        server.sendChat(player, class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    public class_3222 getPlayer() {
        return player;
    }
}
