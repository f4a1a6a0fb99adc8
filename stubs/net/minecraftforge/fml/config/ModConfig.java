// Stand-in for Forge's net.minecraftforge.fml.config.ModConfig (1.20.1).
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER
    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public Path getFullPath() {
        // Unlike Forge, server configs resolve here too.
        return FMLPaths.CONFIGDIR.get().resolve(fileName);
    }
}
