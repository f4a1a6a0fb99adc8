// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (1.20.1): the connected players of the server.
package net.minecraft.server.players;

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

    // Stand-in: a player joining the server.
    public void addPlayer(ServerPlayer player) { if (!players.contains(player)) players.add(player); }

    /**
     * Read-only view here. Minecraft returns its own mutable list.
     */
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    // Stand-in for vanilla's respawn: a new ServerPlayer takes the old one's place; as in Forge, the old one is removed
    // (its caps invalidated) before restoreFrom carries the PlayerPersisted data over and fires Clone.
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        old.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
        ServerPlayer fresh = new ServerPlayer(server, old.m_284548_(), old.m_36316_());
        if (old.getPersistentData().m_128441_("PlayerPersisted")) fresh.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted"));
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(fresh, old, !keepEverything));
        players.set(players.indexOf(old), fresh);
        old.m_284548_().m_7967_(fresh);
        if (net.minecraftforge.network.StandInConnection.clientServerPlayer.get() == old) net.minecraftforge.network.StandInConnection.clientServerPlayer = () -> fresh;
        return fresh;
    }
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) { return m_11236_(old, keepEverything); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.m_7755_().getString().equalsIgnoreCase(name)) return p;
        return null;
    }

}
