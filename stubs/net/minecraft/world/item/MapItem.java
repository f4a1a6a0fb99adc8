// Stand-in for Minecraft's net.minecraft.world.item.MapItem (1.20.1): map ids on the stack, no map rendering.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import java.util.concurrent.atomic.AtomicInteger;

public class MapItem extends Item {
    public static final String MAP_ID_TAG = "map";
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Properties properties) { super(properties); }

    /**
     * Unlike Minecraft, ids come from a static counter and no map data is saved;
     * renderBiomePreviewMap below paints nothing.
     */
    public static ItemStack create(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(MAP_ID_TAG, NEXT_ID.getAndIncrement());
        tag.m_128405_("map_center_x", x);
        tag.m_128405_("map_center_z", z);
        tag.m_128405_("map_scale", scale);
        return stack;
    }

    public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {}

    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        return create(level, x, z, scale, trackingPosition, unlimitedTracking);
    }

    public static void m_42850_(ServerLevel level, ItemStack stack) { renderBiomePreviewMap(level, stack); }
}
