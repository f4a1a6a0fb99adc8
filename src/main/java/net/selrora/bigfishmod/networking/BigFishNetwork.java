/*
 * Creates the mod's one SimpleChannel, registers every packet type on it, and offers two send
 * helpers: to a single server player, or from the client to the server. Each registration takes
 * the next value of a static counter as its discriminator. The call order inside register()
 * therefore fixes each packet's id, and both sides must register the same list in the same order.
 * Some packets use registerMessage with no fixed direction. The others use the message builder
 * with an explicit direction and a handler run on the main thread.
 */
package net.selrora.bigfishmod.networking;

import net.selrora.bigfishmod.client.JackpotHudPacket;
import net.selrora.bigfishmod.networking.packet.BountyTaskSyncPacket;
import net.selrora.bigfishmod.networking.packet.C2SConsumeStaminaPacket;
import net.selrora.bigfishmod.networking.packet.C2SSyncReelingStatePacket;
import net.selrora.bigfishmod.networking.packet.C2STacticalLineBrokenPacket;
import net.selrora.bigfishmod.networking.packet.C2STacticalReelPacket;
import net.selrora.bigfishmod.networking.packet.FishLedgerSyncS2CPacket;
import net.selrora.bigfishmod.networking.packet.FishMarketActionPacket;
import net.selrora.bigfishmod.networking.packet.LedgerRewardNoticeS2CPacket;
import net.selrora.bigfishmod.networking.packet.OpenJournalBookPacket;
import net.selrora.bigfishmod.networking.packet.S2CSetTacticalFishPacket;
import net.selrora.bigfishmod.networking.packet.S2CStartTacticalMiniGamePacket;
import net.selrora.bigfishmod.networking.packet.S2CSyncStaminaPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class BigFishNetwork {
    /**
     * Both sides accept a peer only if it reports exactly this string, so changing the packet list
     * or a layout without changing it would let mismatched sides connect and misread packets.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bigfishmod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals
    );

    // 包编号
    private static int packetId = 0;

    /**
     * packetId is never reset, so the 13 registrations here take ids 0 to 12, and a second call
     * would register the same classes again from 13 upward.
     */
    public static void register() {
        // ── 同步包 ──────────────────────────────────────────
        CHANNEL.registerMessage(
                packetId++,
                JackpotHudPacket.class,
                JackpotHudPacket::encode,
                JackpotHudPacket::decode,
                JackpotHudPacket::handle
        );

        // Builder form: this packet takes id 1, the explicit direction ties it to server-to-client
        // travel, and consumerMainThread schedules handle on the main game thread.
        CHANNEL.messageBuilder(S2CSetTacticalFishPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CSetTacticalFishPacket::encode)
                .decoder(S2CSetTacticalFishPacket::new)
                .consumerMainThread(S2CSetTacticalFishPacket::handle)
                .add();

        CHANNEL.messageBuilder(C2STacticalReelPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2STacticalReelPacket::encode)
                .decoder(C2STacticalReelPacket::new)
                .consumerMainThread(C2STacticalReelPacket::handle)
                .add();

        CHANNEL.messageBuilder(S2CStartTacticalMiniGamePacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(S2CStartTacticalMiniGamePacket::encode)
                .decoder(S2CStartTacticalMiniGamePacket::decode)
                .consumerMainThread(S2CStartTacticalMiniGamePacket::handle)
                .add();

        // ── 体力系统包 ──────────────────────────────────────
        CHANNEL.registerMessage(
                packetId++,
                S2CSyncStaminaPacket.class,
                S2CSyncStaminaPacket::toBytes,
                S2CSyncStaminaPacket::new,
                S2CSyncStaminaPacket::handle
        );

        CHANNEL.registerMessage(
                packetId++,
                C2SConsumeStaminaPacket.class,
                C2SConsumeStaminaPacket::toBytes,
                C2SConsumeStaminaPacket::new,
                C2SConsumeStaminaPacket::handle
        );

        CHANNEL.registerMessage(
                packetId++,
                C2SSyncReelingStatePacket.class,
                C2SSyncReelingStatePacket::toBytes,  // 序列化
                C2SSyncReelingStatePacket::new,      // 反序列化
                C2SSyncReelingStatePacket::handle    // 处理
        );

        CHANNEL.messageBuilder(C2STacticalLineBrokenPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(C2STacticalLineBrokenPacket::encode)
                .decoder(C2STacticalLineBrokenPacket::new)
                .consumerMainThread(C2STacticalLineBrokenPacket::handle)
                .add();

        // ── 杂鱼日志 ────────────────────────────────────────
        CHANNEL.registerMessage(
                packetId++,
                OpenJournalBookPacket.class,
                OpenJournalBookPacket::toBytes,
                OpenJournalBookPacket::new,
                OpenJournalBookPacket::handle
        );

        CHANNEL.registerMessage(
                packetId++,
                FishLedgerSyncS2CPacket.class,
                FishLedgerSyncS2CPacket::toBytes,
                FishLedgerSyncS2CPacket::new,
                FishLedgerSyncS2CPacket::handle
        );

        CHANNEL.registerMessage(
                packetId++,
                LedgerRewardNoticeS2CPacket.class,
                LedgerRewardNoticeS2CPacket::toBytes,
                LedgerRewardNoticeS2CPacket::new,
                LedgerRewardNoticeS2CPacket::handle
        );

        // Registered twelfth, so its discriminator is 11; inserting any registration above it
        // shifts this id and every later one.
        CHANNEL.messageBuilder(BountyTaskSyncPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BountyTaskSyncPacket::encode)
                .decoder(BountyTaskSyncPacket::decode)
                .consumerMainThread(BountyTaskSyncPacket::handle)
                .add();

        // Last registration, id 12; appending new packets after this keeps every existing id
        // unchanged.
        CHANNEL.messageBuilder(FishMarketActionPacket.class, packetId++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(FishMarketActionPacket::encode)
                .decoder(FishMarketActionPacket::decode)
                .consumerMainThread(FishMarketActionPacket::handle)
                .add();
    }

    /**
     * The supplier returns the player passed in, so only that player's connection receives the
     * message.
     */
    public static void sendToPlayer(Object msg, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    /**
     * Sends over the client's own connection, so it is only meaningful when called on the client.
     */
    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
