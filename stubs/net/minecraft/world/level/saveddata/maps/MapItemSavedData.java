// Stand-in for Minecraft's net.minecraft.world.level.saveddata.maps.MapItemSavedData (1.20.1): map centre, scale and decorations; no pixels.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    public final int f_77885_;
    public final int f_77886_;
    public final ResourceKey<Level> f_77887_;
    public final byte f_77890_;
    public final boolean trackingPosition;
    public final boolean unlimitedTracking;

    private MapItemSavedData(int x, int z, byte scale, boolean tracking, boolean unlimited, ResourceKey<Level> dimension) {
        this.f_77885_ = x; this.f_77886_ = z; this.f_77890_ = scale;
        this.trackingPosition = tracking; this.unlimitedTracking = unlimited; this.f_77887_ = dimension;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // No locked flag, banners or frames are written, unlike Minecraft's map save.
        tag.m_128359_("dimension", f_77887_.m_135782_().toString());
        tag.m_128405_("xCenter", f_77885_);
        tag.m_128405_("zCenter", f_77886_);
        tag.m_128344_("scale", f_77890_);
        tag.m_128379_("trackingPosition", trackingPosition);
        tag.m_128379_("unlimitedTracking", unlimitedTracking);
        return tag;
    }

    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        CompoundTag root = stack.m_41784_();
        ListTag list = root.m_128441_("Decorations") ? root.m_128437_("Decorations", 10) : new ListTag();
        CompoundTag deco = new CompoundTag();
        deco.m_128344_("type", type.getIcon());
        deco.m_128359_("id", id);
        deco.m_128347_("x", pos.m_123341_());
        deco.m_128347_("z", pos.m_123343_());
        deco.m_128347_("rot", 180.0);
        list.add(deco);
        // The item's display map colour is never set, unlike Minecraft, which sets it for MANSION
        // and MONUMENT targets.
        root.m_128365_("Decorations", list);
    }
}
