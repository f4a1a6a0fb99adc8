// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket (1.20.1).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import java.util.function.Function;

/**
 * No write, read or handle methods, so this packet cannot be encoded or applied, unlike
 * Minecraft's.
 */
public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag == null || tag.isEmpty() ? null : tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be, Function<BlockEntity, CompoundTag> tagGetter) {
        return new ClientboundBlockEntityDataPacket(be.m_58899_(), be.m_58903_(), tagGetter.apply(be));
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be) { return create(be, BlockEntity::m_5995_); }
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) { return create(be); }
}
