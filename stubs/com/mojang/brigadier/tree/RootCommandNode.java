// Stand-in for Brigadier's com.mojang.brigadier.tree.RootCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

import java.util.Map;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true, null); }

    @Override public String getName() { return ""; }
    @Override public void parse(StringReader reader, Map<String, Object> arguments) { }
    @Override public String toString() { return "<root>"; }
}
