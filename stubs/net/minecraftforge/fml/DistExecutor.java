// Stand-in for Forge's net.minecraftforge.fml.DistExecutor (1.20.1): this JVM is a client with an integrated server.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.function.Supplier;

public final class DistExecutor {
    private DistExecutor() {
    }

    private static boolean active(Dist dist) {
        return dist == net.minecraftforge.fml.loading.FMLEnvironment.dist;
    }

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (active(dist)) toRun.get().run();
    }
}
