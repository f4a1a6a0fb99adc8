// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext (1.20.1): configs are attached to their file at once.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeNamespace = "minecraft";
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void setActiveNamespace(String namespace) {
        this.activeNamespace = namespace;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        register(new ModConfig(type, spec, activeNamespace));
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        register(new ModConfig(type, spec, activeNamespace, fileName));
    }

    private void register(ModConfig config) {
        configs.add(config);
        config.getSpec().setFile(config.getFullPath());
    }
}
