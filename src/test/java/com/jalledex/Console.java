package com.jalledex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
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
