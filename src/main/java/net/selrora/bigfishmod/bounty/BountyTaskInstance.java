/*
 * Holds one generated bounty task as an immutable record, with nested Target and Reward records
 * for what must be handed in and what is paid out. Each of the three records has two matching
 * serial forms: a network buffer form (write/read) and a CompoundTag form (toTag/fromTag). The
 * compact constructors replace nulls with default ids, empty strings or empty lists, so code
 * reading any instance does not need to null-check these fields. Factory methods build the
 * placeholder empty and fallback tasks, and toLogString renders a task as multi-line text.
 */
package net.selrora.bigfishmod.bounty;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * 由生成器生成的任务实例。
 *
 * <p>保存生成后的结果：描述、星级、目标、奖励以及相关的显示和结算数据。</p>
 */
public record BountyTaskInstance(
        ResourceLocation instanceId,
        ResourceLocation categoryId,
        ResourceLocation bountyTypeId,
        String descriptionEntryId,
        String title,
        String description,
        int star,
        int targetPoints,
        int rewardPoints,
        List<Target> targets,
        List<Reward> rewards
) {
    /**
     * Whichever path builds a task (read, fromTag, the factories or direct calls), these defaults
     * apply. star, targetPoints and rewardPoints are stored as given, with no clamping.
     */
    public BountyTaskInstance {
        if (instanceId == null) instanceId = ResourceLocation.fromNamespaceAndPath("bigfishmod", "generated/missing_instance");
        if (categoryId == null) categoryId = ResourceLocation.fromNamespaceAndPath("bigfishmod", "missing_category");
        if (bountyTypeId == null) bountyTypeId = ResourceLocation.fromNamespaceAndPath("bigfishmod", "fishing_item");
        if (descriptionEntryId == null) descriptionEntryId = "";
        if (title == null) title = "";
        if (description == null) description = "";
        if (targets == null) {
            targets = List.of();
        } else {
            // List.copyOf gives an unmodifiable copy, so later changes to the caller's list do not
            // reach this task. It also throws on null elements, so a list containing null fails
            // here.
            targets = List.copyOf(targets);
        }

        if (rewards == null) {
            rewards = List.of();
        } else {
            rewards = List.copyOf(rewards);
        }
    }

    /**
     * A task counts as empty if either test holds: star 0 or below, or category bigfishmod:empty.
     * createEmptyTask meets both. createFallbackTask (star 1, category fallback) and the
     * missing_category default meet neither.
     */
    public boolean isEmptyTask() {
        return star <= 0 || categoryId.equals(ResourceLocation.fromNamespaceAndPath("bigfishmod", "empty"));
    }

    /**
     * read consumes the fields in exactly this order, so any field added, removed or reordered
     * here must change there too.
     */
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130085_(instanceId);
        buffer.m_130085_(categoryId);
        buffer.m_130085_(bountyTypeId);
        buffer.m_130070_(descriptionEntryId);
        buffer.m_130070_(title);
        buffer.m_130070_(description);
        buffer.m_130130_(star);
        buffer.m_130130_(targetPoints);
        buffer.m_130130_(rewardPoints);
        // Each list is preceded by its size so read knows how many elements follow. With two
        // targets and one reward, the stream holds 2, two target blocks, then 1 and one reward
        // block.
        buffer.m_130130_(targets.size());
        for (Target target : targets) {
            target.write(buffer);
        }

        buffer.m_130130_(rewards.size());
        for (Reward reward : rewards) {
            reward.write(buffer);
        }
    }

    public static BountyTaskInstance read(FriendlyByteBuf buffer) {
        ResourceLocation instanceId = buffer.m_130281_();
        ResourceLocation categoryId = buffer.m_130281_();
        ResourceLocation bountyTypeId = buffer.m_130281_();
        String descriptionEntryId = buffer.m_130277_();
        String title = buffer.m_130277_();
        String description = buffer.m_130277_();
        int star = buffer.m_130242_();
        int targetPoints = buffer.m_130242_();
        int rewardPoints = buffer.m_130242_();

        // The element count comes from the buffer, and the loop runs that many times, each reading
        // one Target.
        int targetSize = buffer.m_130242_();
        List<Target> targets = new ArrayList<>();
        for (int i = 0; i < targetSize; i++) {
            targets.add(Target.read(buffer));
        }

        int rewardSize = buffer.m_130242_();
        List<Reward> rewards = new ArrayList<>();
        for (int i = 0; i < rewardSize; i++) {
            rewards.add(Reward.read(buffer));
        }
        // The constructor turns these ArrayLists into unmodifiable copies.
        return new BountyTaskInstance(
                instanceId,
                categoryId,
                bountyTypeId,
                descriptionEntryId,
                title,
                description,
                star,
                targetPoints,
                rewardPoints,
                targets,
                rewards
        );

    }

    /**
     * Ids are stored as their string form and parsed back by readResourceLocation in fromTag. The
     * key names here must match the ones fromTag looks up.
     */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("InstanceId", instanceId.toString());
        tag.m_128359_("CategoryId", categoryId.toString());
        tag.m_128359_("BountyTypeId", bountyTypeId.toString());
        tag.m_128359_("DescriptionEntryId", descriptionEntryId);
        tag.m_128359_("Title", title);
        tag.m_128359_("Description", description);
        tag.m_128405_("Star", star);
        tag.m_128405_("TargetPoints", targetPoints);
        tag.m_128405_("RewardPoints", rewardPoints);

        ListTag targetList = new ListTag();
        for (Target target : targets) {
            targetList.add(target.toTag());
        }
        tag.m_128365_("Targets", targetList);

        ListTag rewardList = new ListTag();
        for (Reward reward : rewards) {
            rewardList.add(reward.toTag());
        }
        tag.m_128365_("Rewards", rewardList);

        return tag;
    }

    /**
     * The three id fallbacks match the constructor's null defaults, so a missing or unparsable id
     * gives the same result as a null one.
     */
    public static BountyTaskInstance fromTag(CompoundTag tag) {
        ResourceLocation instanceId = readResourceLocation(tag, "InstanceId", ResourceLocation.fromNamespaceAndPath("bigfishmod", "generated/missing_instance"));
        ResourceLocation categoryId = readResourceLocation(tag, "CategoryId", ResourceLocation.fromNamespaceAndPath("bigfishmod", "missing_category"));
        ResourceLocation bountyTypeId = readResourceLocation(tag, "BountyTypeId", ResourceLocation.fromNamespaceAndPath("bigfishmod", "fishing_item"));
        String descriptionEntryId = tag.m_128461_("DescriptionEntryId");
        String title = tag.m_128461_("Title");
        String description = tag.m_128461_("Description");
        int star = tag.m_128451_("Star");
        int targetPoints = tag.m_128451_("TargetPoints");
        int rewardPoints = tag.m_128451_("RewardPoints");

        List<Target> targets = new ArrayList<>();
        // A missing or differently typed "Targets" entry leaves the list empty rather than
        // failing.
        if (tag.m_128425_("Targets", Tag.TAG_LIST)) {
            // Compound elements are asked for, so each element can be passed to Target.fromTag.
            ListTag targetList = tag.m_128437_("Targets", Tag.TAG_COMPOUND);
            for (int i = 0; i < targetList.size(); i++) {
                targets.add(Target.fromTag(targetList.m_128728_(i)));
            }
        }

        List<Reward> rewards = new ArrayList<>();
        if (tag.m_128425_("Rewards", Tag.TAG_LIST)) {
            ListTag rewardList = tag.m_128437_("Rewards", Tag.TAG_COMPOUND);
            for (int i = 0; i < rewardList.size(); i++) {
                rewards.add(Reward.fromTag(rewardList.m_128728_(i)));
            }
        }
        return new BountyTaskInstance(
                instanceId,
                categoryId,
                bountyTypeId,
                descriptionEntryId,
                title,
                description,
                star,
                targetPoints,
                rewardPoints,
                targets,
                rewards
        );
    }

    /**
     * Star 0 and the empty category make isEmptyTask true for this task. The title and description
     * fields carry these key strings as they are.
     */
    public static BountyTaskInstance createEmptyTask() {
        return new BountyTaskInstance(
                ResourceLocation.fromNamespaceAndPath("bigfishmod", "generated/empty"),
                ResourceLocation.fromNamespaceAndPath("bigfishmod", "empty"),
                ResourceLocation.fromNamespaceAndPath("bigfishmod", "fishing_item"),
                "empty",
                "gui.bigfishmod.bounty_board.empty_title",
                "gui.bigfishmod.bounty_board.empty_desc",
                0,
                0,
                0,
                List.of(),
                List.of()
        );
    }

    /**
     * Star and both point values are 1 with no targets or rewards, so isEmptyTask is false even
     * though nothing can be handed in.
     */
    public static BountyTaskInstance createFallbackTask() {
        return new BountyTaskInstance(
                ResourceLocation.fromNamespaceAndPath("bigfishmod", "generated/fallback"),
                ResourceLocation.fromNamespaceAndPath("bigfishmod", "fallback"),
                ResourceLocation.fromNamespaceAndPath("bigfishmod", "fishing_item"),
                "fallback",
                "gui.bigfishmod.bounty_board.fallback_title",
                "gui.bigfishmod.bounty_board.fallback_desc",
                1,
                1,
                1,
                List.of(),
                List.of()
        );
    }

    /**
     * Returns the fallback in two cases: when the key is absent, and when the parse call returns
     * null for the stored string.
     */
    private static ResourceLocation readResourceLocation(CompoundTag tag, String key, ResourceLocation fallback) {
        if (!tag.m_128441_(key)) {
            return fallback;
        }

        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_(key));
        return id == null ? fallback : id;
    }

    /**
     * The leading newline starts the block on its own line when appended after other text. Fish
     * requirements are not printed, so two targets differing only in that look the same here.
     */
    public String toLogString() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n========== Generated Bounty ==========\n");
        builder.append("Instance: ").append(instanceId).append("\n");
        builder.append("Category: ").append(categoryId).append("\n");
        builder.append("BountyType: ").append(bountyTypeId).append("\n");
        builder.append("Description Entry: ").append(descriptionEntryId).append("\n");
        builder.append("Title: ").append(title).append("\n");
        builder.append("Description: ").append(description).append("\n");
        builder.append("Star: ").append(star).append("\n");
        builder.append("Target Points: ").append(targetPoints).append("\n");
        builder.append("Reward Points: ").append(rewardPoints).append("\n");
        builder.append("Targets:\n");
        for (Target target : targets) {
            builder.append("  - ").append(target.type()).append(" | ").append(target.itemId()).append(" x").append(target.count()).append("\n");
        }

        builder.append("Rewards:\n");
        for (Reward reward : rewards) {
            builder.append("  - ").append(reward.itemId()).append(" x").append(reward.count()).append("\n");
        }

        builder.append("======================================");
        return builder.toString();
    }

    /**
     * The fish requirement is optional. An empty one is normalized to null so that write, toTag
     * and stableKey all treat it the same as having none.
     */
    public record Target(String type, ResourceLocation itemId, int count, @Nullable BountyFishRequirement fishRequirement) {
        private static final String TAG_TYPE = "Type";
        private static final String TAG_ITEM_ID = "ItemId";
        private static final String TAG_COUNT = "Count";
        private static final String TAG_FISH_REQUIREMENT = "FishRequirement";

        /**
         * A null or blank type becomes item_count. count is raised to at least 1, so 0 or -5 both
         * become 1.
         */
        public Target {
            if (type == null || type.isBlank()) {
                type = "item_count";
            }
            if (itemId == null) {
                itemId = ResourceLocation.fromNamespaceAndPath("minecraft", "air");
            }
            count = Math.max(1, count);
            if (fishRequirement != null && fishRequirement.isEmpty()) {
                fishRequirement = null;
            }
        }

        /**
         * Shorthand for a target with no fish requirement.
         */
        public Target(String type, ResourceLocation itemId, int count) {
            this(type, itemId, count, null);
        }

        public void write(FriendlyByteBuf buffer) {
            buffer.m_130070_(type);
            buffer.m_130085_(itemId);
            // Unlike the list sizes in the outer write, count goes through writeInt, and read must
            // use readInt to match.
            buffer.writeInt(count);
            boolean hasFish = fishRequirement != null && !fishRequirement.isEmpty();
            // The boolean flag tells read whether a requirement block follows. It is false for
            // both null and empty requirements.
            buffer.writeBoolean(hasFish);
            if (hasFish) {
                fishRequirement.write(buffer);
            }
        }

        public static Target read(FriendlyByteBuf buffer) {
            String type = buffer.m_130277_();
            ResourceLocation itemId = buffer.m_130281_();
            int count = buffer.readInt();
            BountyFishRequirement fishRequirement = null;
            if (buffer.readBoolean()) {
                fishRequirement = BountyFishRequirement.read(buffer);
            }

            return new Target(type, itemId, count, fishRequirement);
        }

        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_(TAG_TYPE, type);
            tag.m_128359_(TAG_ITEM_ID, itemId.toString());
            tag.m_128405_(TAG_COUNT, count);
            if (fishRequirement != null && !fishRequirement.isEmpty()) {
                tag.m_128365_(TAG_FISH_REQUIREMENT, fishRequirement.toTag());
            }
            return tag;
        }

        /**
         * A missing Type string is replaced by item_count in the constructor, and a missing ItemId
         * falls back to minecraft:air.
         */
        public static Target fromTag(CompoundTag tag) {
            String type = tag.m_128461_(TAG_TYPE);
            ResourceLocation itemId = readResourceLocation(tag, TAG_ITEM_ID, ResourceLocation.fromNamespaceAndPath("minecraft", "air"));
            int count = tag.m_128451_(TAG_COUNT);
            BountyFishRequirement fishRequirement = null;
            // A value of any other type under this key is ignored and the target has no fish
            // requirement.
            if (tag.m_128425_(TAG_FISH_REQUIREMENT, Tag.TAG_COMPOUND)) {
                fishRequirement = BountyFishRequirement.fromTag(tag.m_128469_(TAG_FISH_REQUIREMENT));
            }

            return new Target(type, itemId, count, fishRequirement);
        }

        /**
         * Count is left out of the key, so targets differing only in count share a key. For a
         * plain cod target of type item_count the key is item_count|minecraft:cod|normal. Targets
         * with a fish requirement use that requirement's own key in place of normal.
         */
        public String stableKey() {
            return type + "|" + itemId + "|" + (fishRequirement == null ? "normal" : fishRequirement.stableKey());
        }
    }

    /**
     * Null item ids become minecraft:air, and counts below 1 become 1.
     */
    public record Reward(ResourceLocation itemId, int count) {
        public Reward {
            if (itemId == null) {
                itemId = ResourceLocation.fromNamespaceAndPath("minecraft", "air");
            }
            count = Math.max(1, count);
        }

        public void write(FriendlyByteBuf buffer) {
            buffer.m_130085_(itemId);
            buffer.m_130130_(count);
        }

        /**
         * Java evaluates arguments left to right, so the id is read before the count, the same
         * order write uses.
         */
        public static Reward read(FriendlyByteBuf buffer) {
            return new Reward(buffer.m_130281_(), buffer.m_130242_());
        }

        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("ItemId", itemId.toString());
            tag.m_128405_("Count", count);
            return tag;
        }

        /**
         * The count is clamped here and again in the constructor; either way it ends up at least
         * 1.
         */
        public static Reward fromTag(CompoundTag tag) {
            return new Reward(
                    readResourceLocation(tag, "ItemId", ResourceLocation.fromNamespaceAndPath("minecraft", "air")),
                    Math.max(1, tag.m_128451_("Count"))
            );
        }
    }
}
