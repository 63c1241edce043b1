// Stand-in for Mojang's brigadier in this project: the result of parsing a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Brigadier keeps a never-null context builder and per-node errors instead.
 */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final CommandSyntaxException error;

    ParseResults(CommandContext<S> context, CommandSyntaxException error) {
        this.context = context;
        this.error = error;
    }

    /** The parsed command, or null when the line did not parse to a runnable command. */
    public CommandContext<S> getContext() {
        return context;
    }

    public CommandSyntaxException getError() {
        return error;
    }
}
