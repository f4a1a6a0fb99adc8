// Stand-in for GeckoLib 4's software.bernie.geckolib.model.DefaultedEntityGeoModel.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    private final boolean turnsHead;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this(assetSubpath, false);
    }

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, boolean turnsHead) {
        super(assetSubpath);
        // Only stored, while GeckoLib uses it to turn the "head" bone toward where the entity
        // looks.
        this.turnsHead = turnsHead;
    }

    @Override
    protected String subtype() { return "entity"; }
}
