// Stand-in for GeckoLib 4's software.bernie.geckolib.model.GeoModel: resource ids and custom bone animation, no geometry.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /**
     * This processor's getBone makes a bone for any unknown name, while GeckoLib returns null.
     */
    public AnimationProcessor<T> getAnimationProcessor() { return processor; }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) { }

    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Only each controller's predicate runs, and no keyframes reach the bones, which GeckoLib
        // applies before custom animations.
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(animationState);
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
