// Stand-in for Brigadier's command tree node, so that the mod builds and runs here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;

    @SuppressWarnings("unchecked")
    public B then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B executes(Command<S> command) {
        this.command = command;
        return (B) this;
    }

    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }

    public Command<S> getCommand() { return command; }

    /** What this node reads from the token, or null when the token is not for this node. */
    public abstract Object parse(String token) throws CommandSyntaxException;
}
