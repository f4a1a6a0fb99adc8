/*
 * GeckoLib block renderer for placeable food block entities, with one PlaceableFoodModel created
 * per renderer instance to resolve each entity's own assets.
 */
package net.selrora.bigfishmod.client.renderer;

import net.selrora.bigfishmod.blockentity.custom.PlaceableFoodBlockEntity;
import net.selrora.bigfishmod.client.model.PlaceableFoodModel;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class PlaceableFoodRenderer extends GeoBlockRenderer<PlaceableFoodBlockEntity> {

    /**
     * 构造渲染器实例并绑定模型
     */
    public PlaceableFoodRenderer(BlockEntityRendererProvider.Context ctx) {
        super(new PlaceableFoodModel());
    }
}
