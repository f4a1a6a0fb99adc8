/*
 * Turns fish item stacks into ledger records and manages per-fish reward stages. A stack qualifies
 * when it is one of three fish item classes, carries FishLevel and Attributes, and lacks the
 * BigFishRecorded flag. recordIfNeeded then derives level, weight and ratio, appends an entry to
 * the player's FishLedgerSavedData and only then marks the stack. The ratio, a 0 to 100 score of
 * weight against the species' reachable range, drives both the stages claimable from the best
 * record and the preview tags that fillPreviewData writes onto a ledger item.
 */
package net.selrora.bigfishmod.ledger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.item.custom.CustomFishBucket;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.selrora.bigfishmod.item.custom.WoodenMobBucketItem;
import net.selrora.bigfishmod.ledger.reward.LedgerRewardGenerator;
import net.selrora.bigfishmod.ledger.reward.LedgerRewardTextHelper;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.LedgerRewardNoticeS2CPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class FishLedgerManager {
    public static final String TAG_RECORDED = "BigFishRecorded";
    public static final String TAG_LEDGER_PREVIEW = "LedgerPreview";
    public static final String TAG_PREVIEW_RECENT = "RecentRecords";
    public static final String TAG_PREVIEW_BEST = "BestRecords";

    /**
     * Ascending thresholds on the ratio percentage; getHighestClaimableStage keeps the last match
     * while iterating, so it relies on this order.
     */
    public static final int[] REWARD_STAGES = new int[] {20, 40, 60, 80, 90, 95, 100};

    /**
     * At most three decimals with trailing zeros dropped: 1.23456 becomes 1.235 and 2.0 becomes 2.
     */
    private static final DecimalFormat WEIGHT_FORMAT = new DecimalFormat("0.###");

    private FishLedgerManager() {
    }

    /**
     * Only these three item classes can be recorded; resolveFishType checks the same classes,
     * otherwise a recordable stack would get a null type and be rejected.
     */
    public static boolean isRecordableFish(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }

        Item item = stack.m_41720_();
        return item instanceof CustomFishBucket
                || item instanceof WoodenMobBucketItem
                || item instanceof CustomFishTrophyItem;
    }

    public static boolean hasFishData(ItemStack stack) {
        if (!stack.m_41782_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        // Both keys must be present; resolveLevel and resolveWeight fall back to 1 and 0.0 when
        // they are not.
        return tag != null && tag.m_128441_("FishLevel") && tag.m_128441_("Attributes");
    }

    public static boolean isRecorded(ItemStack stack) {
        if (!stack.m_41782_()) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_(TAG_RECORDED);
    }

    /**
     * The flag lives on the stack itself, so a recorded fish stays skipped on later pickups.
     */
    public static void markRecorded(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128379_(TAG_RECORDED, true);
    }

    @Nullable
    public static String resolveFishType(ItemStack stack) {
        Item item = stack.m_41720_();

        if (item instanceof CustomFishBucket fishBucket) {
            return fishBucket.getCustomFishType();
        }
        if (item instanceof WoodenMobBucketItem woodenBucket) {
            return woodenBucket.getCustomFishType();
        }
        if (item instanceof CustomFishTrophyItem trophyItem) {
            return trophyItem.getCustomFishType();
        }

        return null;
    }

    public static int resolveLevel(ItemStack stack) {
        if (!hasFishData(stack)) {
            return 1;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return 1;
        }

        // Stored levels below 1 are clamped up to 1.
        return Math.max(1, tag.m_128451_("FishLevel"));
    }

    public static double resolveWeight(ItemStack stack) {
        if (!hasFishData(stack)) {
            return 0.0D;
        }

        CompoundTag tag = stack.m_41783_();
        if (tag == null) {
            return 0.0D;
        }

        int level = tag.m_128451_("FishLevel");
        CompoundTag attributes = tag.m_128469_("Attributes");
        double weightBase = attributes.m_128459_("WeightBase");
        double weightGrowth = attributes.m_128459_("WeightGrowth");
        // Weight grows linearly from level 1: WeightBase 2.0, WeightGrowth 0.5 and FishLevel 5
        // give 2.0 + 0.5 * 4 = 4.0; a level of 1 or below gives the base alone.
        return weightBase + weightGrowth * Math.max(0, level - 1);
    }

    public static int resolveRatio(ItemStack stack) {
        String fishType = resolveFishType(stack);
        if (fishType == null) {
            return 0;
        }
        double weight = resolveWeight(stack);
        return resolveRatio(fishType, weight);
    }

    public static int resolveRatio(String fishType, double weight) {
        if (fishType == null || fishType.isBlank()) {
            return 0;
        }
        
        FishDefinition def = FishContent.DEFINITIONS.get(fishType);
        if (def == null || def.attributes() == null) {
            return 0;
        }

        FishAttributePreset preset = def.attributes();

        // 计算该鱼种可达到的最小与最大体重
        double globalMinWeight = preset.weightMin;
        // The upper bound adds 49 growth steps to the largest base, which matches resolveWeight's
        // (level - 1) factor at level 50.
        double globalMaxWeight = preset.weightMax + preset.weightGrowthMax * 49.0;

        // A zero or inverted span would divide by zero or flip the sign, so such species always
        // score 0.
        if (globalMaxWeight <= globalMinWeight) {
            return 0;
        }

        // 当前体重对于游戏可达到的极限体重的比例/倍率转百分数
        double ratio = ((weight - globalMinWeight) / (globalMaxWeight - globalMinWeight)) * 100.0;
        // Example: min 1.0, max 11.0 and weight 6.0 give (5 / 10) * 100 = 50; weights outside the
        // range clamp here to 0 or 100.
        ratio = Math.max(0.0, Math.min(100.0, ratio));

        // The epsilon keeps a value like 79.99999999 from flooring to 79 instead of 80, which
        // matters because REWARD_STAGES are compared exactly against these integers.
        return (int) Math.floor(ratio + 1.0E-6);
    }

    /**
     * Rejects non-fish, stacks without data, stacks already marked and blank types before any
     * saved data is touched; returns true only when a record was added.
     */
    public static boolean recordIfNeeded(ServerPlayer player, ItemStack stack) {
        if (!isRecordableFish(stack)) {
            return false;
        }

        if (!hasFishData(stack)) {
            return false;
        }

        if (isRecorded(stack)) {
            return false;
        }

        String fishType = resolveFishType(stack);
        if (fishType == null || fishType.isBlank()) {
            return false;
        }

        int level = resolveLevel(stack);
        double weight = resolveWeight(stack);
        int ratio = resolveRatio(stack);
        // Wall-clock milliseconds, later rendered by formatTimestamp.
        long timestamp = System.currentTimeMillis();

        FishLedgerSavedData savedData = FishLedgerSavedData.get(player.m_284548_());
        FishLedgerSavedData.PlayerLedger ledger = savedData.getOrCreateLedger(player.m_20148_());
        ledger.addRecord(new FishLedgerSavedData.RecordEntry(fishType, level, weight, ratio, timestamp));
        savedData.m_77762_();

        // Marking comes after the record is stored, so a stack that failed any check above stays
        // unmarked and can still be recorded later.
        markRecorded(stack);
        return true;
    }

    /**
     * Returns the largest stage the ratio reaches that is not yet claimed, or 0; ratio 85 with 20
     * and 40 claimed gives 80. getClaimedRewardStages also creates an empty set for an unseen fish
     * type.
     */
    public static int getHighestClaimableStage(ServerLevel level, UUID ownerUUID, String fishType, int ratio) {
        FishLedgerSavedData savedData = FishLedgerSavedData.get(level);
        FishLedgerSavedData.PlayerLedger ledger = savedData.getLedger(ownerUUID);
        if (ledger == null) {
            return 0;
        }

        Set<Integer> claimed = ledger.getClaimedRewardStages(fishType);
        int bestStage = 0;

        for (int stage : REWARD_STAGES) {
            if (ratio >= stage && !claimed.contains(stage)) {
                bestStage = stage;
            }
        }

        return bestStage;
    }

    /**
     * The stage argument is an upper limit: every unclaimed stage up to both it and the ratio of
     * the stored best record is granted in one call, each with its own rewards and notice packet.
     * The ratio is recomputed from the best weight, not read from the entry. With best ratio 65,
     * stage 60 and nothing claimed, stages 20, 40 and 60 are all granted.
     */
    public static boolean claimRewardStage(ServerPlayer player, UUID ownerUUID, String fishType, int stage) {
        FishLedgerSavedData savedData = FishLedgerSavedData.get(player.m_284548_());
        FishLedgerSavedData.PlayerLedger ledger = savedData.getLedger(ownerUUID);
        if (ledger == null) {
            return false;
        }

        FishLedgerSavedData.RecordEntry bestEntry = ledger.getBestRecords().get(fishType);
        if (bestEntry == null) {
            return false;
        }

        int ratio = resolveRatio(bestEntry.fishType(), bestEntry.weight());
        if (ratio < stage) {
            return false;
        }

        Set<Integer> claimed = ledger.getClaimedRewardStages(fishType);
        boolean changed = false;
        for (int rewardStage : REWARD_STAGES) {
            if (rewardStage <= stage && rewardStage <= ratio && !claimed.contains(rewardStage)) {
                // The stage goes into the live set owned by the ledger before rewards are handed
                // out, so it counts as claimed in memory at once.
                claimed.add(rewardStage);

                // 发放奖励并给出奖励提示
                List<ItemStack> rewards = LedgerRewardGenerator.generateRewards(rewardStage, player.m_217043_());
                // Each reward is copied before the first call; when that call returns false,
                // another fresh copy goes through the second call.
                for (ItemStack stack : rewards) {
                    boolean added = player.m_36356_(stack.m_41777_());
                    if (!added) {
                        player.m_36176_(stack.m_41777_(), false);
                    }
                }

                Component text = LedgerRewardTextHelper.buildRewardText(rewards);
                BigFishNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new LedgerRewardNoticeS2CPacket(text)
                );

                changed = true;
            }
        }

        if (changed) {
            savedData.m_77762_();
        }

        return changed;
    }

    /**
     * Builds a new LedgerPreview compound on every call and replaces the old one, so no stale
     * entries remain; an owner with no ledger gets two empty lists. Recent entries always carry
     * RewardVisible false and stage 0; only best records get a reward stage.
     */
    public static void fillPreviewData(ItemStack ledgerStack, UUID ownerUUID, ServerLevel level) {
        CompoundTag rootTag = ledgerStack.m_41784_();
        FishLedgerSavedData savedData = FishLedgerSavedData.get(level);
        FishLedgerSavedData.PlayerLedger ledger = savedData.getLedger(ownerUUID);

        CompoundTag previewTag = new CompoundTag();
        ListTag recentList = new ListTag();
        ListTag bestList = new ListTag();

        if (ledger != null) {
            for (FishLedgerSavedData.RecordEntry entry : ledger.getRecentRecords()) {
                int ratio = resolveRatio(entry.fishType(), entry.weight());
                recentList.add(toPreviewTag(entry, ratio, false, 0));
            }

            // The best list follows HashMap iteration order, so it has no defined ordering.
            for (FishLedgerSavedData.RecordEntry entry : ledger.getBestRecords().values()) {
                int ratio = resolveRatio(entry.fishType(), entry.weight());
                int rewardStage = getHighestClaimableStage(level, ownerUUID, entry.fishType(), ratio);
                boolean rewardVisible = rewardStage > 0;
                bestList.add(toPreviewTag(entry, ratio, rewardVisible, rewardStage));
            }
        }

        previewTag.m_128365_(TAG_PREVIEW_RECENT, recentList);
        previewTag.m_128365_(TAG_PREVIEW_BEST, bestList);
        rootTag.m_128365_(TAG_LEDGER_PREVIEW, previewTag);
    }

    private static CompoundTag toPreviewTag(
            FishLedgerSavedData.RecordEntry entry,
            int ratio,
            boolean rewardVisible,
            int rewardStage
    ) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("FishType", entry.fishType());
        // Weight is stored twice: as display text with a kg suffix and as the raw double in
        // WeightValue.
        tag.m_128359_("WeightText", formatWeight(entry.weight()) + " kg");
        tag.m_128359_("RatioText", ratio + "%");
        tag.m_128359_("TimeText", formatTimestamp(entry.timestamp()));
        tag.m_128347_("WeightValue", entry.weight());
        tag.m_128379_("RewardVisible", rewardVisible);
        tag.m_128405_("RewardStage", rewardStage);
        return tag;
    }

    public static String formatWeight(double weight) {
        return WEIGHT_FORMAT.format(weight);
    }

    public static String formatTimestamp(long timestamp) {
        // A new formatter is built per call; output has minute precision in the JVM's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        return format.format(new Date(timestamp));
    }
}
