// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller (1.20.1): a no-op profiler.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() { };
}
