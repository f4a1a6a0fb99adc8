// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (1.20.1).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Always CLIENT here, while Forge sets the side at launch.
     */
    public static final Dist dist = Dist.CLIENT;
}
