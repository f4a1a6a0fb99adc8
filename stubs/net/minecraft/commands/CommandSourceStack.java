// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (1.20.1): who runs a command, where, with what permission; records replies.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final Vec3 position;
    private final String textName;
    private final List<Component> successes;
    private final List<Component> failures;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server, int permissionLevel) {
        this(entity, level, server, permissionLevel, entity != null ? entity.m_20182_() : new Vec3(0, 0, 0),
                entity != null ? entity.m_7755_().getString() : "Server", new ArrayList<>(), new ArrayList<>());
    }

    private CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server, int permissionLevel, Vec3 position, String textName,
                               List<Component> successes, List<Component> failures) {
        this.entity = entity;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.position = position;
        this.textName = textName;
        this.successes = successes;
        this.failures = failures;
    }

    // Stand-in: a source for a player (operator level 4 by default).
    public static CommandSourceStack forPlayer(ServerPlayer player, int permissionLevel) {
        ServerLevel level = player.m_284548_();
        return new CommandSourceStack(player, level, level != null ? level.getServer() : MinecraftServer.current(), permissionLevel);
    }

    public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }
    public MinecraftServer getServer() { return server; }
    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw CommandSyntaxException.of("A player is required to run this command here");
    }

    /**
     * A non-player entity source hears nothing, and a source with no entity prints to standard
     * output rather than to the server log as in the game.
     */
    public void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else if (entity == null) System.out.println(message.getString());
    }

    /**
     * Records each reply and ignores allowLogging; the game also passes logged successes on to
     * other operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component c = message.get();
        successes.add(c);
        sendSystemMessage(c);
    }

    /**
     * Also records the failure in the list; the game only sends it.
     */
    public void sendFailure(Component message) {
        failures.add(message);
        sendSystemMessage(Component.empty().append(message).m_130940_(ChatFormatting.RED));
    }

    public boolean m_6761_(int level) { return hasPermission(level); }
    public ServerLevel m_81372_() { return getLevel(); }
    public Entity m_81373_() { return getEntity(); }
    public ServerPlayer m_81375_() throws CommandSyntaxException { return getPlayerOrException(); }
    public void m_288197_(Supplier<Component> message, boolean allowLogging) { sendSuccess(message, allowLogging); }
}
