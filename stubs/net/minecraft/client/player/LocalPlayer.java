// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (1.20.1): messages go to the client's chat and action bar.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft f_108619_;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
    }

    @Override
    public void m_213846_(Component message) {
        f_108619_.f_91065_.m_93076_().m_93785_(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) f_108619_.f_91065_.m_93063_(message, false);
        else f_108619_.f_91065_.m_93076_().m_93785_(message);
    }

    @Override
    public void closeContainer() {
        if (f_36096_ != null) f_108619_.f_91072_.bridge.closeContainer(f_36096_.f_38840_);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        // Clears the screen only when it is a container screen; the game's version closes whatever
        // screen is open.
        if (f_108619_.f_91080_ instanceof net.minecraft.client.gui.screens.inventory.AbstractContainerScreen<?>) f_108619_.m_91152_(null);
    }
}
