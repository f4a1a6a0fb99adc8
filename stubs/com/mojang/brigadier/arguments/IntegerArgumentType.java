// Stand-in for Brigadier's com.mojang.brigadier.arguments.IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * There is no toString here, so a node's text shows the default object form instead of Brigadier's
 * integer(min, max).
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) { this.minimum = minimum; this.maximum = maximum; }

    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> ctx, String name) { return ctx.getArgument(name, int.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int v = reader.readInt();
        if (v < minimum) { reader.setCursor(start); throw CommandSyntaxException.at(reader, "Integer must not be less than " + minimum + ", found " + v); }
        if (v > maximum) { reader.setCursor(start); throw CommandSyntaxException.at(reader, "Integer must not be more than " + maximum + ", found " + v); }
        return v;
    }
}
