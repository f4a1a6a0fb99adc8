// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Object type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(Object type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException at(StringReader reader, String text) {
        return new CommandSyntaxException(null, () -> text, reader.getString(), reader.getCursor());
    }

    public static CommandSyntaxException of(String text) { return new CommandSyntaxException(null, () -> text); }

    public int getCursor() { return cursor; }

    @Override public String getMessage() {
        String m = message.getString();
        // All input before the cursor is printed here, where Brigadier prints only the last ten
        // characters, led by ... when it cuts.
        if (input != null && cursor >= 0) m += " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
        return m;
    }
}
