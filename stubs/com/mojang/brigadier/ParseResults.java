// Stand-in for Brigadier's com.mojang.brigadier.ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * One error is kept here, where Brigadier keeps a map of exceptions per node.
 */
public class ParseResults<S> {
    private final CommandContext<S> context;
    private final StringReader reader;
    private final CommandSyntaxException error;

    public ParseResults(CommandContext<S> context, StringReader reader, CommandSyntaxException error) {
        this.context = context;
        this.reader = reader;
        this.error = error;
    }

    public CommandContext<S> getContext() { return context; }
    public CommandSyntaxException getError() { return error; }
}
