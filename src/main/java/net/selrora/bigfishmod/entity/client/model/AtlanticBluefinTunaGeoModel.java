/*
 * Supplies GeckoLib with the geometry, texture and animation files for the Atlantic bluefin tuna
 * entity. The three resource locations are built once when the class loads. Each getter returns
 * its fixed location whatever entity is passed, so every tuna renders with the same assets.
 */
package net.selrora.bigfishmod.entity.client.model;

import net.selrora.bigfishmod.entity.custom.AtlanticBluefinTuna;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

@OnlyIn(Dist.CLIENT)
public class AtlanticBluefinTunaGeoModel extends GeoModel<AtlanticBluefinTuna> {

    /**
     * Namespace and path combine into bigfishmod:geo/atlantic_bluefin_tuna.geo.json. The path must
     * name the asset file exactly and use only the lowercase characters ResourceLocation accepts,
     * or construction throws when the class loads.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "geo/atlantic_bluefin_tuna.geo.json"
            );

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "textures/entity/fish/atlantic_bluefin_tuna.png"
            );

    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath(
                    "bigfishmod",
                    "animations/atlantic_bluefin_tuna.animation.json"
            );

    @Override
    public ResourceLocation getModelResource(AtlanticBluefinTuna object) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(AtlanticBluefinTuna object) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(AtlanticBluefinTuna object) {
        return ANIMATION;
    }
}
