// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller (1.20.1): a no-op profiler.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() { };

    default void startTick() { }
    default void endTick() { }
    default void push(String name) { }
    default void pop() { }
    default void popPush(String name) { }
    default void incrementCounter(String name) { }
    default void m_6180_(String name) { push(name); }
    default void m_7238_() { pop(); }
    default void m_6182_(String name) { popPush(name); }
}
