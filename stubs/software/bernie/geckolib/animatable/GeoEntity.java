// Stand-in for GeckoLib 4's software.bernie.geckolib.animatable.GeoEntity.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    @Override
    default double getTick(Object entity) {
        // Anything that is not an entity gives 0 here, while GeckoLib casts and would throw.
        return entity instanceof Entity e ? e.f_19797_ : 0;
    }
}
