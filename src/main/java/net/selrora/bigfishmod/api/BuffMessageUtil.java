package net.selrora.bigfishmod.api;

import net.selrora.bigfishmod.client.JackpotHudPacket;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/**
 * Chat messages for buff outcomes (the lucky star), coloured by how good the outcome is. A
 * jackpot also sends the client a popup.
 */
public final class BuffMessageUtil {
    /**
     * Outcome grades, each with its chat colour, from a small gain up to a curse.
     */
    public enum BuffType {
        POSITIVE_MINOR(ChatFormatting.GREEN),
        POSITIVE_MAJOR(ChatFormatting.AQUA),
        MIXED(ChatFormatting.YELLOW),
        JACKPOT(ChatFormatting.GOLD),
        CURSE(ChatFormatting.DARK_RED);

        private final ChatFormatting color;

        BuffType(ChatFormatting color) {
            this.color = color;
        }

        public ChatFormatting getColor() {
            return color;
        }
    }

    public static final String KEY_PREFIX = "message.bigfishmod.lucky_star.";

    private BuffMessageUtil() {
    }

    /**
     * Sends "message.bigfishmod.lucky_star.<key>" in the type's colour (bold for jackpot and
     * curse).
     */
    public static void sendStyledMessage(ServerPlayer player, String key, BuffType type) {
        String translationKey = KEY_PREFIX + key;
        // Full key, e.g. key "jackpot" gives "message.bigfishmod.lucky_star.jackpot".
        MutableComponent message = Component.m_237115_(translationKey).m_130940_(type.getColor());
        if (type == BuffType.JACKPOT || type == BuffType.CURSE) {
            message = message.m_130940_(ChatFormatting.BOLD);
        }
        player.m_213846_(message);
        // Only a jackpot sends the popup. It carries the same translation key, so the popup and
        // the chat line show the same text.
        if (type == BuffType.JACKPOT) {
            BigFishNetwork.sendToPlayer(new JackpotHudPacket(translationKey), player);
        }
    }
}
