/*
 * Supplies the GeckoLib geometry, texture and animation locations for a placeable food block
 * entity. Each path comes from the entity itself under the bigfishmod namespace, so one model
 * class serves every food with its own asset files.
 */
package net.selrora.bigfishmod.client.model;

import net.selrora.bigfishmod.blockentity.custom.PlaceableFoodBlockEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class PlaceableFoodModel extends GeoModel<PlaceableFoodBlockEntity> {

    @Override
    public ResourceLocation getModelResource(PlaceableFoodBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("bigfishmod", animatable.getModelPath());
    }

    @Override
    public ResourceLocation getTextureResource(PlaceableFoodBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("bigfishmod", animatable.getTexturePath());
    }

    @Override
    public ResourceLocation getAnimationResource(PlaceableFoodBlockEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("bigfishmod", animatable.getAnimationPath());
    }
}
