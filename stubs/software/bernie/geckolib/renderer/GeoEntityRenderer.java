// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoEntityRenderer: runs controllers and custom animations, draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public ResourceLocation m_5478_(T entity) { return model.getTextureResource(entity); }

    protected float getDeathMaxRotation(T animatable) { return 90f; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        this.animatable = entity;
        boolean moving = entity.m_20184_().m_165925_() > 1.0E-6;
        // Limb swing and swing amount are fixed at 0, while GeckoLib takes them from a living
        // entity's walk animation.
        AnimationState<T> state = new AnimationState<>(entity, 0, 0, partialTick, moving);
        state.animationTick = entity.getTick(entity);
        poseStack.m_85836_();
        model.handleAnimations(entity, entity.m_19879_(), state);
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
}
