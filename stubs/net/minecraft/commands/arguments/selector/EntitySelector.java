// Stand-in for Minecraft's net.minecraft.commands.arguments.selector.EntitySelector (1.20.1): @s/@p/@a/@r/@e, a player name or a UUID.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class EntitySelector {
    private final String token;
    private final boolean single;
    private final boolean playersOnly;

    public EntitySelector(String token, boolean single, boolean playersOnly) {
        this.token = token;
        this.single = single;
        this.playersOnly = playersOnly;
    }


    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        switch (token) {
            case "@s":
                return source.getEntity() instanceof ServerPlayer p ? List.of(p) : List.of();
            case "@a":
            // Here @e yields only players; the game's @e finds every entity.
            case "@e":
                return all;
            // Gives the source player, else the first listed player, not the player nearest the
            // source position as in the game.
            case "@p":
                if (source.getEntity() instanceof ServerPlayer p) return List.of(p);
                return all.isEmpty() ? List.of() : List.of(all.get(0));
            case "@r":
                if (all.isEmpty()) return List.of();
                Collections.shuffle(all);
                return List.of(all.get(0));
            default:
                ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(token);
                if (p == null) {
                    try { p = source.getServer().getPlayerList().getPlayer(UUID.fromString(token)); } catch (IllegalArgumentException ignored) { }
                }
                return p == null ? List.of() : List.of(p);
        }
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> l = findPlayers(source);
        if (l.size() != 1) throw CommandSyntaxException.of(l.isEmpty() ? "No player was found" : "Only one player is allowed, but the provided selector allows more than one");
        return l.get(0);
    }

}
