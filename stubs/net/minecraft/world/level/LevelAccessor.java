// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor (1.20.1, with LevelWriter folded in).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends LevelReader {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
    boolean m_7471_(BlockPos pos, boolean moving);
    boolean m_7967_(Entity entity);
    void m_186460_(BlockPos pos, Block block, int delay);
    void m_186469_(BlockPos pos, Fluid fluid, int delay);
    RandomSource m_213780_();
    @Nullable
    MinecraftServer m_7654_();
    long m_46467_();
    void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);
    void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos);

    default boolean addFreshEntity(Entity entity) { return m_7967_(entity); }
    default RandomSource getRandom() { return m_213780_(); }
    @Nullable
    default MinecraftServer getServer() { return m_7654_(); }
    default long getGameTime() { return m_46467_(); }
    /**
     * Unlike Minecraft's destroyBlock, this stub plays no break particles or sound and sends no
     * block-destroy game event; it only drops loot (when this is a Level) and then sets the
     * fluid's block.
     */
    default boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && this instanceof Level level) Block.m_49881_(state, level, pos, m_7702_(pos), entity, net.minecraft.world.item.ItemStack.f_41583_);
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3);
    }
}
