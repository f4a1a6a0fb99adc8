// Stand-in for Minecraft's net.minecraft.client.gui.components.ChatComponent (1.20.1): records chat lines.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    public final List<Component> messages = new ArrayList<>();

    /**
     * Kept without the game's 100-line cap.
     */
    public void m_93785_(Component message) { messages.add(message); }

}
