// Stand-in for Brigadier's command dispatcher, so that the mod builds and runs here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandDispatcher<S> {
    /** A quoted phrase or a run of non-blank characters. */
    private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"|\\S+");

    private final List<ArgumentBuilder<S, ?>> commands = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { commands.add(command); }

    /** Runs the input as the source, following the first node that reads each token. */
    public int execute(String input, S source) throws CommandSyntaxException {
        List<String> tokens = new ArrayList<>();
        Matcher m = TOKEN.matcher(input);
        while (m.find()) tokens.add(m.group());
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = parse(commands, null, tokens, 0, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> parse(List<ArgumentBuilder<S, ?>> nodes, Command<S> command, List<String> tokens, int i,
                             Map<String, Object> arguments) throws CommandSyntaxException {
        if (i < tokens.size()) {
            // Follows the first child that accepts the token and never backtracks, and an argument
            // that throws ends the command; Brigadier tries every matching child and keeps the
            // best parse.
            for (ArgumentBuilder<S, ?> node : nodes) {
                Object value = node.parse(tokens.get(i));
                if (value == null) continue;
                if (node instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.getName(), value);
                return parse(node.getArguments(), node.getCommand(), tokens, i + 1, arguments);
            }
        } else if (command != null) {
            return command;
        }
        throw new CommandSyntaxException("Unknown or incomplete command: "
                + String.join(" ", tokens.subList(0, Math.min(i + 1, tokens.size()))) + "<--[HERE]");
    }
}
