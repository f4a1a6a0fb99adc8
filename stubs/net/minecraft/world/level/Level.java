// Stand-in for Minecraft's net.minecraft.world.level.Level (1.20.1): blocks, block entities and entities held in memory.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "the_nether"));

    public final boolean f_46443_;
    public final boolean isClientSide;
    public final RandomSource f_46441_;
    public final RandomSource random;

    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final ResourceKey<Level> dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private Biome biome = Biome.plains();
    private Holder<Biome> biomeHolder;
    protected long gameTime;
    protected long dayTime;
    protected boolean raining;
    private int updateDepth;

    public Level(boolean clientSide) { this(clientSide, f_46428_, System.nanoTime()); }

    public Level(boolean clientSide, ResourceKey<Level> dimension, long seed) {
        this.f_46443_ = clientSide;
        this.isClientSide = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.random = this.f_46441_;
        this.dimension = dimension;
    }

    // ---- blocks ----
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        // Any position without a stored state gives the same default state, even outside build
        // height. Vanilla gives a separate void state outside build height.
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151562_(pos.m_123342_())) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        boolean sameBlock = old.m_60713_(state.m_60734_());
        if (!sameBlock && !f_46443_) old.m_60753_(this, pos, state, (flags & 64) != 0);
        else if (!sameBlock && old.m_155947_()) m_46747_(pos);
        if (state.m_155947_() && state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null || !be.m_58903_().m_155262_(state)) {
                BlockEntity created = eb.m_142194_(pos, state);
                if (created != null) m_151523_(created);
            } else {
                be.m_155250_(state);
            }
        }
        if (!sameBlock && !f_46443_) state.m_60696_(this, pos, old, (flags & 64) != 0);
        // Nesting is capped at 512 by a counter. Past that, a call still stores the block but
        // sends no neighbour notices and no shape updates. Vanilla caps only the shape updates and
        // still notifies neighbours.
        if (updateDepth < 512) {
            updateDepth++;
            try {
                if ((flags & 1) != 0) {
                    for (Direction d : Direction.values()) {
                        BlockPos n = pos.m_121945_(d);
                        m_8055_(n).m_60690_(this, n, state.m_60734_(), pos, false);
                    }
                }
                if ((flags & 16) == 0) {
                    for (Direction d : Direction.values()) {
                        BlockPos n = pos.m_121945_(d);
                        BlockState ns = m_8055_(n);
                        BlockState updated = ns.m_60728_(d.m_122424_(), m_8055_(pos), this, n, pos);
                        if (updated != ns) {
                            if (updated.m_60795_()) {
                                if (!ns.m_60795_()) m_7740_(n, (flags & 32) == 0, null);
                            } else {
                                m_7731_(n, updated, flags & ~33);
                            }
                        }
                    }
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0)); }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void m_151543_(BlockPos pos) {}

    // Stand-in: every stored non-air block, for the host and the level tick.
    public Map<BlockPos, BlockState> getStoredBlocks() { return java.util.Collections.unmodifiableMap(blocks); }

    // ---- block entities ----
    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void m_151523_(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.m_6339_();
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }
    public List<BlockEntity> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    // ---- entities ----
    @Override
    public boolean m_7967_(Entity entity) {
        // Only an entity already in the list or a cancelled join event is refused. Vanilla's
        // server level also refuses a removed entity or one whose UUID is already present.
        if (entities.contains(entity)) return false;
        EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, this);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.isCanceled()) return false;
        entities.add(entity);
        return true;
    }
    public boolean addFreshEntity(Entity entity) { return m_7967_(entity); }

    // Stand-in: every entity still in the level.
    public List<Entity> getAllEntitiesList() {
        entities.removeIf(Entity::m_213877_);
        return new ArrayList<>(entities);
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntitiesList()) {
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntitiesList()) {
            if (clazz.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = clazz.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box) { return m_6443_(clazz, box, e -> true); }

    /**
     * Players are found only inside a box of ±3.0E7 horizontally and ±1.0E4 vertically. A player
     * beyond it is missed, also by the UUID lookup below, while vanilla's player list of a level
     * has no such bound.
     */
    public List<? extends Player> m_6907_() { return m_6443_(Player.class, new AABB(-3.0E7, -1.0E4, -3.0E7, 3.0E7, 1.0E4, 3.0E7), p -> true); }

    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : getAllEntitiesList()) if (e.m_19879_() == id) return e;
        return null;
    }
    @Nullable
    public Entity getEntity(int id) { return m_6815_(id); }

    // ---- ticking helpers ----
    // Stand-in: ticks every entity and every block entity that has a ticker.
    public void tickEntitiesAndBlockEntities() {
        for (Entity e : getAllEntitiesList()) {
            if (!e.m_213877_() && shouldTickEntity(e)) e.m_8119_();
        }
        entities.removeIf(Entity::m_213877_);
        for (BlockEntity be : getBlockEntities()) tickBlockEntity(be);
    }

    protected boolean shouldTickEntity(Entity e) { return true; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void tickBlockEntity(BlockEntity be) {
        if (be.m_58901_()) return;
        BlockState state = m_8055_(be.m_58899_());
        if (state.m_60734_() instanceof EntityBlock eb) {
            net.minecraft.world.level.block.entity.BlockEntityTicker ticker = eb.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    /**
     * Each call adds a tick even if one for the same position and block is already pending.
     * Vanilla keeps at most one per position and type.
     */
    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, null, gameTime + Math.max(1, delay))); }
    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) { scheduledTicks.add(new ScheduledTick(pos.m_7949_(), null, fluid, gameTime + Math.max(1, delay))); }

    protected record ScheduledTick(BlockPos pos, @Nullable Block block, @Nullable Fluid fluid, long time) {}

    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        Iterator<ScheduledTick> it = scheduledTicks.iterator();
        while (it.hasNext()) {
            ScheduledTick t = it.next();
            if (t.time() <= gameTime) { due.add(t); it.remove(); }
        }
        return due;
    }

    // ---- world info ----
    @Override
    public boolean m_5776_() { return f_46443_; }
    public boolean isClientSide() { return f_46443_; }
    @Override
    public RandomSource m_213780_() { return f_46441_; }
    public RandomSource getRandom() { return f_46441_; }
    /**
     * This is always null, unlike vanilla's server level, which returns its server.
     */
    @Override
    @Nullable
    public MinecraftServer m_7654_() { return null; }
    @Override
    public long m_46467_() { return gameTime; }
    public long getGameTime() { return gameTime; }
    public long m_46468_() { return dayTime; }
    public void setGameTime(long t) { gameTime = t; }
    public void setDayTime(long t) { dayTime = t; }
    public boolean m_46758_(BlockPos pos) { return raining && m_46861_(pos); }
    public ResourceKey<Level> m_46472_() { return dimension; }
    @Override
    public WorldBorder m_6857_() { return worldBorder; }

    /**
     * Every position shares one holder, built and passed to the biome modifiers on first call and
     * rebuilt after setBiome. Vanilla looks the biome up per position.
     */
    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        if (biomeHolder == null) { biomeHolder = Biome.holderOf(biome); net.minecraftforge.common.world.StandInBiomeModifiers.apply(biomeHolder); }
        return biomeHolder;
    }
    // Stand-in: the one biome of this level.
    public void setBiome(Biome biome) { this.biome = biome; this.biomeHolder = null; }
    public Biome getBiomeValue() { return biome; }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        String name = type.name();
        // Types are told apart only by name prefix, so MOTION_BLOCKING_NO_LEAVES counts leaves,
        // which vanilla excludes. Each call scans all stored blocks instead of a kept heightmap. A
        // lone qualifying block at y = 70 gives 71, and an empty column gives -64.
        boolean floor = name.startsWith("OCEAN_FLOOR"), motion = name.startsWith("MOTION_BLOCKING");
        int top = m_141937_();
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() != x || p.m_123343_() != z || p.m_123342_() + 1 <= top) continue;
            BlockState s = e.getValue();
            if (s.m_60795_()) continue;
            if (floor && (s.m_60734_() instanceof net.minecraft.world.level.block.LiquidBlock || !s.m_280555_())) continue;
            if (motion && !s.m_280555_() && s.m_60819_().m_76178_()) continue;
            top = p.m_123342_() + 1;
        }
        return top;
    }

    // ---- sounds, particles, events: not simulated ----
    @Override
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override
    public void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {}

    @Override
    public void close() {}

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }
}
