// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (1.20.1) over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

@SuppressWarnings("deprecation")
public class FriendlyByteBuf extends DuplicatedByteBuf {
    public FriendlyByteBuf(ByteBuf source) { super(source); }

    public FriendlyByteBuf writeVarInt(int v) {
        while ((v & -128) != 0) { writeByte(v & 127 | 128); v >>>= 7; }
        writeByte(v);
        return this;
    }

    public int readVarInt() {
        int out = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            out |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return out;
    }

    public FriendlyByteBuf writeVarLong(long v) {
        while ((v & -128L) != 0L) { writeByte((int) (v & 127L) | 128); v >>>= 7; }
        writeByte((int) v);
        return this;
    }

    public long readVarLong() {
        long out = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            out |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 128) == 128);
        return out;
    }

    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }

    /**
     * The max argument is ignored, so strings of any length are written; Minecraft's writeUtf
     * throws an EncoderException when the string exceeds the limit.
     */
    public FriendlyByteBuf writeUtf(String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(b.length);
        writeBytes(b);
        return this;
    }

    public String readUtf() { return readUtf(32767); }

    /**
     * The max argument is ignored and the length prefix goes unchecked; Minecraft's readUtf throws
     * a DecoderException for lengths beyond the limit.
     */
    public String readUtf(int max) {
        int n = readVarInt();
        byte[] b = new byte[n];
        readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation rl) { return writeUtf(rl.toString()); }
    public ResourceLocation readResourceLocation() { return new ResourceLocation(readUtf()); }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeEnum(Enum<?> e) { return writeVarInt(e.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> cls) { return cls.getEnumConstants()[readVarInt()]; }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        if (tag == null) { writeByte(0); return this; }
        try { NbtIo.write(tag, new ByteBufOutputStream(this)); } catch (IOException e) { throw new UncheckedIOException(e); }
        return this;
    }

    /**
     * Reads with no size budget; Minecraft's readNbt caps the decoded compound through an
     * NbtAccounter.
     */
    public CompoundTag readNbt() {
        int start = readerIndex();
        if (readByte() == 0) return null;
        readerIndex(start);
        try { return NbtIo.read(new ByteBufInputStream(this)); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public FriendlyByteBuf writeItem(ItemStack stack) { return writeItemStack(stack, false); }

    /**
     * Writes the item as its registry name string, always writes the tag and ignores limitedTag;
     * Minecraft sends a numeric registry id and a tag only for some items.
     */
    public FriendlyByteBuf writeItemStack(ItemStack stack, boolean limitedTag) {
        if (stack == null || stack.m_41619_()) { writeBoolean(false); return this; }
        writeBoolean(true);
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        writeUtf(id == null ? "minecraft:air" : id.toString());
        writeByte(stack.m_41613_());
        writeNbt(stack.m_41783_());
        return this;
    }

    public ItemStack readItem() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(readUtf()));
        int count = readByte();
        ItemStack stack = new ItemStack(item, count);
        stack.m_41751_(readNbt());
        return stack;
    }

    public FriendlyByteBuf writeComponent(Component c) { return writeUtf(Component.Serializer.toJson(c), 262144); }
    public Component readComponent() { return Component.Serializer.fromJson(readUtf(262144)); }

    public FriendlyByteBuf m_130130_(int v) { return writeVarInt(v); }
    public int m_130242_() { return readVarInt(); }
    public FriendlyByteBuf m_130103_(long v) { return writeVarLong(v); }
    public long m_130258_() { return readVarLong(); }
    public FriendlyByteBuf m_130070_(String s) { return writeUtf(s); }
    public FriendlyByteBuf m_130072_(String s, int max) { return writeUtf(s, max); }
    public String m_130277_() { return readUtf(); }
    public String m_130136_(int max) { return readUtf(max); }
    public FriendlyByteBuf m_130085_(ResourceLocation rl) { return writeResourceLocation(rl); }
    public ResourceLocation m_130281_() { return readResourceLocation(); }
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeBlockPos(pos); }
    public BlockPos m_130135_() { return readBlockPos(); }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return writeEnum(e); }
    public <T extends Enum<T>> T m_130066_(Class<T> cls) { return readEnum(cls); }
    public FriendlyByteBuf m_130055_(ItemStack stack) { return writeItem(stack); }
    public ItemStack m_130267_() { return readItem(); }
    public FriendlyByteBuf m_130083_(Component c) { return writeComponent(c); }
    public Component m_130238_() { return readComponent(); }
}
