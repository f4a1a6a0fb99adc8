// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.AnimationController: runs the predicate, plays nothing.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected double transitionLength;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private RawAnimation currentAnimation;
    private RawAnimation triggered;
    private PlayState lastState = PlayState.STOP;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public AnimationController(T animatable, AnimationStateHandler<T> handler) {
        this(animatable, "base_controller", 0, handler);
    }

    public String getName() { return name; }

    public void tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerable.get(animName);
        if (anim != null) triggered = anim;
    }

    public void setAnimation(RawAnimation animation) { this.currentAnimation = animation; }

    public void stop() { currentAnimation = null; }

    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        lastState = stateHandler.handle(state);
        if (lastState == PlayState.STOP) currentAnimation = null;
        return lastState;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
