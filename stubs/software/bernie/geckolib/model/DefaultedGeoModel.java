// Stand-in for GeckoLib 4's software.bernie.geckolib.model.DefaultedGeoModel: resource ids built from one base path.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private ResourceLocation modelPath;
    private ResourceLocation texturePath;
    private ResourceLocation animationsPath;

    public DefaultedGeoModel(ResourceLocation assetSubpath) {
        String ns = assetSubpath.m_135827_();
        String p = assetSubpath.m_135815_();
        String sub = subtype();
        this.modelPath = ResourceLocation.fromNamespaceAndPath(ns, "geo/" + sub + "/" + p + ".geo.json");
        this.texturePath = ResourceLocation.fromNamespaceAndPath(ns, "textures/" + sub + "/" + p + ".png");
        this.animationsPath = ResourceLocation.fromNamespaceAndPath(ns, "animations/" + sub + "/" + p + ".animation.json");
    }

    protected abstract String subtype();

    @Override
    public ResourceLocation getModelResource(T animatable) { return modelPath; }

    @Override
    public ResourceLocation getTextureResource(T animatable) { return texturePath; }

    @Override
    public ResourceLocation getAnimationResource(T animatable) { return animationsPath; }
}
