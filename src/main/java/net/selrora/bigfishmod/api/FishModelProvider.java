/*
 * Supplies a fish's render data: its texture and per-stage scales. Defaults give ten stages, no
 * gecko model, a null entity type and the type "unknown".
 */
package net.selrora.bigfishmod.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public interface FishModelProvider {
    ResourceLocation getTextureLocation();

    float[] getStageScales();

    default int getMaxStages() {
        return 10;
    }

    default boolean useGeckoModel() { return false; }

    default EntityType<?> getEntityType() { return null; }

    default String getFishType() { return "unknown"; }
}
