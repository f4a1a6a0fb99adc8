// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (1.20.1).
package net.minecraft.network.syncher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.simple((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.simple(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final EntityDataSerializer<Long> LONG = EntityDataSerializer.simple(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.simple((b, v) -> b.writeFloat(v), FriendlyByteBuf::readFloat);
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.simple(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.simple((b, v) -> b.writeBoolean(v), FriendlyByteBuf::readBoolean);
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = EntityDataSerializer.of(FriendlyByteBuf::writeItem, FriendlyByteBuf::readItem, ItemStack::m_41777_);
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = EntityDataSerializer.simple(FriendlyByteBuf::writeBlockPos, FriendlyByteBuf::readBlockPos);
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.simple((b, v) -> { b.writeBoolean(v.isPresent()); v.ifPresent(b::writeUUID); },
            b -> b.readBoolean() ? Optional.of(b.readUUID()) : Optional.empty());
    public static final EntityDataSerializer<CompoundTag> COMPOUND_TAG = EntityDataSerializer.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt, CompoundTag::copy);

    public static final EntityDataSerializer<Float> f_135029_ = FLOAT;
}
