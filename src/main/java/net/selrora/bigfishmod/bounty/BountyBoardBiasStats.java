/*
 * Counts generated bounties per type and turns those counts into a weight multiplier that pushes
 * each type back toward a fixed target share. recordGenerated feeds totalGenerated and typeCounts,
 * getBalanceMultiplier reads them, reset clears them, and save and load carry both through a
 * CompoundTag.
 */
package net.selrora.bigfishmod.bounty;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class BountyBoardBiasStats {
    private static final String TAG_TOTAL_GENERATED = "TotalGenerated";
    private static final String TAG_TYPE_COUNTS = "TypeCounts";

    // 修正系数上下限：最多把某类悬赏出现概率放大35%或者缩小35%
    private static final double MIN_MULTIPLIER = 0.65;
    private static final double MAX_MULTIPLIER = 1.35;

    // 生成悬赏的总数统计（向上叠加，单纯统计量）
    private int totalGenerated = 0;
    // 单个悬赏类型的统计量
    private final Map<ResourceLocation, Integer> typeCounts = new HashMap<>();

    public void recordGenerated(ResourceLocation bountyTypeId) {
        // A null id is counted as the fishing_item type, so every call adds to both totalGenerated
        // and exactly one per-type count.
        if (bountyTypeId == null) {
            bountyTypeId = defaultFishingType();
        }
        // 记录生成总量数++
        totalGenerated++;
        // 记录单个类型生成总数++
        typeCounts.merge(bountyTypeId, 1, Integer::sum);
    }

    // 修正参数，更新权重
    public double getBalanceMultiplier(ResourceLocation bountyTypeId) {
        if (bountyTypeId == null) {
            return 1.0;
        }

        // 目前没生成任何悬赏，无需计算，返回1.0原倍率就行
        if (totalGenerated <= 0) {
            return 1.0;
        }

        // A type never recorded counts as 0 here.
        int typeCount = typeCounts.getOrDefault(bountyTypeId, 0);
        // 当前类型的生成比例
        double actualRatio = (double) typeCount / totalGenerated;
        // 设置的类型的生成比例
        double expectedRatio = getExpectedRatio(bountyTypeId);
        if (expectedRatio <= 0.0) {
            return 1.0;
        }
        // 当前生成比例过高时抑制，反之放大，本质就是把超额的偏移拉回目标预期
        double multiplier = expectedRatio / Math.max(0.01, actualRatio);
        // 越界拉回上下限
        if (multiplier < MIN_MULTIPLIER) {
            multiplier = MIN_MULTIPLIER;
        }
        if (multiplier > MAX_MULTIPLIER) {
            multiplier = MAX_MULTIPLIER;
        }

        return multiplier;
    }

    /**
     * Fixed target shares. The three named types sum to 1.0, and any other id gets 0.10 on top of
     * that.
     */
    private double getExpectedRatio(ResourceLocation bountyTypeId) {
        ResourceLocation fishing = defaultFishingType();
        ResourceLocation gathering = ResourceLocation.fromNamespaceAndPath("bigfishmod", "gathering");
        ResourceLocation treasure = ResourceLocation.fromNamespaceAndPath("bigfishmod", "treasure");

        // 钓鱼物品45% - 原材料35% - 宝物20%
        if (bountyTypeId.equals(fishing)) {
            return 0.45;
        }
        if (bountyTypeId.equals(gathering)) {
            return 0.35;
        }
        if (bountyTypeId.equals(treasure)) {
            return 0.20;
        }
        // 预留后续更多类型
        return 0.10;
    }

    // 全局重置
    public void reset() {
        totalGenerated = 0;
        typeCounts.clear();
    }

    // 悬赏总数
    public int getTotalGenerated() {
        return totalGenerated;
    }

    // 单类型悬赏数查询
    public int getTypeCount(ResourceLocation bountyTypeId) {
        if (bountyTypeId == null) {
            return 0;
        }
        return typeCounts.getOrDefault(bountyTypeId, 0);
    }

    // 换成记录生成悬赏类型数据的硬盘保存格式==缓存到硬盘存档里
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Counts stored here are keyed by the id's string form, which load parses back into an id.
        tag.m_128405_(TAG_TOTAL_GENERATED, totalGenerated);

        CompoundTag countsTag = new CompoundTag();
        for (Map.Entry<ResourceLocation, Integer> entry : typeCounts.entrySet()) {
            // Negative counts are written as 0.
            countsTag.m_128405_(entry.getKey().toString(), Math.max(0, entry.getValue()));
        }
        tag.m_128365_(TAG_TYPE_COUNTS, countsTag);
        return tag;
    }

    // 读取保存的悬赏类型数据，这里也是和硬盘搞交互
    public void load(CompoundTag tag) {
        // Negative stored values are loaded as 0. The map is cleared before reading, so no counts
        // from before the load survive.
        totalGenerated = Math.max(0, tag.m_128451_(TAG_TOTAL_GENERATED));
        typeCounts.clear();

        if (!tag.m_128441_(TAG_TYPE_COUNTS)) {
            return;
        }

        CompoundTag countsTag = tag.m_128469_(TAG_TYPE_COUNTS);
        for (String key : countsTag.m_128431_()) {
            ResourceLocation id = ResourceLocation.m_135820_(key);
            // Keys that give no id are skipped rather than failing the whole load.
            if (id == null) {
                continue;
            }
            typeCounts.put(id, Math.max(0, countsTag.m_128451_(key)));
        }
    }

    // 日志输出用的字符串
    public String toLogString() {
        return "BountyBoardBiasStats{" +
                "totalGenerated=" + totalGenerated +
                ", typeCounts=" + typeCounts +
                '}';
    }

    private static ResourceLocation defaultFishingType() {
        return ResourceLocation.fromNamespaceAndPath(
                "bigfishmod",
                "fishing_item"
        );
    }
}
