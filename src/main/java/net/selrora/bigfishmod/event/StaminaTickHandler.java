/*
 * Restores stamina passively on the server. Each player's END-phase ticks are counted per UUID.
 * Every twentieth tick, the stamina capability gains 4 points if the player is fishing or holding
 * a FishingRodItem, and 8 points otherwise. The new value is then sent to that player. Recovery is
 * skipped when stamina is already at max or when ServerTacticalTracker.shouldBlockRecover returns
 * true. The static counter map is shared by both handlers, and onPlayerLogout clears it together
 * with the tracker's entry.
 */
package net.selrora.bigfishmod.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.capabilities.PlayerStamina;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.S2CSyncStaminaPacket;
import net.selrora.bigfishmod.networking.packet.ServerTacticalTracker;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.FishingRodItem;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 耐力被动恢复事件处理器 - 每 20 tick 恢复 4 或 8 点耐力
 */
@Mod.EventBusSubscriber(modid = "bigfishmod")
public class StaminaTickHandler {

    // 每次恢复的耐力值（固定值，不绑定最大耐力）
    private static final int NORMAL_RECOVER_RATE = 4;  // 正常恢复：4点/秒
    private static final int FAST_RECOVER_RATE = 8;    // 非战斗状态：8点/秒
    
    // 每隔 20 tick（1秒）恢复一次
    private static final int TICKS_PER_RECOVER = 20;
    
    // 每个玩家的 tick 计数器
    private static final Map<UUID, Integer> playerTickCounters = new HashMap<>();
    
    // 全局 tick 计数器
    private static int tickCounter = 0;

    /**
     * 监听玩家 Tick 事件
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 仅在 END 阶段执行，避免重复处理
        if (event.phase != TickEvent.Phase.END) return;
        
        // 仅在服务端执行
        if (!(event.player instanceof ServerPlayer serverPlayer)) return;

        UUID playerUUID = serverPlayer.m_20148_();
        
        // 增加该玩家的 tick 计数
        int counter = playerTickCounters.getOrDefault(playerUUID, 0) + 1;
        
        // 检查是否达到恢复间隔
        if (counter < TICKS_PER_RECOVER) {
            playerTickCounters.put(playerUUID, counter);
            return;
        }
        
        // 重置计数器
        playerTickCounters.put(playerUUID, 0);

        // The counter is already reset by this point. So a full bar, a blocked recovery or an
        // absent capability still uses up the interval, and the next attempt comes 20 ticks later.
        serverPlayer.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(stamina -> {
            int current = stamina.getStamina();
            int max = stamina.getMaxStamina();

            // 如果已经满耐力，跳过
            if (current >= max) return;

            // 检查是否在恢复缓冲期内（BLOCK 策略）
            if (ServerTacticalTracker.shouldBlockRecover(playerUUID)) {
                BigFishMod.LOGGER.debug("[耐力恢复] 玩家 {} 在恢复缓冲期内，跳过恢复", 
                    serverPlayer.m_7755_().getString());
                return;
            }

            // 判断战斗状态：正在钓鱼 或 手持钓竿 → 正常恢复
            boolean isFishing = serverPlayer.f_36083_ != null;
            // Either held-item check finding a FishingRodItem selects the slower rate, as does a
            // non-null f_36083_, even if nothing else is happening.
            boolean holdingRod = serverPlayer.m_21205_().m_41720_() instanceof FishingRodItem 
                              || serverPlayer.m_21206_().m_41720_() instanceof FishingRodItem;

            int recoverAmount;
            if (isFishing || holdingRod) {
                recoverAmount = NORMAL_RECOVER_RATE;  // 钓鱼中：正常恢复（4点/秒）
            } else {
                recoverAmount = FAST_RECOVER_RATE;  // 非战斗状态：快速恢复（8点/秒）
            }

            // 应用恢复
            stamina.addStamina(recoverAmount);
            
            // Stamina is read back after addStamina rather than computed as current +
            // recoverAmount. This way the log and the sync packet show whatever addStamina
            // actually stored.
            BigFishMod.LOGGER.debug("[耐力恢复] 玩家 {} 恢复 {} 点耐力（当前：{}/{}）", 
                serverPlayer.m_7755_().getString(), recoverAmount, stamina.getStamina(), max);

            // 同步到客户端
            BigFishNetwork.sendToPlayer(
                new S2CSyncStaminaPacket(stamina.getStamina(), stamina.getMaxStamina()),
                serverPlayer
            );
        });
    }
    
    /**
     * 玩家退出时清理计数器
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            UUID playerUUID = serverPlayer.m_20148_();
            // Both per-player stores are cleared here, so the tick counter restarts from 0 when
            // the same UUID logs in again.
            ServerTacticalTracker.clearPlayer(playerUUID);
            playerTickCounters.remove(playerUUID);
        }
    }
}
