// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: builds the command tree, parses and runs a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }
    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Runs the single parsed command directly. Brigadier's execute also follows redirects and
     * forks, and passes results to a result consumer.
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) throw parse.getError();
        return parse.getContext().getCommand().run(parse.getContext());
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    public ParseResults<S> parse(StringReader command, S source) {
        List<CommandSyntaxException> errors = new ArrayList<>();
        CommandContext<S> ctx = parseNodes(root, command, source, new LinkedHashMap<>(), errors);
        if (ctx != null) return new ParseResults<>(ctx, command, null);
        CommandSyntaxException err = null;
        // Keeps the error that got furthest into the input, whereas Brigadier's ParseResults keeps
        // a map of errors per node.
        for (CommandSyntaxException e : errors) if (err == null || e.getCursor() > err.getCursor()) err = e;
        if (err == null) err = CommandSyntaxException.at(command, "Unknown or incomplete command, see below for error");
        return new ParseResults<>(new CommandContext<>(source, command.getString(), new LinkedHashMap<>(), null), command, err);
    }

    private CommandContext<S> parseNodes(CommandNode<S> node, StringReader original, S source, Map<String, Object> args, List<CommandSyntaxException> errors) {
        // Returns the first child that parses to a runnable command. Brigadier instead parses
        // every candidate and ranks the results.
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, Object> a = new LinkedHashMap<>(args);
            try {
                child.parse(reader, a);
                if (reader.canRead() && reader.peek() != ' ') throw CommandSyntaxException.at(reader, "Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            if (reader.canRead(2)) {
                reader.skip();
                CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
                CommandContext<S> r = parseNodes(next, reader, source, a, errors);
                if (r != null) { original.setCursor(reader.getCursor()); return r; }
                continue;
            }
            if (child.getCommand() != null) {
                original.setCursor(reader.getString().length());
                return new CommandContext<>(source, reader.getString(), a, child.getCommand());
            }
            errors.add(CommandSyntaxException.at(reader, "Unknown or incomplete command, see below for error"));
        }
        if (node != root) errors.add(CommandSyntaxException.at(original, "Incorrect argument for command"));
        return null;
    }

}
