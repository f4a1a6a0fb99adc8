// Stand-in for GeckoLib 4's software.bernie.geckolib.renderer.GeoBlockRenderer: runs controllers and custom animations, draws nothing.
package software.bernie.geckolib.renderer;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Never runs controllers or custom animations, while GeckoLib's renderer does on each render.
 */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }
}
