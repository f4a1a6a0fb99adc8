// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext (1.20.1).
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;

    @Override
    public boolean isActive() {
        return switch (this) {
            case UNIVERSAL -> true;
            case GUI -> Minecraft.getInstance().f_91080_ != null;
            case IN_GAME -> Minecraft.getInstance().f_91080_ == null;
        };
    }

    @Override
    public boolean conflicts(IKeyConflictContext other) {
        return this == other || this == UNIVERSAL || other == UNIVERSAL;
    }
}
