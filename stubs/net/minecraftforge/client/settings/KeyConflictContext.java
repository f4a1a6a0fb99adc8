// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext (1.20.1).
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;
}
