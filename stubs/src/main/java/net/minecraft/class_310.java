// Stand-in for Minecraft's client: one player, one level, the open screen, sounds, chat and the connection to a server.
package net.minecraft;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.main.LoaderHooks;
import net.minecraft.server.MinecraftServer;

public class class_310 extends class_4093 {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static class_310 instance = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_1144 soundManager = new class_1144();
    private final List<class_2561> chat = new ArrayList<>();
    private class_634 connection;
    private class_1132 integratedServer;
    private PrintStream chatOut;

    public static class_310 method_1551() {
        return instance;
    }

    /** A fresh client, for a new start of the game. */
    public static class_310 reset() {
        instance = new class_310();
        return instance;
    }

    public void method_1507(class_437 screen) {
        // The new screen is stored before the old one's removed hook runs, whereas the game calls
        // removed first; a null screen here just closes it, while the game opens the title screen
        // when no level is loaded.
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null) {
            old.method_25432();
        }
        if (screen != null) {
            // Always the fixed 480 by 270 size, where the game passes the window's GUI-scaled
            // width and height.
            screen.method_25423(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public class_634 method_1562() {
        return connection;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Joins the server as a player with a fresh connection; the loader's join event fires. */
    public void join(MinecraftServer server, UUID uuid) {
        integratedServer = server instanceof class_1132 integrated ? integrated : null;
        class_3222 serverPlayer = server.addPlayer(uuid);
        field_1687 = new class_638(server.registryAccess(), server.biomes(), server.defaultBiome());
        field_1724 = new class_746(field_1687, uuid);
        serverPlayer.setClient(field_1724);
        connection = new class_634(server, serverPlayer);
        serverPlayer.field_7512.method_7623();
        LoaderHooks.get().clientJoined(this, connection);
        runAllTasks();
        server.runAllTasks();
    }

    /** Leaves the server; the loader's disconnect event fires. */
    public void disconnect() {
        if (connection == null) {
            return;
        }
        method_1507(null);
        class_634 old = connection;
        LoaderHooks.get().clientDisconnected(this, old);
        old.server().removePlayer(old.player());
        old.player().setClient(null);
        connection = null;
        field_1687 = null;
        field_1724 = null;
        integratedServer = null;
        runAllTasks();
    }

    public void tick() {
        renderFrame();
        if (field_1687 != null) {
            field_1687.tickTime();
        }
        runAllTasks();
    }

    /** The frame drawn before the tick: the hotbar and both hands pick their item models, asking each model predicate. */
    private void renderFrame() {
        if (field_1724 == null) {
            return;
        }
        for (int slot = 0; slot <= class_1661.OFF_HAND_SLOT; slot = slot == 8 ? class_1661.OFF_HAND_SLOT : slot + 1) {
            class_1799 stack = field_1724.method_31548().method_5438(slot);
            class_5272.get(stack.method_7909()).values().forEach(predicate -> predicate.unclampedCall(stack, field_1687, field_1724, 0));
        }
    }

    public void receiveChat(class_2561 message) {
        chat.add(message);
        if (chatOut != null) {
            chatOut.println("[chat] " + message.getString());
        }
    }

    public List<class_2561> chat() {
        return chat;
    }

    public void setChatOut(PrintStream out) {
        this.chatOut = out;
    }
}
