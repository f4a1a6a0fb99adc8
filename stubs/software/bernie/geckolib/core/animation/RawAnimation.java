// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.RawAnimation.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }

    public record Stage(String animationName, LoopType loopType, int additionalTicks) { }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() { }

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation thenLoop(String name) { return then(name, LoopType.LOOP); }

    public RawAnimation then(String name, LoopType loopType) {
        stages.add(new Stage(name, loopType, 0));
        return this;
    }

    @Override
    public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }

    @Override
    public int hashCode() { return stages.hashCode(); }

    @Override
    public String toString() { return "RawAnimation" + stages; }
}
