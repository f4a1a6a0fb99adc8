// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderers (1.20.1): entity type -> renderer provider.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        m_174036_(type, provider);
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() { return PROVIDERS; }

    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new java.util.HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int renderAll(Iterable<? extends Entity> entities, float partialTick) {
        int n = 0;
        for (Entity e : entities) {
            EntityType<?> type = e.m_6095_();
            if (!PROVIDERS.containsKey(type)) continue;
            EntityRenderer r = RENDERERS.computeIfAbsent(type, t -> create((EntityType) t));
            r.m_7392_(e, e.m_146908_(), partialTick, new com.mojang.blaze3d.vertex.PoseStack(), net.minecraft.client.renderer.MultiBufferSource.NONE, 0xF000F0);
            n++;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> create(EntityType<T> type) {
        EntityRendererProvider<T> p = (EntityRendererProvider<T>) PROVIDERS.get(type);
        return p == null ? null : p.m_174009_(new EntityRendererProvider.Context());
    }
}
