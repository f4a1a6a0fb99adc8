// Stand-in for GeckoLib 4's software.bernie.geckolib.animatable.GeoBlockEntity.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoBlockEntity extends GeoAnimatable {
    @Override
    default double getTick(Object blockEntity) {
        // Wall-clock time at 20 ticks a second, while GeckoLib counts the client's render ticks.
        return System.nanoTime() / 50_000_000.0;
    }
}
