// Stand-in for GeckoLib 4's software.bernie.geckolib.core.animation.AnimationProcessor: bones by name, made on first use.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new LinkedHashMap<>();

    /**
     * An unknown name makes a bone here, where GeckoLib returns null.
     */
    public CoreGeoBone getBone(String name) { return bones.computeIfAbsent(name, GeoBone::new); }

}
