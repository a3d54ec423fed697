// Stand-in for Brigadier's CommandDispatcher: a tree of registered commands, whole-line dispatch and suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers, dispatches and suggests whole command lines, but each step takes the first child, in
 * insertion order, that parses and is followed by a space or the end, where Brigadier compares all
 * candidate children. Nodes carry no requirements or redirects. suggest returns plain strings, and
 * an argument without a custom provider offers none, where Brigadier falls back on the argument
 * type's own suggestions.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /** Runs a whole input line (without the leading '/'). */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new LinkedHashMap<>();
        StringReader reader = new StringReader(input, 0);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = descend(node, reader, arguments, false);
            if (next == null) {
                throw new CommandSyntaxException((node == root ? "Unknown command: " : "Incorrect argument for command: ")
                        + input.substring(0, reader.getCursor()) + "<--[HERE]" + reader.getRemaining());
            }
            node = next;
        }
        if (node == root || node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /** The texts offered for the word or argument being typed at the end of the input. */
    public List<String> suggest(String input, S source) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        StringReader reader = new StringReader(input, 0);
        CommandNode<S> node = root;
        while (true) {
            CommandNode<S> next = descend(node, reader, arguments, true);
            if (next == null) break;
            node = next;
        }
        int start = reader.getCursor();
        String typed = input.substring(start);
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral()) {
                if (child.getName().startsWith(typed.toLowerCase())) result.add(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    CommandContext<S> context = new CommandContext<>(source, input, arguments);
                    result.addAll(child.getCustomSuggestions().getSuggestions(context, builder).join().getList());
                } catch (CommandSyntaxException e) {
                    // no suggestions from this argument
                }
            }
        }
        return result;
    }

    /**
     * Moves the reader past the first child that matches at the cursor, plus the space after it.
     * With needSpace, a child that reaches the end of the input does not count (it is still being typed).
     */
    private CommandNode<S> descend(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, boolean needSpace) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            reader.setCursor(start);
            Object value = null;
            if (child.isLiteral()) {
                if (!reader.readWord().equals(child.getName())) continue;
            } else {
                try {
                    value = child.getType().parse(reader);
                } catch (CommandSyntaxException e) {
                    continue;
                }
            }
            if (reader.canRead() ? reader.peek() != ' ' : needSpace) continue;
            if (reader.canRead()) reader.setCursor(reader.getCursor() + 1);
            if (!child.isLiteral()) arguments.put(child.getName(), value);
            return child;
        }
        reader.setCursor(start);
        return null;
    }
}
