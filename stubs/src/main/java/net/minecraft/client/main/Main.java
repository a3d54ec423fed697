// Stand-in for the game's entry point: boots the chosen loader with the mod, starts a server, joins one player, then runs console verbs.
package net.minecraft.client.main;

import com.cobblemon.mod.common.CobblemonData;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.loader.impl.StandInFabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1132;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1959;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5272;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.StandInModLoader;

/**
 * Unlike the game's Main, which opens a window, this boots the loader picked by --loader, loads
 * the mod's data, starts a dedicated or integrated server, joins one player and then runs each
 * line read from standard input as a slash command or a verb. After every line, settle drains the
 * client and server task queues and prints any new sounds. mouseX and mouseY keep the last pointer
 * position between lines.
 */
public final class Main {
    private static final UUID PLAYER_UUID = UUID.fromString("00000000-0000-0000-0000-000000000001");
    private static final Map<String, Integer> KEYS = Map.of("escape", 256, "esc", 256, "enter", 257, "tab", 258,
            "backspace", 259, "e", 69, "inventory", 69);
    private final PrintStream out;
    private final String dataFile;
    private final class_310 client;
    private final MinecraftServer server;
    private int soundsSeen;
    private double mouseX;
    private double mouseY;

    private Main(PrintStream out, String loader, boolean integrated, String dataFile) throws IOException {
        this.out = out;
        this.dataFile = dataFile;
        this.client = class_310.reset();
        client.setChatOut(out);
        class_5455 world = class_5455.defaultWorld();
        loadCobblemonData();
        switch (loader) {
            case "fabric" -> StandInFabricLoader.boot();
            case "neoforge" -> StandInModLoader.boot();
            default -> throw new IllegalArgumentException("--loader must be fabric or neoforge, not " + loader);
        }
        this.server = integrated ? new class_1132(world) : new MinecraftServer(world);
        server.start();
        client.join(server, PLAYER_UUID);
        settle();
    }

    /** Starts the game as the command line would: {@code --loader fabric|neoforge [--integrated] [--data FILE]}. */
    public static Main start(PrintStream out, String... args) throws IOException {
        String loader = "fabric";
        String data = null;
        boolean integrated = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--loader" -> loader = args[++i];
                case "--data" -> data = args[++i];
                case "--integrated" -> integrated = true;
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        return new Main(out, loader, integrated, data);
    }

    public static void main(String[] args) throws IOException {
        Main game = start(System.out, args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            game.run(line);
        }
    }

    private void loadCobblemonData() throws IOException {
        if (dataFile == null) {
            CobblemonData.loadDefault();
            return;
        }
        try (Reader reader = Files.newBufferedReader(Path.of(dataFile))) {
            CobblemonData.load(reader);
        }
    }

    public class_310 client() {
        return client;
    }

    public MinecraftServer server() {
        return server;
    }

    public class_3222 serverPlayer() {
        return client.method_1562().player();
    }

    /** Runs one console line; what it shows goes to the output. */
    public void run(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty()) {
            return;
        }
        String verb = trimmed.split("\\s+", 2)[0];
        // For "take  mod:x" the verb is "take", rest is "mod:x" and args is ["mod:x"]; a verb on
        // its own gives an empty rest and an empty args array.
        String rest = trimmed.length() > verb.length() ? trimmed.substring(verb.length()).strip() : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        try {
            if (verb.startsWith("/")) {
                // Spaces after the command reach the dispatcher as typed.
                server.runCommand(serverPlayer(), line.stripLeading().substring(1));
            } else if (verb.equals("suggest")) {
                // The partial command keeps its trailing spaces: "/cmd " asks for the argument, not the literal.
                runVerb(verb, line.stripLeading().substring(verb.length()).stripLeading(), args);
            } else {
                runVerb(verb, rest, args);
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
        settle();
    }

    private void runVerb(String verb, String rest, String[] args) throws RuntimeException {
        class_437 screen = client.field_1755;
        switch (verb) {
            case "suggest" -> server.suggest(serverPlayer(), rest.startsWith("/") ? rest.substring(1) : rest)
                    .forEach(s -> out.println("suggestion " + s));
            case "tabs" -> printTabs();
            case "take" -> {
                class_1792 item = class_7923.field_41178.getValue(class_2960.method_12829(rest));
                if (item == null) {
                    out.println("no item " + rest);
                    return;
                }
                serverPlayer().setItemInHand(class_1268.field_5808, new class_1799(item));
                serverPlayer().field_7512.method_7623();
            }
            case "use" -> {
                // Any first argument starting with "off" picks the off hand; no argument picks the
                // main hand. The settle between the two uses runs the tasks queued by the
                // client-side use before the server-side use happens.
                class_1268 hand = args.length > 0 && args[0].startsWith("off") ? class_1268.field_5810 : class_1268.field_5808;
                class_1799 clientStack = client.field_1724.method_5998(hand);
                out.println("client use: " + clientStack.method_7909().method_7836(client.field_1687, client.field_1724, hand));
                settle();
                class_1799 serverStack = serverPlayer().method_5998(hand);
                out.println("server use: " + serverStack.method_7909().method_7836(server.level(), serverPlayer(), hand));
            }
            case "item" -> {
                printStack("main", client.field_1724.method_5998(class_1268.field_5808));
                printStack("off", client.field_1724.method_5998(class_1268.field_5810));
            }
            case "biome" -> {
                var biomes = server.registryAccess().<class_1959>method_30530(class_7924.field_41236);
                var holder = biomes.method_40264(class_5321.method_29179(class_7924.field_41236, class_2960.method_12829(rest)));
                if (holder.isEmpty()) {
                    out.println("no biome " + rest);
                    return;
                }
                var pos = server.level().positionIn(holder.get());
                serverPlayer().setPosition(pos);
                client.field_1724.setPosition(pos);
                out.println("now in " + rest + " at x=" + pos.x());
            }
            case "tick" -> {
                // With no count this ticks once; each tick runs the server, then the client, then
                // settle.
                int n = args.length > 0 ? Integer.parseInt(args[0]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tickServer();
                    client.tick();
                    settle();
                }
            }
            case "screen" -> {
                if (screen == null) {
                    out.println("no screen open");
                    return;
                }
                if (args.length >= 2) {
                    mouseX = Double.parseDouble(args[0]);
                    mouseY = Double.parseDouble(args[1]);
                }
                class_332 graphics = new class_332();
                screen.method_25394(graphics, (int) mouseX, (int) mouseY, 0.0F);
                out.println("screen " + screen.getClass().getSimpleName());
                graphics.drawn().forEach(out::println);
            }
            case "click", "drag", "release", "scroll" -> {
                if (screen == null) {
                    out.println("no screen open");
                    return;
                }
                // click, drag and release need x and y, and scroll also needs a third number, the
                // amount; a missing one throws ArrayIndexOutOfBoundsException, which run prints as
                // an error.
                double x = Double.parseDouble(args[0]);
                double y = Double.parseDouble(args[1]);
                // As in the game, a frame is drawn with the mouse there before the input arrives.
                screen.method_25394(new class_332(), (int) x, (int) y, 0.0F);
                boolean handled = switch (verb) {
                    case "click" -> screen.method_25402(x, y, 0);
                    // The drag delta is measured from the last position stored by screen or a
                    // mouse verb: going from 10,10 to 14,7 gives 4 and -3.
                    case "drag" -> screen.method_25403(x, y, 0, x - mouseX, y - mouseY);
                    case "release" -> screen.method_25406(x, y, 0);
                    default -> screen.method_25401(x, y, 0, Double.parseDouble(args[2]));
                };
                mouseX = x;
                mouseY = y;
                out.println(verb + (handled ? " handled" : " not handled"));
            }
            case "type" -> {
                if (screen != null) {
                    rest.chars().forEach(c -> screen.method_25400((char) c, 0));
                }
            }
            case "key" -> {
                if (screen != null) {
                    // A name from KEYS matches in any case, so "Esc" gives 256; any other text is
                    // read as a number, so "65" gives 65 and "foo" throws NumberFormatException.
                    int code = KEYS.containsKey(rest.toLowerCase()) ? KEYS.get(rest.toLowerCase()) : Integer.parseInt(rest);
                    screen.method_25404(code, 0, 0);
                }
            }
            case "resize" -> {
                if (screen != null) {
                    // As when the game window changes size: the open screen's init runs again.
                    screen.method_25423(client, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                }
            }
            case "close" -> {
                if (screen != null) {
                    screen.method_25419();
                }
            }
            case "reload" -> {
                try {
                    loadCobblemonData();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                server.reload();
                out.println("reloaded");
            }
            case "rejoin" -> {
                client.disconnect();
                client.join(server, PLAYER_UUID);
                out.println("rejoined");
            }
            default -> out.println("unknown verb " + verb + "; verbs: /<command>, suggest, tabs, take, use, item, biome,"
                    + " tick, screen, click, drag, release, scroll, type, key, resize, close, reload, rejoin");
        }
    }

    private void printTabs() {
        for (class_2960 id : class_7923.field_44687.ids()) {
            class_1761 tab = class_7923.field_44687.getValue(id);
            out.println("tab " + id + " \"" + tab.getTitle().getString() + "\" icon " + describe(tab.getIcon()));
            for (class_1799 stack : tab.displayItems(class_5321.method_29179(class_7924.field_44688, id))) {
                out.println("  " + describe(stack));
            }
        }
    }

    private String describe(class_1799 stack) {
        if (stack.method_7960()) {
            return "empty";
        }
        String text = class_7923.field_41178.getId(stack.method_7909()) + " \"" + stack.method_7909().method_7864(stack).getString() + "\"";
        var modelData = stack.method_57824(class_9334.field_49637);
        // Empty stacks print "empty"; otherwise the id and name are shown, with custom_model_data
        // added only when that component is set.
        return modelData == null ? text : text + " custom_model_data=" + modelData.comp_2382();
    }

    private void printStack(String hand, class_1799 stack) {
        out.println(hand + ": " + describe(stack));
        if (stack.method_7960()) {
            return;
        }
        List<class_2561> tooltip = new ArrayList<>();
        stack.method_7909().method_7851(stack, class_1792.class_9635.EMPTY, tooltip, class_1836.NORMAL);
        tooltip.forEach(line -> out.println("  tooltip: " + line.getString()));
        class_5272.get(stack.method_7909()).forEach((id, fn) ->
                out.println("  " + id + " = " + fn.unclampedCall(stack, client.field_1687, client.field_1724, 0)));
        var data = stack.method_57824(class_9334.field_49628);
        out.println("  custom_data: " + (data == null ? "none" : data.method_57461()));
    }

    /** Lets the client and the server run every queued task, and prints the sounds played meanwhile. */
    public void settle() {
        boolean ran;
        do {
            // The non-short-circuit | runs both queues every round, and looping until neither ran
            // also catches tasks that one side queues for the other.
            ran = client.runAllTasks() | server.runAllTasks();
        } while (ran);
        List<class_2960> played = client.method_1483().played();
        // soundsSeen counts the sounds already printed, so each call prints only the ones played
        // since the previous call.
        for (; soundsSeen < played.size(); soundsSeen++) {
            out.println("sound " + played.get(soundsSeen));
        }
    }
}
