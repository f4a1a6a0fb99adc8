// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (1.20.1): records the chat and action-bar messages it gets.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    // Host hook: called with (player, "[chat] text" / "[actionbar] text") for every message.
    public static BiConsumer<ServerPlayer, String> messageHook;
    public final MinecraftServer f_8924_;
    public final MinecraftServer server;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl f_8906_;
    public ServerGamePacketListenerImpl connection;
    public final List<String> receivedMessages = new ArrayList<>();
    public final List<Component> chatMessages = new ArrayList<>();
    public final List<Component> actionBarMessages = new ArrayList<>();
    private String language = "en_us";

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = this.server = server;
        this.f_8906_ = this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public ServerLevel serverLevel() { return m_284548_(); }

    public String getLanguage() { return language; }

    private void record(String kind, Component message) {
        String line = "[" + kind + "] " + (message == null ? "" : message.getString());
        receivedMessages.add(line);
        if (messageHook != null) messageHook.accept(this, line);
    }

    @Override
    public void m_213846_(Component message) { m_240418_(message, false); }
    /**
     * Vanilla sends a system chat packet over the connection; here the message only goes to the
     * lists and messageHook.
     */
    public void m_240418_(Component message, boolean overlay) {
        if (overlay) { actionBarMessages.add(message); record("actionbar", message); }
        else { chatMessages.add(message); record("chat", message); }
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) { m_240418_(message, actionBar); }

    /**
     * Always false here; vanilla checks the game mode for spectator.
     */
    @Override
    public boolean m_5833_() { return false; }
}
