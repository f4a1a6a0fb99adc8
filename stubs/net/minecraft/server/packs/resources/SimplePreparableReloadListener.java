// Stand-in for Minecraft's net.minecraft.server.packs.resources.SimplePreparableReloadListener (1.20.1).
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected T m_5944_(ResourceManager manager, ProfilerFiller profiler) { return prepare(manager, profiler); }

    protected void m_5787_(T data, ResourceManager manager, ProfilerFiller profiler) { apply(data, manager, profiler); }

    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T data, ResourceManager manager, ProfilerFiller profiler);

    // Stand-in: the whole reload in one call (prepare, then apply), as the host runs it.
    public void reloadNow(ResourceManager manager) {
        m_5787_(m_5944_(manager, ProfilerFiller.EMPTY), manager, ProfilerFiller.EMPTY);
    }
}
