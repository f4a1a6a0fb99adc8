// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (1.20.1): configs are attached to their file at once.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Forge has no such setter; it takes the active mod from its loading context.
     */
    public void setActiveNamespace(String namespace) {
        this.activeNamespace = namespace;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ModConfig config = new ModConfig(type, spec, activeNamespace);
        config.getSpec().setFile(config.getFullPath());
    }
}
