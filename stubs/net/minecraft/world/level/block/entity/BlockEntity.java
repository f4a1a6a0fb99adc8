// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (1.20.1, with Forge's additions).
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState blockState;
    private CompoundTag persistentData;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public Level getLevel() { return f_58857_; }
    public void m_142339_(Level level) { this.f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void m_155250_(BlockState state) { this.blockState = state; }

    public void m_142466_(CompoundTag tag) {
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
    }
    protected void m_183515_(CompoundTag tag) {
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
    public void onLoad() {}

    public void m_6596_() {
        // The game also updates neighbours' output signal when the state isn't air; this stub only
        // calls m_151543_.
        if (f_58857_ != null) f_58857_.m_151543_(f_58858_);
    }
    public boolean m_58901_() { return f_58859_; }
    public void m_7651_() { f_58859_ = true; }
    public void m_6339_() { f_58859_ = false; }
}
