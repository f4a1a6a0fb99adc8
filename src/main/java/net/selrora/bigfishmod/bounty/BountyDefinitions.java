package net.selrora.bigfishmod.bounty;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Immutable data shapes for bounty configuration: global star settings, categories that refer to
 * target, reward and description pools by id, and the weighted entries inside each pool.
 */
public final class BountyDefinitions {
    private BountyDefinitions() {
    }

    public record IntRange(int min, int max) {
        /**
         * Example: on the range (1, 5), 7 becomes 5 and -2 becomes 1. If min is greater than max,
         * the result is always min, because max is applied last.
         */
        public int clamp(int value) {
            return Math.max(min, Math.min(max, value));
        }
    }

    public record DoubleRange(double min, double max) {
    }

    //全局设置
    public record GlobalSettings(
            Map<Integer, IntRange> starPoints,
            Map<Integer, Map<Integer, Integer>> boardLevelStarWeight,
            DoubleRange defaultRewardScale) {
    }

    /**
     * The targetPools, rewardPools and descriptionPool fields hold pool ids rather than pool
     * objects, and pickWeight weights this category against others in a random pick.
     */
    public record Category(
            //类别id     //  悬赏类型id   //  类型   //  最低悬赏板等级
            ResourceLocation id, ResourceLocation bountyTypeId, String type, int minBoardLevel,
            //目标列表     //赏金列表     //描述池
            List<ResourceLocation> targetPools, List<ResourceLocation> rewardPools, ResourceLocation descriptionPool,
            //目标数量范围     //赏金数量范围    //目标点数缩放
            IntRange targetCount, IntRange rewardCount, DoubleRange targetPointScale,
            //赏金缩放                   // 分类随机权重
            DoubleRange rewardPointScale, int pickWeight) {
    }

    //目标池
    public record TargetPool(ResourceLocation id, List<TargetEntry> entries) {
    }

    //目标条目池，定义池里单目标条目的数据结构
    public record TargetEntry(
            ResourceLocation itemId,
            int pointCost,
            int pickWeight,
            int minStack,
            int maxStack,
            boolean generateFishRequirement,
            @Nullable ResourceLocation fishId) {
        /**
         * Just returns generateFishRequirement. fishId is nullable, so a fish requirement can be
         * flagged without a specific fish id.
         */
        public boolean isFishRequirementTarget() {
            return generateFishRequirement;
        }
    }

    //赏金池
    public record RewardPool(ResourceLocation id, List<RewardEntry> entries) {
    }

    //赏金条目池，定义池里单赏金条目的数据结构
    public record RewardEntry(
            ResourceLocation itemId,
            int pointValue,
            int pickWeight,
            int minStack,
            int maxStack) {
    }

    public record DescriptionPool(
            ResourceLocation id,
            String language,
            List<DescriptionEntry> entries) {
    }

    public record DescriptionEntry(
            String id,
            String title,
            String description,
            int weight) {
    }
}
