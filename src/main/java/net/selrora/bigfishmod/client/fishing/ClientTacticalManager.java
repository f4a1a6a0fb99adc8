/*
 * Holds the client's tactical fishing state in static fields: whether tactical mode is on, the HUD
 * theme index, the current fish id and stats, and whether a mini game round is running. Packet
 * handlers call setCurrentFish first and then startMiniGameForCurrentFish. That method needs both
 * fish fields set and at least 10 stamina before it marks the round active and tells
 * TacticalFishingHud to begin. Ending a round, clearing the fish, or turning tactical mode off
 * while a round runs clears the active flag and sends the server a reeling-state packet with
 * false.
 */
package net.selrora.bigfishmod.client.fishing;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.C2SSyncReelingStatePacket;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class ClientTacticalManager {

    private static boolean isTactical = false;
    private static int currentThemeIndex = 0;
    private static final int MAX_THEMES = 4;
    private static final Random random = new Random();
    /**
     * Read through isMiniGameActive, which also requires isTactical, so a round counts as running
     * only while both are true.
     */
    private static boolean miniGameActive = false;

    // 记录上次激活时间
    private static long lastActiveTime = 0L;

    // === 战术钓鱼：当前鱼包相关 ===
    // 当前战术鱼的 FishId（来自 S2CSetTacticalFishPacket 的“鱼包”）
    private static String currentFishId = null;
    // 当前战术鱼的计算后参数
    private static FishTacticalStats currentStats = null;

    public static boolean isTactical() {
        return isTactical;
    }

    /**
     * Turning tactical mode off ends the mini game, tells the server the player is no longer
     * reeling and leaves the current fish in place, so turning it back on can restart with the
     * same fish.
     */
    public static void toggle() {
        isTactical = !isTactical;

        if (isTactical) {
            lastActiveTime = System.currentTimeMillis();
        } else {
            // 关闭战术模式时结束小游戏，并通知服务端不再收杆
            if (miniGameActive) onRoundCompletedClientSide();
        }
    }

    public static long getTimeSinceActive() {
        // Before tactical mode is first switched on, lastActiveTime is 0, so this returns the full
        // current epoch milliseconds rather than a small elapsed time.
        return System.currentTimeMillis() - lastActiveTime;
    }

    public static int getThemeIndex() {
        return currentThemeIndex;
    }

    public static void nextTheme() {
        // Wraps through 0, 1, 2, 3; for example, from 3, (3 + 1) % 4 gives 0.
        currentThemeIndex = (currentThemeIndex + 1) % MAX_THEMES;
    }

    public static void randomizeTheme() {
        currentThemeIndex = random.nextInt(MAX_THEMES);
    }

    // === 战术鱼包设置/读取 ===

    public static void setCurrentFish(String fishId, FishTacticalStats stats) {
        currentFishId = fishId;
        // stats must not be null here, because the log call below reads its fields.
        currentStats = stats;

        BigFishMod.LOGGER.info(
                "[战术钓鱼][客户端] 设置当前战术鱼：id={}，参数：moveSpeed={} aiChangeChance={} progressResistance={} sweetSpotSize={}",
                fishId,
                stats.moveSpeed,
                stats.aiChangeChance,
                stats.progressResistance,
                stats.sweetSpotSize
        );
    }

    @Nullable
    public static String getCurrentFishId() {
        return currentFishId;
    }

    /**
     * 当前有效的战术参数，如果没有就给默认值。
     */
    public static FishTacticalStats getCurrentStatsOrDefault() {
        if (currentStats != null) return currentStats;
        return new FishTacticalStats(10f, 10f, 10f, 10f, 1.0f);
    }

    /**
     * 清空当前战术鱼数据并通知服务端
     */
    public static void clearCurrentFish() {
        currentFishId = null;
        currentStats = null;
        // Unlike onRoundCompletedClientSide, this also drops the fish, so a later start message is
        // refused until a new fish is set.
        miniGameActive = false;

        // 告诉服务端：不再处于收杆状态
        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));
    }

    /**
     * 一回合结束时调用（客户端侧）：
     * 结束小游戏 + 通知服务端
     */
    public static void onRoundCompletedClientSide() {
        miniGameActive = false;

        // 通知服务端：不再处于收杆状态
        BigFishNetwork.sendToServer(new C2SSyncReelingStatePacket(false));
    }

    // === 战术小游戏开始时的处理逻辑 ===

    public static boolean isMiniGameActive() {
        return isTactical && miniGameActive;
    }

    /**
     * 检查玩家是否可以开始鱼的战斗（战术模式开启且体力足够）。
     */
    public static boolean canStartMiniGame() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return false;
        }

        // An AtomicBoolean lets the lambda store the result. If the player has no stamina
        // capability, ifPresent runs nothing and the value stays false.
        AtomicBoolean hasEnoughStamina = new AtomicBoolean(false);
        mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina ->
                hasEnoughStamina.set(stamina.getStamina() >= 10)
        );

        // A stamina of exactly 10 passes and 9 fails. Stamina is read even when tactical mode is
        // off.
        return isTactical && hasEnoughStamina.get();
    }

    /**
     * 在客户端，根据当前战术鱼参数开启一场小游戏
     */
    public static void startMiniGameForCurrentFish() {
        if (currentFishId == null || currentStats == null) {
            BigFishMod.LOGGER.warn("[战术钓鱼][客户端] 收到开始小游戏包，但当前没有战术鱼数据。");
            return;
        }

        // 检查体力值，如果不满足，发送提示
        if (!canStartMiniGame()) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                mc.f_91074_.m_5661_(
                        Component.m_237115_("message.bigfishmod.stamina_insufficient")
                                .m_130940_(ChatFormatting.RED),
                        true  // overlay = true：显示在动作栏
                );

            }
            return;
        }

        // Set only after both checks pass; it stays set until a round ends, the fish is cleared or
        // tactical mode is turned off.
        miniGameActive = true;

        BigFishMod.LOGGER.info(
                "[战术钓鱼][客户端] 开始战术小游戏，鱼id={}",
                currentFishId
        );

        // 通知 HUD 开始新一回合
        TacticalFishingHud.onNewRoundFromServer();
    }

}
