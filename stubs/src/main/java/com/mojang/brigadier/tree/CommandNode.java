// Stand-in for Brigadier's CommandNode: a literal word or a typed argument, with its children and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;               // null for a literal node
    private final SuggestionProvider<S> suggestions;  // argument nodes only, may be null
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions, Command<S> command) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.command = command;
    }

    public String getName() { return name; }
    public boolean isLiteral() { return type == null; }
    public ArgumentType<?> getType() { return type; }
    public SuggestionProvider<S> getCustomSuggestions() { return suggestions; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /** Adds a child; a child with the same name is merged into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) existing.command = node.command;
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }
}
