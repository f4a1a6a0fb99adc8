// Stand-in for Forge's net.minecraftforge.fml.DistExecutor (1.20.1): this JVM is a client with an integrated server.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;

import java.util.concurrent.Callable;
import java.util.function.Supplier;

public final class DistExecutor {
    private DistExecutor() {
    }

    private static boolean active(Dist dist) {
        return dist == net.minecraftforge.fml.loading.FMLEnvironment.dist;
    }

    public static <T> T callWhenOn(Dist dist, Supplier<Callable<T>> toRun) {
        return unsafeCallWhenOn(dist, toRun);
    }

    public static <T> T unsafeCallWhenOn(Dist dist, Supplier<Callable<T>> toRun) {
        if (!active(dist)) return null;
        try {
            return toRun.get().call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void runWhenOn(Dist dist, Supplier<Runnable> toRun) {
        unsafeRunWhenOn(dist, toRun);
    }

    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (active(dist)) toRun.get().run();
    }

    public static void safeRunWhenOn(Dist dist, Supplier<SafeRunnable> toRun) {
        if (active(dist)) toRun.get().run();
    }

    public static <T> T safeCallWhenOn(Dist dist, Supplier<SafeCallable<T>> toRun) {
        return unsafeCallWhenOn(dist, () -> toRun.get());
    }

    public static <T> T unsafeRunForDist(Supplier<Supplier<T>> clientTarget, Supplier<Supplier<T>> serverTarget) {
        return clientTarget.get().get();
    }

    public static <T> T safeRunForDist(Supplier<SafeSupplier<T>> clientTarget, Supplier<SafeSupplier<T>> serverTarget) {
        return clientTarget.get().get();
    }

    public interface SafeReferent {
    }

    public interface SafeCallable<T> extends SafeReferent, Callable<T>, java.io.Serializable {
    }

    public interface SafeSupplier<T> extends SafeReferent, Supplier<T>, java.io.Serializable {
    }

    public interface SafeRunnable extends SafeReferent, Runnable, java.io.Serializable {
    }
}
