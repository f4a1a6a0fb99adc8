// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (1.20.1): the connected players of the server.
package net.minecraft.server.players;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public MinecraftServer getServer() { return server; }

    // Stand-in: a player joining the server.
    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }
    public void remove(ServerPlayer player) { players.remove(player); }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }


    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }


    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }

}
