// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (1.20.1): the server's in-memory level with its tick.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server) { this(server, Level.f_46428_, 0L, null); }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed, @Nullable File dataFolder) {
        super(false, dimension, seed);
        this.server = server;
        this.seed = seed;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override
    public MinecraftServer m_7654_() { return server; }
    @Override
    public MinecraftServer getServer() { return server; }
    @Override
    public ServerLevel m_6018_() { return this; }
    @Override
    public long m_7328_() { return seed; }
    public DimensionDataStorage m_8895_() { return dataStorage; }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntitiesList()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /**
     * Vanilla sends particle packets and returns how many players got them; this sends nothing and
     * returns count.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return count; }

    public void m_8793_(BooleanSupplier hasTime) {
        gameTime++;
        dayTime++;
        for (ScheduledTick t : takeDueTicks()) {
            BlockState s = m_8055_(t.pos());
            if (t.block() != null && s.m_60713_(t.block())) s.m_222972_(this, t.pos(), f_46441_);
        }
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(blocks.entrySet())) {
            BlockState s = e.getValue();
            // Vanilla picks random ticks per chunk section under randomTickSpeed; here each stored
            // random-ticking block has a fixed 1-in-1365 chance each tick.
            if (s.m_60823_() && f_46441_.m_188503_(1365) == 0 && m_8055_(e.getKey()) == s) s.m_222963_(this, e.getKey(), f_46441_);
        }
        tickEntitiesAndBlockEntities();
    }
    public void tick(BooleanSupplier hasTime) { m_8793_(hasTime); }
}
