// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoBlockRenderer: runs controllers and custom animations, draws nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    public int renderCount;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public T getAnimatable() { return animatable; }

    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        this.animatable = blockEntity;
        AnimationState<T> state = new AnimationState<>(blockEntity, 0, 0, partialTick, false);
        state.animationTick = blockEntity.getTick(blockEntity);
        model.handleAnimations(blockEntity, System.identityHashCode(blockEntity), state);
        renderCount++;
    }
}
