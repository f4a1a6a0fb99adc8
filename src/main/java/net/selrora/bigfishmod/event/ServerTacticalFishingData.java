/*
 * Holds the server-side state of tactical fishing, keyed by fishing hook entity id, and drives it
 * from cast to outcome. putHook records the fish, level, owner and a bite time derived from the
 * rod's Lure and Luck of the Sea. serverTick runs per level each tick and, once that time passes,
 * flags the mini-game as started and tells the owner's client to begin it. The result then arrives
 * as markReelSuccess, which removes the entry and drops vanilla fishing loot plus a generated
 * target-fish item and experience, or as markReelFailed, which removes the entry and discards the
 * hook. Both outcome methods remove with remove(key, value) on a ConcurrentHashMap, so at most one
 * of them acts on a given entry.
 */
package net.selrora.bigfishmod.event;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.S2CStartTacticalMiniGamePacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerTacticalFishingData {

    // 浮漂ID -> 战术鱼数据
    private static final Map<Integer, TacticalHookData> HOOK_DATA = new ConcurrentHashMap<>();

    /**
     * Per-hook record. fishId, level and ownerId are fixed at creation; biteGameTime is filled in
     * by putHook and miniGameStarted by serverTick.
     */
    public static class TacticalHookData {
        public final String fishId;
        public final int level;
        public final UUID ownerId;
        public long biteGameTime;           // 触发咬钩的游戏时间（tick）
        /**
         * Set once by serverTick when the bite time passes; markReelSuccess refuses entries where
         * it is still false.
         */
        public boolean miniGameStarted = false;
        public boolean miniGameSuccess = false;

        public TacticalHookData(String fishId, int level, UUID ownerId) {
            this.fishId = fishId;
            this.level = level;
            this.ownerId = ownerId;
        }
    }

    /* ==================== 外部调用：记录钩子 ==================== */

    public static void putHook(FishingHook hook, String fishId, int level, ServerPlayer owner) {
        // The entity id is the map key, so it must match the id later passed to markReelSuccess or
        // markReelFailed.
        int hookId = hook.getId();
        TacticalHookData data = new TacticalHookData(fishId, level, owner.getUUID());

        // 关键：根据玩家运气/引诱附魔随机一个等待时间（tick）
        ServerLevel levelWorld = owner.serverLevel();
        long now = levelWorld.getGameTime();
        int wait = computeWaitTicks(owner);            // 40~200
        // Stored as absolute game time of the owner's level; serverTick compares it with the game
        // time of the level where it finds the hook.
        data.biteGameTime = now + wait;

        // put replaces any earlier entry under the same id.
        HOOK_DATA.put(hookId, data);

        BigFishMod.LOGGER.info("[战术钓鱼][服务端] 记录战术鱼数据：hookId={} fishId={} level={} owner={} biteAfter={}ticks",
                hookId, fishId, level, owner.getGameProfile().getName(), wait);
    }

    /**
     * 简化版咬钩时间计算：
     * 基础 80~240 tick（约 4～12 秒），受 Luck / Lure 影响
     */
    private static int computeWaitTicks(ServerPlayer player) {
        RandomSource rand = player.getRandom();

        // nextInt(160) is 0 to 159, so the base wait is 80 to 239 ticks before enchantments.
        int base = 80 + rand.nextInt(160); // 80~239

        ItemStack rod = player.getMainHandItem();
        // The off hand is used only when it holds a rod and the main hand does not. If neither
        // hand holds a rod, the main-hand stack is still read for enchantments.
        if (!(rod.getItem() instanceof FishingRodItem)) {
            ItemStack off = player.getOffhandItem();
            if (off.getItem() instanceof FishingRodItem) {
                rod = off;
            }
        }

        int lure = EnchantmentHelper.getFishingSpeedBonus(rod);   // 引诱：等级越高咬钩越快
        if (lure > 0) {
            // Each Lure level removes 30 ticks and each Luck of the Sea level removes 10.
            base -= lure * 30;
        }
        int luck = EnchantmentHelper.getFishingLuckBonus(rod);    // 海之眷顾：也略微缩短等待
        if (luck > 0) {
            base -= luck * 10;
        }

        // E.g. base 150 with Lure III and Luck of the Sea II gives 150 - 90 - 20 = 40. Base 100
        // with Lure III gives 10, which is raised to 40, and an unenchanted base of 239 is lowered
        // to 200.
        return Mth.clamp(base, 40, 200); // 2s~10s 区间保护
    }

    /* ==================== 收杆成功：发奖励 + 给经验 ==================== */

    public static void markReelSuccess(ServerPlayer player, int hookId) {
        TacticalHookData data = HOOK_DATA.get(hookId);
        if (data == null) {
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 收到战术收杆包：玩家={} hookId={}，但未找到对应战术鱼记录。",
                    player.getGameProfile().getName(), hookId);
            return;
        }
        // A result is accepted only from the hook's owner and only after serverTick has started
        // the mini-game, so a result sent before the bite is ignored and the entry is kept.
        if (!player.getUUID().equals(data.ownerId) || !data.miniGameStarted) {
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 收到战术收杆包：玩家={} hookId={}，但该浮漂不属于该玩家或小游戏尚未开始。",
                    player.getGameProfile().getName(), hookId);
            return;
        }
        // Conditional removal succeeds for only one caller holding this same entry, so a repeated
        // or racing success or failure cannot pay out twice.
        if (!HOOK_DATA.remove(hookId, data)) {
            return;
        }

        ServerLevel level = player.serverLevel();
        Entity e = level.getEntity(hookId);
        // The entry is already removed at this point, so a hook that vanished before the result
        // arrived yields no reward and no retry.
        if (!(e instanceof FishingHook hook)) {
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 收到战术收杆包：玩家={} hookId={}，但世界中找不到该浮漂实体。",
                    player.getGameProfile().getName(), hookId);
            return;
        }

        BigFishMod.LOGGER.info("[战术钓鱼][服务端] 收到战术收杆包：玩家={} hookId={} 标记为成功，战术鱼={} 等级={}",
                player.getGameProfile().getName(),
                hookId,
                data.fishId,
                data.level);

        // === 发放普通钓鱼奖励 ===
        LootDataManager lootData = level.getServer().getLootData();
        LootTable fishingTable = lootData.getLootTable(BuiltInLootTables.FISHING);

        ItemStack rod = player.getMainHandItem();
        // Unlike computeWaitTicks, a player with no rod in either hand passes EMPTY as the loot
        // tool.
        if (!(rod.getItem() instanceof FishingRodItem)) {
            rod = player.getOffhandItem();
            if (!(rod.getItem() instanceof FishingRodItem)) {
                rod = ItemStack.EMPTY;
            }
        }

        // The parameters mirror a vanilla catch: the origin and this-entity are the hook, the
        // killer is the player, and the player's luck feeds the table.
        LootParams.Builder paramsBuilder = new LootParams.Builder(level)
                .withParameter(LootContextParams.ORIGIN, hook.position())
                .withParameter(LootContextParams.TOOL, rod)
                .withParameter(LootContextParams.THIS_ENTITY, hook)
                .withParameter(LootContextParams.KILLER_ENTITY, player)
                .withLuck(player.getLuck());

        LootParams params = paramsBuilder.create(LootContextParamSets.FISHING);
        List<ItemStack> drops = fishingTable.getRandomItems(params);

        for (ItemStack stack : drops) {
            spawnFishingItem(level, player, hook, stack);
        }

        // === 额外发放目标鱼奖励 ===
        ItemStack targetReward = createTargetFishReward(level, data.fishId, data.level);
        if (!targetReward.isEmpty()) {  // 检查是否成功生成物品
            BigFishMod.LOGGER.info("[DEBUG] 准备发放目标鱼，发放前NBT检查：{}", targetReward.getTag());
            spawnFishingItem(level, player, hook, targetReward);
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 额外奖励目标鱼：{} (Lv.{}) x1 已发放。",
                    data.fishId, data.level);
        } else {
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 未能生成目标鱼奖励，fishId={} level={}", data.fishId, data.level);
        }


        // === 给点经验 ===
        int xp = level.random.nextInt(6) + 1;
        // nextInt(6) + 1 gives 1 to 6 experience points.
        player.giveExperiencePoints(xp);

        BigFishMod.LOGGER.info("[战术钓鱼][服务端] 战术小游戏成功，发放战利品：普通掉落={} 个，额外目标鱼={} (Lv.{})，经验={}",
                drops.size(), data.fishId, data.level, xp);
    }

    private static void spawnFishingItem(ServerLevel level, ServerPlayer player, FishingHook hook, ItemStack stack) {
        // Empty stacks are skipped rather than spawned as empty item entities.
        if (stack.isEmpty()) return;

        double x = hook.getX();
        double y = hook.getY();
        double z = hook.getZ();

        ItemEntity itemEntity = new ItemEntity(level, x, y, z, stack);
        double dx = player.getX() - x;
        // The target point is half a block above the player's feet.
        double dy = player.getY() + 0.5 - y;
        double dz = player.getZ() - z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        double speed = 0.1;
        // Velocity is a tenth of the offset, plus an upward boost that grows with the square root
        // of the distance. E.g. for a player 16 blocks away at the hook's height: dx = 1.6, dy =
        // 0.05 + sqrt(16.01) * 0.03 ≈ 0.17.
        itemEntity.setDeltaMovement(dx * speed, dy * speed + Math.sqrt(dist) * 0.03, dz * speed);

        level.addFreshEntity(itemEntity);
    }

    /* ==================== 基础访问 & clean 包装 ==================== */

    public static TacticalHookData get(int hookId) {
        // Reads without removing, exactly like peek.
        return HOOK_DATA.get(hookId);
    }

    @Nullable
    public static TacticalHookData consume(int hookId) {
        // Removes and returns the entry, or null when the id has no entry.
        return HOOK_DATA.remove(hookId);
    }

    @Nullable
    public static TacticalHookData peek(int hookId) {
        return HOOK_DATA.get(hookId);
    }

    public static void remove(int hookId) {
        // Unconditional removal, unlike the value-checked removal in the outcome methods.
        HOOK_DATA.remove(hookId);
    }
    /**
     * 根据鱼种ID和等级生成目标奖励物品
     */
    private static ItemStack createTargetFishReward(ServerLevel level, String fishId, int currentLevel) {
        // 先尝试以鱼种ID本身作为物品ID
        ResourceLocation idPlain = ResourceLocation.fromNamespaceAndPath("bigfishmod", fishId);

        // 其次尝试带 _item 后缀的物品ID
        ResourceLocation idWithItem = ResourceLocation.fromNamespaceAndPath("bigfishmod", fishId + "_item");

        // The plain id is tried first, and the _item id only when the registry gives null or air,
        // so when both are registered the plain one wins.
        Item item = ForgeRegistries.ITEMS.getValue(idPlain);
        if (item == null || item == Items.AIR) {
            item = ForgeRegistries.ITEMS.getValue(idWithItem);
        }

        if (item != null && item != Items.AIR) {
            ItemStack stack = new ItemStack(item);

            // 最大等级：当前等级 + 随机数(1-10等级)
            int clampedLevel = Mth.clamp(currentLevel, 1, AbstractCustomFish.ABSOLUTE_MAX_LEVEL);  // 确保currentLevel在1-50之间
            RandomSource rand = level.getRandom();
            int extra = 1 + rand.nextInt(10);  // 增加随机的鱼等级 1-10
            // extra is 1 to 10 above the clamped level. E.g. level 12 with extra 3 gives 15; level
            // 45 with extra 8 gives 53, which the check below caps at ABSOLUTE_MAX_LEVEL.
            int maxLevel = clampedLevel + extra;

            // 确保 maxLevel 不超过 50
            if (maxLevel > AbstractCustomFish.ABSOLUTE_MAX_LEVEL) {
                maxLevel = AbstractCustomFish.ABSOLUTE_MAX_LEVEL;
            }

            // 确保 maxLevel 不小于 clampedLevel
            if (maxLevel < clampedLevel) {
                maxLevel = clampedLevel;
            }

            // 获取鱼定义和属性预设
            FishDefinition definition = FishContent.DEFINITIONS.get(fishId);
            // The definition is checked only after an item is found, so a missing item and a
            // missing definition both end in EMPTY, which the caller logs as no target reward.
            if (definition == null) {
                BigFishMod.LOGGER.warn("[战术钓鱼][服务端] 找不到鱼定义：fishId={}", fishId);
                return ItemStack.EMPTY;
            }

            FishAttributePreset preset = definition.attributes();
            if (preset == null) {
                BigFishMod.LOGGER.warn("[战术钓鱼][服务端] 鱼定义缺少属性预设：fishId={}", fishId);
                return ItemStack.EMPTY;
            }

            // 创建属性NBT
            CompoundTag attributes = new CompoundTag();

            // 力量属性
            float strBase = FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
            // Each of the five stats gets a base value and a per-level growth, each drawn between
            // that stat's min and max in the preset.
            float strGrowth = FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);
            attributes.putFloat("StrBase", strBase);
            attributes.putFloat("StrGrowth", strGrowth);

            // 耐力属性
            float stamBase = FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
            float stamGrowth = FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);
            attributes.putFloat("StamBase", stamBase);
            attributes.putFloat("StamGrowth", stamGrowth);

            // 感知属性
            float perceptionBase = FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
            float perceptionGrowth = FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);
            attributes.putFloat("PerceptionBase", perceptionBase);
            attributes.putFloat("PerceptionGrowth", perceptionGrowth);

            float luckBase = FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
            float luckGrowth = FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);
            attributes.putFloat("LuckBase", luckBase);
            attributes.putFloat("LuckGrowth", luckGrowth);

            float weightBase = FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
            float weightGrowth = FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);
            attributes.putFloat("WeightBase", weightBase);
            attributes.putFloat("WeightGrowth", weightGrowth);

            // 使用CustomFishTrophyItem的静态方法来设置鱼数据
            if (item instanceof CustomFishTrophyItem) {
                // The trophy item's own setter stores the level, cap and attributes. Other items
                // get FishLevel, FishMaxLevel, Attributes and FishType written directly on their
                // tag instead.
                CustomFishTrophyItem.setFishData(stack, clampedLevel, maxLevel, attributes);

                BigFishMod.LOGGER.info("[战术钓鱼][服务端] 目标鱼奖励生成成功：{} Lv.{}/{} Str={}+{}/Lv Stam={}+{}/Lv Weight={}+{}/Lv",
                        fishId, clampedLevel, maxLevel,
                        strBase, strGrowth, stamBase, stamGrowth, weightBase, weightGrowth);
            } else {
                // 对于非CustomFishTrophyItem的通用物品处理
                CompoundTag tag = stack.getOrCreateTag();
                tag.putInt("FishLevel", clampedLevel);
                tag.putInt("FishMaxLevel", maxLevel);
                tag.put("Attributes", attributes);
                tag.putString("FishType", fishId);

                BigFishMod.LOGGER.info("[战术钓鱼][服务端] 目标鱼奖励生成成功（非CustomFishTrophyItem）：{} Lv.{}/{}",
                        fishId, clampedLevel, maxLevel);
            }

            return stack;
        }

        BigFishMod.LOGGER.warn("[战术钓鱼][服务端] 目标鱼奖励生成失败：找不到物品，fishId={}", fishId);
        return ItemStack.EMPTY;
    }
    public static void serverTick(ServerLevel level) {
        // Each level's own game time is used, so a hook is only judged against the level in which
        // it is found.
        long time = level.getGameTime();

        for (Map.Entry<Integer, TacticalHookData> entry : HOOK_DATA.entrySet()) {
            int hookId = entry.getKey();
            TacticalHookData data = entry.getValue();

            // Started entries are skipped, so the start packet goes out at most once per entry.
            if (data.miniGameStarted) continue; // 已经触发过了

            Entity e = level.getEntity(hookId);
            // Entries whose hook is not a FishingHook in this level are skipped, including entries
            // whose hook is gone. serverTick itself removes nothing from the map.
            if (!(e instanceof FishingHook hook)) continue;

            if (time >= data.biteGameTime) {
                // The flag is set before the owner lookup, so an offline owner leaves the
                // mini-game marked as started with no packet sent, and it is never re-sent.
                data.miniGameStarted = true;

                ServerPlayer owner = level.getServer().getPlayerList().getPlayer(data.ownerId);
                if (owner != null) {
                    BigFishMod.LOGGER.info("[战术钓鱼][服务端] 自定义计时器触发咬钩：玩家={} hookId={} fishId={} level={}",
                            owner.getGameProfile().getName(), hookId, data.fishId, data.level);

                    // 通知客户端：“开始摇杆小游戏”
                    BigFishNetwork.sendToPlayer(
                            new S2CStartTacticalMiniGamePacket(),
                            owner
                    );
                }
            }
        }
    }
    public static void markReelFailed(ServerPlayer player, int hookId) {
        TacticalHookData data = HOOK_DATA.get(hookId);
        if (data == null) {
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 收到战术失败包：玩家={} hookId={}，但未找到对应战术鱼记录。",
                    player.getGameProfile().getName(), hookId);
            return;
        }
        // Unlike the success path, failure does not require the mini-game to have started, so the
        // owner can end the catch before the bite.
        if (!player.getUUID().equals(data.ownerId)) {
            BigFishMod.LOGGER.info("[战术钓鱼][服务端] 收到战术失败包：玩家={} hookId={}，但该浮漂不属于该玩家。",
                    player.getGameProfile().getName(), hookId);
            return;
        }
        // The same conditional removal as on success means a failure and a success for one entry
        // cannot both take effect.
        if (!HOOK_DATA.remove(hookId, data)) {
            return;
        }

        BigFishMod.LOGGER.info("[战术钓鱼][服务端] 战术小游戏失败：玩家={} hookId={} fishId={} level={}",
                player.getGameProfile().getName(), hookId, data.fishId, data.level);

        // 简单处理：把浮漂删掉，相当于“脱钩”，不给任何奖励。
        ServerLevel level = player.serverLevel();
        Entity e = level.getEntity(hookId);
        // The hook is discarded when it is still present, and no loot or experience is given.
        if (e != null) {
            e.discard();
        }
    }

}
