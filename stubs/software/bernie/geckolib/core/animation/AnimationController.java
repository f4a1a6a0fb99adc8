// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.AnimationController: runs the predicate, plays nothing.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected double transitionLength;
    private RawAnimation currentAnimation;
    private PlayState lastState = PlayState.STOP;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = handler;
    }

    public String getName() { return name; }

    /**
     * Only stores the animation, while GeckoLib also queues its stages and starts a transition
     * when it changes.
     */
    public void setAnimation(RawAnimation animation) { this.currentAnimation = animation; }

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
