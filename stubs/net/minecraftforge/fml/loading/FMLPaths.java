// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths (1.20.1): game dir is ./run (or -Dstandin.gamedir).
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), MODSDIR("mods"), CONFIGDIR("config"), FMLCONFIG("config/fml.toml");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public static Path gameDir() {
        return Paths.get(System.getProperty("standin.gamedir", "run")).toAbsolutePath().normalize();
    }

    public Path get() {
        Path p = relative.isEmpty() ? gameDir() : gameDir().resolve(relative);
        try {
            // Forge creates these folders once at startup. Here every get() call tries to create
            // them, and a failure to create is ignored.
            Path dir = relative.endsWith(".toml") ? p.getParent() : p;
            Files.createDirectories(dir);
        } catch (IOException ignored) {
        }
        return p;
    }
}
