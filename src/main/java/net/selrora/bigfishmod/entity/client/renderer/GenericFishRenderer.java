/*
 * Renders any mob with a caller-supplied model and one fixed texture, scaling it by the entity's
 * own scale and laying it on its side when it is out of water, before the parent MobRenderer draws
 * it. All pose changes sit between a push and a pop of the pose stack, so they do not leak into
 * later renders.
 */
package net.selrora.bigfishmod.entity.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

public class GenericFishRenderer<T extends Mob> extends MobRenderer<T, EntityModel<T>> {
    private final ResourceLocation texture;

    public GenericFishRenderer(EntityRendererProvider.Context context, EntityModel<T> model, ResourceLocation texture) {
        super(context, model, 0.3F); // 阴影半径
        this.texture = texture;
    }

    /**
     * Every entity drawn by one renderer instance shares the texture given at construction.
     */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return this.texture;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // 应用体型缩放
        float scale = entity.m_6134_(); // getScale() -> m_6134_()
        // Scaling comes first, so the later offsets are scaled too: at scale 2 the 0.15 and 0.1
        // shifts become 0.3 and 0.2 blocks.
        poseStack.m_85841_(scale, scale, scale);

        // 如果在陆地上，让鱼躺下
        if (!entity.m_20069_()) { // isInWater() -> m_20069_()
            // A living fish on land lies rotated 90 degrees with a small sideways shift, while a
            // dead one gets no sideways shift and an extra 15-degree turn on the second axis.
            if (entity.m_6084_()) { // isAlive() -> m_6084_()
                poseStack.m_85837_(0.15, 0.1, 0.0);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F)); // mulPose -> m_252781_
                poseStack.m_252781_(Axis.f_252403_.m_252977_(0.0F));
            } else {
                poseStack.m_85837_(0.0, 0.1, 0.0);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));
                poseStack.m_252781_(Axis.f_252403_.m_252977_(15.0F));
            }
        }

        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        poseStack.m_85849_();
    }
}
