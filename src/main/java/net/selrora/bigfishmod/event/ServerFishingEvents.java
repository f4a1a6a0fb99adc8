/*
 * Hooks the tactical fishing flow into Forge server events. When a fishing hook owned by a server
 * player enters a level, a random fish id and level are rolled, stored against the hook's entity
 * id through ServerTacticalFishingData.putHook, and sent to that player. At the end of each server
 * tick, ServerTacticalFishingData is asked to check every level for bites that are due. When
 * vanilla reports a catch on a hook that still has tactical data, the vanilla loot is cancelled,
 * because the reward comes from ServerTacticalFishingData.markReelSuccess instead.
 */
package net.selrora.bigfishmod.event;

import java.util.ArrayList;
import java.util.List;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.S2CSetTacticalFishPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bigfishmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerFishingEvents {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Tactical data lives only on the server, so client-side copies of the hook are ignored.
        if (event.getLevel().isClientSide()) return;

        Entity entity = event.getEntity();
        if (entity instanceof FishingHook hook) {
            Player owner = hook.getPlayerOwner();
            // Hooks without a server-player owner get no tactical data and fish the vanilla way.
            if (owner instanceof ServerPlayer serverPlayer) {
                // 生成要咬的鱼种和等级
                String fishId = pickFishId(serverPlayer);
                int level = pickFishLevel(serverPlayer);

                BigFishMod.LOGGER.info("[战术钓鱼][服务端] 玩家={} 浮漂ID={} 生成战术鱼：id={} 等级={}",
                        serverPlayer.getGameProfile().getName(),
                        hook.getId(),
                        fishId,
                        level);

                // The data is stored before the packet is sent, so the server already knows the
                // hook by the time the client learns its fish.
                ServerTacticalFishingData.putHook(hook, fishId, level, serverPlayer);
                BigFishNetwork.sendToPlayer(
                        new S2CSetTacticalFishPacket(fishId, level),
                        serverPlayer
                );


                return;
            }
        }

    }
    @SubscribeEvent
    public static void onItemFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        FishingHook hook = event.getHookEntity();
        if (hook == null) return;

        int hookId = hook.getId();
        // peek leaves the entry in place; this handler never removes it, and a hook with no entry
        // keeps its vanilla loot.
        ServerTacticalFishingData.TacticalHookData data = ServerTacticalFishingData.peek(hookId);
        if (data == null) {
            // 不是战术浮漂，直接交给原版逻辑
            return;
        }

        // 战术流程：取消原版奖励，走我们自定义收杆逻辑
        event.setCanceled(true);
        BigFishMod.LOGGER.info("[战术钓鱼][服务端] ItemFishedEvent：玩家={} hookId={} (奖励已在小游戏结果中发放)",
                serverPlayer.getGameProfile().getName(),
                hookId);
    }
    private static String pickFishId(ServerPlayer player) {
        // 从 FishContent.DEFINITIONS 里随机选一条
        if (FishContent.DEFINITIONS.isEmpty()) {
            // The reward step later finds no definition for this id in the empty map, so such a
            // catch yields no target fish.
            return "archer_fish"; // 兜底
        }
        // Copying the key set gives index access for a uniform pick, so every definition has the
        // same chance.
        List<String> ids = new ArrayList<>(FishContent.DEFINITIONS.keySet());
        RandomSource rand = player.getRandom();
        return ids.get(rand.nextInt(ids.size()));
    }

    private static int pickFishLevel(ServerPlayer player) {
        RandomSource rand = player.getRandom();
        // 20% 小鱼 / 60% 中鱼 / 20% 大鱼 的分布
        int maxLevel;
        int level;
        float roll = rand.nextFloat();
        if (roll < 0.2f) {
            // Small fish: maxLevel is 15 to 30 and level is 1 to maxLevel.
            maxLevel = 15 + rand.nextInt(16);
            level = 1 + rand.nextInt(maxLevel);
        } else if (roll < 0.8f) {
            maxLevel = 25 + rand.nextInt(16);
            // Medium fish: e.g. maxLevel 25 gives nextInt(5), so the level is 20 to 24; maxLevel
            // 40 gives 20 to 39.
            level = 20 + rand.nextInt(maxLevel - 20);
        } else {
            maxLevel = 40 + rand.nextInt(11);
            // Large fish: maxLevel is 40 to 50 and the level is 30 up to one below maxLevel.
            level = 30 + rand.nextInt(maxLevel - 30);
        }
        // The result never exceeds the maxLevel rolled for its band.
        return Math.min(level, maxLevel);
    }
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires this event in both the START and END phases; acting only at END runs the
        // bite check once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        for (ServerLevel level : server.getAllLevels()) {
            ServerTacticalFishingData.serverTick(level);
        }
    }
}
