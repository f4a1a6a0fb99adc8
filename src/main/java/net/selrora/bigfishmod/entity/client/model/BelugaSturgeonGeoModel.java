/*
 * Hands GeckoLib the locations of the geo model, texture and animation files for the beluga
 * sturgeon entity. Each location is a static constant created at class load. The three overrides
 * return those constants without reading the entity, so all sturgeons share one set of assets.
 */
package net.selrora.bigfishmod.entity.client.model;

import net.selrora.bigfishmod.entity.custom.BelugaSturgeon;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

/**
 * OnlyIn(CLIENT) marks this class for the client distribution alone, so server-side code should
 * not reference it.
 */
@OnlyIn(Dist.CLIENT)
public class BelugaSturgeonGeoModel extends GeoModel<BelugaSturgeon> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "geo/beluga_sturgeon.geo.json"
            );

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "textures/entity/fish/beluga_sturgeon.png"
            );

    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "animations/beluga_sturgeon.animation.json"
            );

    @Override
    public ResourceLocation getModelResource(BelugaSturgeon object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BelugaSturgeon object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BelugaSturgeon object) {
        return ANIMATION;
    }
}
