// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument (1.20.1).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument player() { return new EntityArgument(true, true); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return ctx.getArgument(name, EntitySelector.class).findSinglePlayer(ctx.getSource());
    }

    public static EntityArgument m_91466_() { return player(); }
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { return getPlayer(ctx, name); }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) throw CommandSyntaxException.at(reader, "Missing selector type");
            token = "@" + reader.read();
            // Bracket options are skipped unread, so a limit or type filter never narrows the
            // selector as it does in the game; with single set, @a[limit=1] fails here though the
            // game accepts it.
            if (reader.canRead() && reader.peek() == '[') {
                while (reader.canRead() && reader.peek() != ']') reader.skip();
                if (reader.canRead()) reader.skip();
            }
            // Rejects @e outright, even with a player type filter that the game would accept.
            if (playersOnly && token.equals("@e")) { reader.setCursor(start); throw CommandSyntaxException.at(reader, "Only players may be affected by this command, but the provided selector includes entities"); }
            boolean one = token.equals("@s") || token.equals("@p") || token.equals("@r");
            if (single && !one) { reader.setCursor(start); throw CommandSyntaxException.at(reader, "Only one entity is allowed, but the provided selector allows more than one"); }
        } else {
            while (reader.canRead() && reader.peek() != ' ') reader.skip();
            token = reader.getString().substring(start, reader.getCursor());
            if (token.isEmpty()) throw CommandSyntaxException.at(reader, "Invalid name or UUID");
        }
        return new EntitySelector(token, single, playersOnly);
    }
}
