/*
 * Defines the /wheredoesitspawn command, which takes one Pokémon name, offers tab completion from
 * SpawnLookupHelper, and replies with either a failure message or a "looking for" line followed by
 * SpawnDetailFormatter's summary. Registration goes through the platform layer, which calls back
 * into register(dispatcher).
 */
package com.jalledex.commands;

import com.jalledex.WDISMain;
import com.jalledex.cobblemon.SpawnLookupHelper;
import com.jalledex.cobblemon.spawn.SpawnDetailFormatter;
import com.jalledex.platform.WDISServices;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class WhereDoesItSpawnCommand {
    private static final String NAME = "wheredoesitspawn";

    private WhereDoesItSpawnCommand() {}

    /**
     * Touches no dispatcher itself; on Fabric the platform hooks the command registration event,
     * and that event later calls register(dispatcher).
     */
    public static void register() {
        WDISServices.platform().registerCommands();
    }

    /**
     * The "pokemon" argument is a greedy string, so a name with spaces is taken whole; only the
     * argument node has an executor, so the bare command name alone does nothing.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247(NAME)
                .then(class_2170.method_9244("pokemon", StringArgumentType.greedyString())
                        .suggests(getPokemonSuggestions())
                        .executes(WhereDoesItSpawnCommand::execute)));
    }

    private static SuggestionProvider<class_2168> getPokemonSuggestions() {
        return (context, builder) -> {
            // The partial input is lower-cased before it is matched.
            String input = builder.getRemaining().toLowerCase();
            for (String name : SpawnLookupHelper.collectSpeciesSuggestions(input, true)) {
                builder.suggest(name);
            }
            return builder.buildFuture();
        };
    }

    private static int execute(CommandContext<class_2168> context) throws CommandSyntaxException {
        // Trimming makes a whitespace-only argument count as empty; returns use the Brigadier
        // convention of 0 for failure and 1 for success.
        String pokemon = StringArgumentType.getString(context, "pokemon").trim();
        if (pokemon.isEmpty()) {
            WDISMain.MESSAGE_MANAGER.sendFailure(context.getSource(), class_2561.method_43471("commands.wheredoesitspawn.no_pokemon").method_27692(class_124.field_1061));
            return 0;
        }

        SpawnLookupHelper.ResolvedPokemon resolved = SpawnLookupHelper.resolvePokemon(pokemon);
        // Null means the name resolved to no species, and the raw trimmed input is echoed back in
        // quotes.
        if (resolved == null) {
            WDISMain.MESSAGE_MANAGER.sendFailure(context.getSource(), class_2561.method_43469("commands.wheredoesitspawn.invalid_pokemon", quoted(pokemon)).method_27692(class_124.field_1061));
            return 0;
        }
        WDISMain.MESSAGE_MANAGER.send(context.getSource(), class_2561.method_43469("commands.wheredoesitspawn.looking_for", quoted(resolved.displayName())).method_27692(class_124.field_1065));
        WDISMain.MESSAGE_MANAGER.send(context.getSource(), SpawnDetailFormatter.buildSummaryMessage(resolved));
        return 1;
    }

    private static class_2561 quoted(String value) {
        return class_2561.method_43470("\"" + value + "\"").method_27692(class_124.field_1054);
    }
}
