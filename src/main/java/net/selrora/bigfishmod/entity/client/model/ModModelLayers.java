/*
 * Declares the client-only model layer key for the loach, bigfishmod:loach_layer with layer name
 * main, so one shared constant names that layer wherever it is needed.
 */
package net.selrora.bigfishmod.entity.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ModModelLayers {
    // 定义一个唯一的 ID，给泥鳅用
    public static final ModelLayerLocation LOACH_LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "loach_layer"),
            "main"
    );
}
