// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayerGameMode (1.20.1): a player breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;

    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }

    // Forge's BreakEvent first; unless cancelled the block goes and, outside creative and with the right tool, drops its
    // loot for the held tool.
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = f_9245_.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, f_9245_))) return false;
        BlockEntity be = level.m_7702_(pos);
        state.m_60734_().m_5707_(level, pos, state, f_9245_);
        if (!level.m_7471_(pos, false)) return false;
        if (!f_9245_.m_7500_() && f_9245_.m_36298_(state)) state.m_60734_().m_6240_(level, f_9245_, pos, state, be, f_9245_.m_21205_().m_41777_());
        return true;
    }
}
