// Stand-in for Minecraft's net.minecraft.client.gui.Gui (1.20.1): holds the chat and the action bar message.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

public class Gui {
    protected final Minecraft f_92986_;
    protected final ChatComponent f_92988_ = new ChatComponent();
    public Component f_92990_;
    public int f_92991_;

    public Gui(Minecraft mc) {
        this.f_92986_ = mc;
    }

    public ChatComponent m_93076_() { return f_92988_; }

    /**
     * The animate flag is ignored here; the game uses it to cycle the message colour.
     */
    public void m_93063_(Component message, boolean animate) {
        f_92990_ = message;
        f_92991_ = 60;
    }

    public Component getOverlayMessage() { return f_92990_; }

    public void tick() {
        if (f_92991_ > 0 && --f_92991_ == 0) f_92990_ = null;
    }
}
