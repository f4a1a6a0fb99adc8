/*
 * Carries a bounty task, an optional message and optional board figures from the server to one
 * bounty board menu on the client. The constructors fill in missing parts: a null task becomes an
 * empty task, a null message a default component, and the short forms set all six board figures to
 * -1. encode and decode handle the fields in one fixed order. handle applies the task and board
 * figures to the matching menu and shows a non-empty message as a toast on the board screen.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.selrora.bigfishmod.client.gui.BountyBoardMenu;
import net.selrora.bigfishmod.client.gui.BountyBoardScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.NetworkEvent;

public class BountyTaskSyncPacket {
    private final int containerId;
    private final BountyTaskInstance task;
    private final Component message;
    private final int boardLevel;
    private final int boardLevelProgress;
    private final int boardNextLevelRequirement;
    private final int refreshCount;
    private final int maxRefreshCount;
    private final long nextRefreshRecoverTicks;

    /**
     * Task-only form: passes a default message on to the next constructor, which then sets every
     * board figure to -1.
     */
    public BountyTaskSyncPacket(int containerId, BountyTaskInstance task) {
        this(containerId, task, Component.m_237119_());
    }

    public BountyTaskSyncPacket(int containerId, BountyTaskInstance task, Component message) {
        // -1 marks the board figures as not sent; hasBoardClientInfo then returns false and the
        // client skips updateBoardClientInfo.
        this(containerId, task, message, -1, -1, -1, -1, -1, -1L);
    }

    public BountyTaskSyncPacket(int containerId, BountyTaskInstance task, Component message,
                                int boardLevel, int boardLevelProgress, int boardNextLevelRequirement,
                                int refreshCount, int maxRefreshCount, long nextRefreshRecoverTicks) {
        this.containerId = containerId;
        // Replacing null here means encode never calls write on a null task.
        this.task = task == null ? BountyTaskInstance.createEmptyTask() : task;
        this.message = message == null ? Component.m_237119_() : message;
        this.boardLevel = boardLevel;
        this.boardLevelProgress = boardLevelProgress;
        this.boardNextLevelRequirement = boardNextLevelRequirement;
        this.refreshCount = refreshCount;
        this.maxRefreshCount = maxRefreshCount;
        this.nextRefreshRecoverTicks = nextRefreshRecoverTicks;
    }

    /**
     * Fields are written in exactly the order decode reads them; adding or moving a field on one
     * side only would shift every later read.
     */
    public static void encode(BountyTaskSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.containerId);
        packet.task.write(buffer);
        buffer.m_130083_(packet.message);
        buffer.writeInt(packet.boardLevel);
        buffer.writeInt(packet.boardLevelProgress);
        buffer.writeInt(packet.boardNextLevelRequirement);
        buffer.writeInt(packet.refreshCount);
        buffer.writeInt(packet.maxRefreshCount);
        buffer.writeLong(packet.nextRefreshRecoverTicks);
    }

    public static BountyTaskSyncPacket decode(FriendlyByteBuf buffer) {
        int containerId = buffer.m_130242_();
        BountyTaskInstance task = BountyTaskInstance.read(buffer);
        Component message = buffer.m_130238_();
        int boardLevel = buffer.readInt();
        int boardLevelProgress = buffer.readInt();
        int boardNextLevelRequirement = buffer.readInt();
        int refreshCount = buffer.readInt();
        int maxRefreshCount = buffer.readInt();
        long nextRefreshRecoverTicks = buffer.readLong();
        return new BountyTaskSyncPacket(containerId, task, message, boardLevel, boardLevelProgress, boardNextLevelRequirement,
                refreshCount, maxRefreshCount, nextRefreshRecoverTicks);
    }

    /**
     * Client work is queued onto the main thread before it touches the local player, menu and
     * screen; the packet is marked handled at once, before that work runs.
     */
    public static void handle(BountyTaskSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.m_91087_();
            Player player = minecraft.f_91074_;
            if (player == null) {
                return;
            }

            AbstractContainerMenu menu = player.f_36096_;
            // The container id check keeps a late packet meant for an earlier board menu from
            // overwriting the task of a newer one.
            if (menu instanceof BountyBoardMenu boardMenu
                    && boardMenu.f_38840_ == packet.containerId) {
                boardMenu.setTask(packet.task);
                // Board figures are applied only when all six are non-negative; a single -1, as
                // from the shorter constructors, skips the update.
                if (packet.hasBoardClientInfo()) {
                    boardMenu.updateBoardClientInfo(
                            packet.boardLevel,
                            packet.boardLevelProgress,
                            packet.boardNextLevelRequirement,
                            packet.refreshCount,
                            packet.maxRefreshCount,
                            packet.nextRefreshRecoverTicks);
                }
            }

            // The toast needs the board screen plus the same menu id match and non-empty message
            // text, so a packet with an empty message updates the menu silently.
            Screen currentScreen = minecraft.f_91080_;
            if (currentScreen instanceof BountyBoardScreen boardScreen) {
                AbstractContainerMenu currentMenu = player.f_36096_;
                if (currentMenu instanceof BountyBoardMenu boardMenu
                        && boardMenu.f_38840_ == packet.containerId
                        && packet.message != null
                        && !packet.message.getString().isEmpty()) {
                    boardScreen.showBoardToast(packet.message, 60);
                }
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Any negative value counts as not sent, so real board figures must never be negative or the
     * whole set is ignored.
     */
    private boolean hasBoardClientInfo() {
        return boardLevel >= 0
                && boardLevelProgress >= 0
                && boardNextLevelRequirement >= 0
                && refreshCount >= 0
                && maxRefreshCount >= 0
                && nextRefreshRecoverTicks >= 0L;
    }
}
