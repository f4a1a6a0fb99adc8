// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderers (1.20.1).
package net.minecraft.client.renderer.blockentity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        m_173590_(type, provider);
    }

    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers() { return PROVIDERS; }

    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new java.util.HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int renderAll(Iterable<? extends BlockEntity> blockEntities, float partialTick) {
        int n = 0;
        for (BlockEntity be : blockEntities) {
            BlockEntityType<?> type = be.m_58903_();
            if (!PROVIDERS.containsKey(type)) continue;
            BlockEntityRenderer r = RENDERERS.computeIfAbsent(type, t -> create((BlockEntityType) t));
            r.m_6922_(be, partialTick, new com.mojang.blaze3d.vertex.PoseStack(), net.minecraft.client.renderer.MultiBufferSource.NONE, 0xF000F0, 0);
            n++;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> create(BlockEntityType<T> type) {
        BlockEntityRendererProvider<T> p = (BlockEntityRendererProvider<T>) PROVIDERS.get(type);
        return p == null ? null : p.m_173570_(new BlockEntityRendererProvider.Context());
    }
}
