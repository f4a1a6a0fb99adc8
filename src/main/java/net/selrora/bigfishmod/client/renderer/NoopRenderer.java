/*
 * Entity renderer that draws nothing, for entities that should stay invisible.
 */
package net.selrora.bigfishmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * 空渲染器 - 使用这个渲染器可以完全禁用实体的渲染
 */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {

    public NoopRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    /**
     * Returns the same fixed path in the minecraft namespace for every entity, regardless of its
     * state.
     */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/empty.png");
    }

    /**
     * The body is empty and does not call the superclass version, so nothing is submitted to the
     * buffer for any pose or light value.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }
}
