package net.selrora.bigfishmod.entity.fish;

import com.mojang.blaze3d.vertex.PoseStack;

import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderitzador principal que escala el model i l'ombra segons l'escala de l'entitat.
 */
public class UniversalFishRenderer extends GeoEntityRenderer<UniversalFishEntity> {
    /**
     * The shadow radius set here is overwritten on every render according to scale.
     */
    public UniversalFishRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UniversalFishModel<>());
        // Radi base de l'ombra
        this.f_114477_ = 0.4F;
    }

    @Override
    public void m_7392_(UniversalFishEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // A scale of zero or less would collapse the model or flip it, so it falls back to 1.
        float scale = entity.m_6134_(); // Escala de l'entitat
        if (scale <= 0f) scale = 1.0f;

        // Escala el radi de l'ombra amb l'entitat
        this.f_114477_ = 0.4F * scale;

        // push and pop must stay paired. Without pop, the scale would leak into whatever renders
        // next.
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
