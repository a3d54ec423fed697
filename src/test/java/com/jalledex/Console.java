package com.jalledex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;

/**
 * Starts the stand-in game as the README does and runs console lines, returning what each printed.
 */
public final class Console {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final Main game;
    private final String startOutput;

    public Console(String... args) {
        try {
            game = Main.start(new PrintStream(bytes, true, StandardCharsets.UTF_8), args);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        startOutput = take();
    }

    /** The stand-in's sample Cobblemon data, as text. */
    public static String sampleData() {
        try (InputStream in = Console.class.getResourceAsStream("/cobblemon-data.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A temporary data file holding the given JSON, for {@code --data}; a test may rewrite it and reload. */
    public static Path dataFile(String json) {
        try {
            Path file = Files.createTempFile("cobblemon-data", ".json");
            file.toFile().deleteOnExit();
            return Files.writeString(file, json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Main game() {
        return game;
    }

    public String startOutput() {
        return startOutput;
    }

    public String run(String... lines) {
        for (String line : lines) {
            game.run(line);
        }
        return take();
    }

    private String take() {
        String text = bytes.toString(StandardCharsets.UTF_8);
        bytes.reset();
        return text;
    }
}
