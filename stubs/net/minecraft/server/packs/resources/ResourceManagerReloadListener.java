// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManagerReloadListener (1.20.1).
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    default void m_6213_(ResourceManager manager) { onResourceManagerReload(manager); }

    /**
     * Empty default here; vanilla leaves it abstract.
     */
    default void onResourceManagerReload(ResourceManager manager) { }
}
