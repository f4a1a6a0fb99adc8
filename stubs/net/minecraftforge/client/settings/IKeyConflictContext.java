// Stand-in for Forge's net.minecraftforge.client.settings.IKeyConflictContext (1.20.1).
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
