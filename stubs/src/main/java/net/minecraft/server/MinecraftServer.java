// Stand-in for Minecraft's server: one level, its players, ticks, commands, data reloads and payloads to clients.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1959;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_4093;
import net.minecraft.class_5455;
import net.minecraft.class_634;
import net.minecraft.class_6880;
import net.minecraft.class_8710;
import net.minecraft.client.main.LoaderHooks;

/**
 * The class is a stub. NeoForge's lifecycle events are fired from StandInModLoader.Hooks through
 * LoaderHooks.
 */
public class MinecraftServer extends class_4093 {
    private final class_5455 registryAccess;
    private final Map<Integer, class_6880<class_1959>> biomes = net.minecraft.class_1937.newBiomeMap();
    private final class_6880<class_1959> defaultBiome;
    private final class_3218 level;
    private final class_3324 playerList = new class_3324();
    private CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private int tickCount;

    public MinecraftServer(class_5455 registryAccess) {
        this.registryAccess = registryAccess;
        this.defaultBiome = firstBiome(registryAccess);
        this.level = new class_3218(registryAccess, biomes, defaultBiome);
    }

    private static class_6880<class_1959> firstBiome(class_5455 registryAccess) {
        var registry = registryAccess.<class_1959>method_30530(net.minecraft.class_7924.field_41236);
        var id = registry.ids().contains(net.minecraft.class_2960.method_60655("minecraft", "plains"))
                ? net.minecraft.class_2960.method_60655("minecraft", "plains") : registry.ids().iterator().next();
        return registry.method_40264(net.minecraft.class_5321.method_29179(net.minecraft.class_7924.field_41236, id)).orElseThrow();
    }

    /** Loads the data, registers the commands and tells the loader the server has started. */
    public void start() {
        LoaderHooks.get().dataReloaded(this, true);
        runAllTasks();
        LoaderHooks.get().registerCommands(this, dispatcher);
        LoaderHooks.get().serverStarted(this);
        runAllTasks();
    }

    /** A data reload: the loader's reload listeners run, then the commands are registered anew. */
    public void reload() {
        LoaderHooks.get().dataReloaded(this, false);
        runAllTasks();
        dispatcher = new CommandDispatcher<>();
        LoaderHooks.get().registerCommands(this, dispatcher);
    }

    public class_3222 addPlayer(UUID uuid) {
        // Here joining only adds the player to the list. In the game a player joins through a
        // connection and PlayerList, and NeoForge posts a login event there; neither happens here.
        class_3222 player = new class_3222(this, level, uuid);
        playerList.method_14571().add(player);
        return player;
    }

    public void removePlayer(class_3222 player) {
        playerList.method_14571().remove(player);
    }

    /**
     * The game's tick takes a time-left supplier and ticks every level. This one has no time
     * budget and ticks only the single level.
     */
    public void tickServer() {
        tickCount++;
        level.tickTime();
        runAllTasks();
        for (class_3222 player : List.copyOf(playerList.method_14571())) {
            player.field_7512.method_7623();
        }
        LoaderHooks.get().serverTickEnd(this);
        runAllTasks();
    }

    public int method_3780() {
        return tickCount;
    }

    public class_3324 method_3760() {
        return playerList;
    }

    public class_3218 level() {
        return level;
    }

    public class_6880<class_1959> defaultBiome() {
        return defaultBiome;
    }

    public Map<Integer, class_6880<class_1959>> biomes() {
        return biomes;
    }

    public class_5455 registryAccess() {
        return registryAccess;
    }

    public CommandDispatcher<class_2168> dispatcher() {
        return dispatcher;
    }

    /** Runs a command line (without '/') as the player; a syntax error reaches the player's chat in red, as in the game. */
    public void runCommand(class_3222 player, String line) {
        class_2168 source = new class_2168(this, player);
        try {
            dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
        runAllTasks();
    }

    public List<String> suggest(class_3222 player, String partial) {
        return dispatcher.suggest(partial, new class_2168(this, player));
    }

    public void sendChat(class_3222 player, class_2561 message) {
        player.chat().add(message);
        if (player.client() != null) {
            class_310.method_1551().receiveChat(message);
        }
    }

    /** Encodes the payload with its registered codec, and the client decodes and handles it. */
    public void sendToPlayer(class_3222 player, class_8710 payload) {
        // The payload is decoded and handled in-process before this method returns. In the game it
        // travels over the player's connection and the client handles it later.
        class_8710 received = class_634.transfer(payload, false);
        if (received != null) {
            LoaderHooks.get().receiveOnClient(received, class_310.method_1551());
        }
    }
}
