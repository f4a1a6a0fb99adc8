// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (1.20.1): a client-side Level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }
}
