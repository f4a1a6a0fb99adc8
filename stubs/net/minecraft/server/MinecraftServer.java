// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (1.20.1): one integrated server holding levels, players, commands and data.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    /**
     * Vanilla builds this from the selected data packs; here it reads everything under data on the
     * classpath.
     */
    private ResourceManager resourceManager = ResourceManager.classpath("data");
    private LootDataManager lootData;
    private int tickCount;

    public MinecraftServer() { current = this; }

    // Stand-in: the last server constructed (the host runs one).
    public static MinecraftServer current() { return current; }

    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }

    public ServerLevel overworld() {
        ServerLevel l = levels.get(Level.f_46428_);
        // Vanilla's overworld() only looks the level up; here a missing overworld is created at
        // seed 0 and added.
        if (l == null) {
            l = new ServerLevel(this);
            addLevel(l);
        }
        return l;
    }

    public ServerLevel getLevel(ResourceKey<Level> key) { return key == Level.f_46428_ ? overworld() : levels.get(key); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return getLevel(key); }

    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public ResourceManager getResourceManager() { return resourceManager; }
    public ResourceManager m_177941_() { return resourceManager; }

    public synchronized LootDataManager getLootData() {
        if (lootData == null) lootData = new LootDataManager();
        return lootData;
    }

    public LootDataManager m_278653_() { return getLootData(); }

    // One server tick: START event, every level's tick, END event.
    public void tickServer(BooleanSupplier hasTime) {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) level.tick(hasTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

}
