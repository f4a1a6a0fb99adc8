// Stand-in for Brigadier's com.mojang.brigadier.tree.CommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement == null ? s -> true : requirement;
        this.redirect = redirect;
    }

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getRedirect() { return redirect; }
    public boolean canUse(S source) { return requirement.test(source); }

    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new UnsupportedOperationException("Cannot add a RootCommandNode as a child to any other CommandNode");
        CommandNode<S> child = children.get(node.getName());
        if (child != null) {
            if (node.getCommand() != null) child.command = node.getCommand();
            for (CommandNode<S> grandchild : node.getChildren()) child.addChild(grandchild);
        } else {
            children.put(node.getName(), node);
        }
    }

    // Children to try for the next word: the matching literal first, then every argument.
    public List<CommandNode<S>> getRelevantNodes(StringReader input) {
        // Brigadier returns only the matching literal when there is one and tries arguments only
        // otherwise, but here the arguments are always added after it.
        List<CommandNode<S>> out = new ArrayList<>();
        int start = input.getCursor();
        int end = start;
        while (end < input.getString().length() && input.getString().charAt(end) != ' ') end++;
        String word = input.getString().substring(start, end);
        CommandNode<S> lit = children.get(word);
        if (lit instanceof LiteralCommandNode) out.add(lit);
        for (CommandNode<S> c : children.values()) if (c instanceof ArgumentCommandNode) out.add(c);
        return out;
    }

    public abstract String getName();

    public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    /**
     * Only names are compared here, where Brigadier first sorts literal nodes ahead of argument
     * nodes and then compares within each kind.
     */
    @Override public int compareTo(CommandNode<S> o) { return getName().compareTo(o.getName()); }
}
