/*
 * Gives GeckoLib fixed resource locations for the guppy's geometry, texture and animations. The
 * locations are static constants, and the overrides ignore the entity they receive. Every guppy is
 * therefore drawn and animated from the same three files in the bigfishmod namespace.
 */
package net.selrora.bigfishmod.entity.client.model;

import net.selrora.bigfishmod.entity.custom.Guppy;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

@OnlyIn(Dist.CLIENT)
public class GuppyGeoModel extends GeoModel<Guppy> {

    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "geo/guppy.geo.json"
            );

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "textures/entity/fish/guppy.png"
            );

    /**
     * The animation file resolves to bigfishmod:animations/guppy.animation.json, so this path must
     * match the asset's file name exactly.
     */
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "animations/guppy.animation.json"
            );

    @Override
    public ResourceLocation getModelResource(Guppy object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(Guppy object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(Guppy object) {
        return ANIMATION;
    }
}
