/*
 * Tracks, per player UUID on the server, whether the player is reeling and when they last stopped.
 * shouldBlockRecover returns true while the player is reeling and for RECOVER_DELAY_MS afterwards.
 * setReeling records a stop time only when the state goes from reeling to not reeling. clearPlayer
 * drops both entries, and both maps are static, so they are shared by every caller.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selrora.bigfishmod.BigFishMod;

public class ServerTacticalTracker {
    /**
     * A player absent from this map counts as not reeling.
     */
    private static final Map<UUID, Boolean> playerReelingState = new HashMap<>();
    private static final Map<UUID, Long> playerStopReelingTime = new HashMap<>();
    /**
     * Length of the post-reeling block window, in milliseconds.
     */
    private static final long RECOVER_DELAY_MS = 2000;

    public static void setReeling(UUID playerId, boolean isReeling) {
        boolean wasReeling = playerReelingState.getOrDefault(playerId, false);
        playerReelingState.put(playerId, isReeling);

        // Only a true-to-false change stamps the time, so repeated false calls do not restart the
        // window: stopping at 1000 and sending false again at 1500 keeps 1000.
        if (wasReeling && !isReeling) {
            playerStopReelingTime.put(playerId, System.currentTimeMillis());
            BigFishMod.LOGGER.info("[战术追踪][服务端] 玩家 {} 停止收线，开始2秒恢复缓冲", playerId);
        }

        // Resuming drops any pending stop time, so an old window cannot outlast a new reel.
        if (isReeling) {
            playerStopReelingTime.remove(playerId);
        }

        BigFishMod.LOGGER.info("[战术追踪][服务端] 设置玩家 {} 收线状态：{}", playerId, isReeling);
    }

    public static boolean isReeling(UUID playerId) {
        return playerReelingState.getOrDefault(playerId, false);
    }

    public static boolean shouldBlockRecover(UUID playerId) {
        if (isReeling(playerId)) {
            return true;
        }

        Long stopTime = playerStopReelingTime.get(playerId);
        if (stopTime == null) {
            return false;
        }

        // Example: stopping at 10000 and checking at 11500 gives 1500, which is under 2000, so the
        // method returns true; checking at 12000 gives 2000, so the entry is removed and the
        // method returns false.
        long elapsed = System.currentTimeMillis() - stopTime;
        if (elapsed >= RECOVER_DELAY_MS) {
            playerStopReelingTime.remove(playerId);
            return false;
        }

        return true;
    }

    /**
     * Afterwards the player reads as not reeling with no window, so recovery is not blocked.
     */
    public static void clearPlayer(UUID playerId) {
        playerReelingState.remove(playerId);
        playerStopReelingTime.remove(playerId);
        BigFishMod.LOGGER.info("[战术追踪][服务端] 清理玩家 {} 收线状态", playerId);
    }
}
