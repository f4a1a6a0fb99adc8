/*
 * Renders GeckoLib-animated custom fish through GeoEntityRenderer, with a fixed shadow radius of
 * 0.3. Each frame it reads the fish's own scale value and applies it uniformly inside a pushed
 * pose, so the parent draws a resized model. It then pops the pose so later renders are
 * unaffected, and dead fish tilt up to 90 degrees.
 */
package net.selrora.bigfishmod.entity.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class GenericGeckoFishRenderer<T extends AbstractCustomFish & GeoAnimatable> extends GeoEntityRenderer<T> {

    public GenericGeckoFishRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager, model);

        // 设置阴影半径
        this.f_114477_ = 0.3F;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 1. 获取逻辑中算好的缩放值
        float scale = 1.0f;
        // Scale starts at 1.0, so the model keeps its size when no scale is read; a scale of 0.5
        // halves it on every axis.
        if (entity instanceof AbstractCustomFish) {
            // m_6134_ 是 getScale 的混淆名
            scale = entity.m_6134_();
        }

        // 2. 应用缩放
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);

        // 3. 调用父类渲染
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

        // 4. 弹出矩阵
        poseStack.m_85849_();
    }

    // 死亡倾斜逻辑
    @Override
    protected float getDeathMaxRotation(T animatable) {
        // The same death tilt limit applies to every fish type this renderer draws.
        return 90.0F;
    }
}
