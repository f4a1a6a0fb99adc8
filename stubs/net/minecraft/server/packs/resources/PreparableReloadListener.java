// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener (1.20.1); the host drives prepare/apply itself.
package net.minecraft.server.packs.resources;

/**
 * Declares no reload method, unlike Minecraft's interface.
 */
public interface PreparableReloadListener {
}
