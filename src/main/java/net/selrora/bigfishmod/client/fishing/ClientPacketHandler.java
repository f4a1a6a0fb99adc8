/*
 * Applies two server-to-client tactical fishing messages on the client by passing their data to
 * ClientTacticalManager. A set-fish message looks up the fish id in FishContent.DEFINITIONS and
 * stores the computed stats as the current fish. A start message then launches the mini game from
 * those stored stats, so it only has an effect after a set-fish message has been applied and while
 * tactical mode is on. Both handlers return without effect when f_91073_ on the Minecraft instance
 * is null.
 */
package net.selrora.bigfishmod.client.fishing;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.event.FishTacticalCalculator;
import net.selrora.bigfishmod.networking.packet.S2CSetTacticalFishPacket;
import net.selrora.bigfishmod.networking.packet.S2CStartTacticalMiniGamePacket;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * 处理服务端下发的 S2CSetTacticalFishPacket，
     * 把鱼包信息设置到 ClientTacticalManager 中。
     */
    public static void handleSetTacticalFish(S2CSetTacticalFishPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        String fishId = msg.getFishId();
        int level = msg.getLevel();

        FishDefinition def = FishContent.DEFINITIONS.get(fishId);
        FishTacticalStats stats;

        if (def == null) {
            // 防御：客户端没有对应定义，就给一个兜底数值
            stats = new FishTacticalStats(10f, 10f, 10f, 10f, 1.0f);

            BigFishMod.LOGGER.warn(
                    "[战术钓鱼][客户端] 收到战术鱼包，但 FishDefinition 不存在：id={} level={}",
                    fishId, level
            );
        } else {
            // 根据鱼定义和等级计算战术参数
            stats = FishTacticalCalculator.fromDefinitionAndLevel(def, level);
        }

        // 记录当前战术鱼信息
        ClientTacticalManager.setCurrentFish(fishId, stats);

        BigFishMod.LOGGER.info(
                "[战术钓鱼][客户端] 收到战术鱼包：id={} level={}",
                fishId, level
        );
    }

    /**
     * 处理服务端下发的 S2CStartTacticalMiniGamePacket，
     * 触发“开始战术小游戏”。
     */
    public static void handleStartTacticalMiniGame(S2CStartTacticalMiniGamePacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        // 若玩家未开启战术模式，则忽略此包
        if (!ClientTacticalManager.isTactical()) return;

        // 客户端根据当前战术鱼参数执行小游戏初始化
        ClientTacticalManager.startMiniGameForCurrentFish();
    }


}
