// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer (1.20.1).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Passes zero limb swing, head yaw and pitch; the game computes these from the entity.
        f_115290_.m_6973_(entity, 0F, 0F, entity.f_19797_ + partialTick, 0F, 0F);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
