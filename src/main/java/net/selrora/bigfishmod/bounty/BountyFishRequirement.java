/*
 * Holds optional thresholds that a delivered fish stack has to meet, where a null field means that
 * check is skipped. matches reads the level and the base and growth attributes from the stack's
 * tag, derives each stat, and tests it against the set bounds. toTag with fromTag, and write with
 * read, carry the thresholds through NBT and network buffers. Both readers turn an all-null result
 * into null. stableKey renders the same fields as text.
 */
package net.selrora.bigfishmod.bounty;

import java.util.Locale;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

/**
 * 叉鱼悬赏的细节鱼条件。
 *
 * 这里的字段决定交付一条具体鱼时要满足的内部属性门槛。
 */
public record BountyFishRequirement(
        @Nullable Integer minLevel,
        @Nullable Integer maxLevel,
        @Nullable Double minWeight,
        @Nullable Double minStrength,
        @Nullable Double minStamina,
        @Nullable Double minPerception,
        @Nullable Double minLuck) {
    private static final String MIN_LEVEL = "MinLevel";
    private static final String MAX_LEVEL = "MaxLevel";
    private static final String MIN_WEIGHT = "MinWeight";
    private static final String MIN_STRENGTH = "MinStrength";
    private static final String MIN_STAMINA = "MinStamina";
    private static final String MIN_PERCEPTION = "MinPerception";
    private static final String MIN_LUCK = "MinLuck";
    private static final String TAG_FISH_LEVEL = "FishLevel";
    private static final String TAG_FISH_MAX_LEVEL = "FishMaxLevel";
    private static final String TAG_ATTRIBUTES = "Attributes";
    private static final String ATTR_WEIGHT_BASE = "WeightBase";
    private static final String ATTR_WEIGHT_GROWTH = "WeightGrowth";
    private static final String ATTR_STR_BASE = "StrBase";
    private static final String ATTR_STR_GROWTH = "StrGrowth";
    private static final String ATTR_STAM_BASE = "StamBase";
    private static final String ATTR_STAM_GROWTH = "StamGrowth";
    private static final String ATTR_PERCEPTION_BASE = "PerceptionBase";
    private static final String ATTR_PERCEPTION_GROWTH = "PerceptionGrowth";
    private static final String ATTR_LUCK_BASE = "LuckBase";
    private static final String ATTR_LUCK_GROWTH = "LuckGrowth";

    public boolean isEmpty() {
        // True only when no threshold is set. fromTag and read use this to return null instead of
        // a requirement with no checks.
        return minLevel == null
                && maxLevel == null
                && minWeight == null
                && minStrength == null
                && minStamina == null
                && minPerception == null
                && minLuck == null;
    }

    /**
     * 判断鱼实例是否满足悬赏要求。
     *
     * 缺少等级或属性数据时这里会直接返回 false。
     */
    public boolean matches(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        // A stack without the level or attributes data is rejected outright, even when this
        // requirement is empty.
        if (tag == null || !tag.m_128441_(TAG_FISH_LEVEL) || !tag.m_128441_(TAG_ATTRIBUTES)) {
            return false;
        }

        int level = tag.m_128451_(TAG_FISH_LEVEL);
        int fishMaxLevelCap = tag.m_128441_(TAG_FISH_MAX_LEVEL)
                ? tag.m_128451_(TAG_FISH_MAX_LEVEL)
                : AbstractCustomFish.ABSOLUTE_MAX_LEVEL;
        CompoundTag attributes = tag.m_128469_(TAG_ATTRIBUTES);
        // All five stats are derived before any check runs, each from its own base and growth keys
        // at the fish's level.
        double weight = calculateAttribute(attributes, ATTR_WEIGHT_BASE, ATTR_WEIGHT_GROWTH, level);
        double strength = calculateAttribute(attributes, ATTR_STR_BASE, ATTR_STR_GROWTH, level);
        double stamina = calculateAttribute(attributes, ATTR_STAM_BASE, ATTR_STAM_GROWTH, level);
        double perception = calculateAttribute(attributes, ATTR_PERCEPTION_BASE, ATTR_PERCEPTION_GROWTH, level);
        double luck = calculateAttribute(attributes, ATTR_LUCK_BASE, ATTR_LUCK_GROWTH, level);

        // minLevel and maxLevel are both inclusive: with min 3 and max 5, levels 3, 4 and 5 pass.
        if (minLevel != null && level < minLevel) {
            return false;
        }
        if (maxLevel != null && level > maxLevel) {
            return false;
        }
        if (minWeight != null && weight < minWeight) {
            return false;
        }
        if (minStrength != null && strength < minStrength) {
            return false;
        }
        if (minStamina != null && stamina < minStamina) {
            return false;
        }
        if (minPerception != null && perception < minPerception) {
            return false;
        }
        if (minLuck != null && luck < minLuck) {
            return false;
        }
        return true;
    }

    /**
     * The stat grows linearly from level 1. For example, base 2.0 and growth 0.5 at level 5 give
     * 2.0 + 0.5 * 4 = 4.0. Level 1 or below gives just the base, because the multiplier is floored
     * at 0.
     */
    private static double calculateAttribute(CompoundTag attributes, String baseKey, String growthKey, int level) {
        double base = attributes.m_128457_(baseKey);
        double growth = attributes.m_128457_(growthKey);
        return base + growth * Math.max(0, level - 1);
    }

    /**
     * Only non-null fields are written, so fromTag's presence checks turn the missing keys back
     * into nulls. An empty requirement gives an empty tag.
     */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        if (minLevel != null) {
            tag.m_128405_(MIN_LEVEL, minLevel);
        }
        if (maxLevel != null) {
            tag.m_128405_(MAX_LEVEL, maxLevel);
        }
        if (minWeight != null) {
            tag.m_128347_(MIN_WEIGHT, minWeight);
        }
        if (minStrength != null) {
            tag.m_128347_(MIN_STRENGTH, minStrength);
        }
        if (minStamina != null) {
            tag.m_128347_(MIN_STAMINA, minStamina);
        }
        if (minPerception != null) {
            tag.m_128347_(MIN_PERCEPTION, minPerception);
        }
        if (minLuck != null) {
            tag.m_128347_(MIN_LUCK, minLuck);
        }
        return tag;
    }

    @Nullable
    public static BountyFishRequirement fromTag(@Nullable CompoundTag tag) {
        // A null tag, or one that the first check rejects, gives null.
        if (tag == null || tag.m_128456_()) {
            return null;
        }
        BountyFishRequirement requirement = new BountyFishRequirement(
                tag.m_128441_(MIN_LEVEL) ? tag.m_128451_(MIN_LEVEL) : null,
                tag.m_128441_(MAX_LEVEL) ? tag.m_128451_(MAX_LEVEL) : null,
                tag.m_128441_(MIN_WEIGHT) ? tag.m_128459_(MIN_WEIGHT) : null,
                tag.m_128441_(MIN_STRENGTH) ? tag.m_128459_(MIN_STRENGTH) : null,
                tag.m_128441_(MIN_STAMINA) ? tag.m_128459_(MIN_STAMINA) : null,
                tag.m_128441_(MIN_PERCEPTION) ? tag.m_128459_(MIN_PERCEPTION) : null,
                tag.m_128441_(MIN_LUCK) ? tag.m_128459_(MIN_LUCK) : null
        );
        return requirement.isEmpty() ? null : requirement;
    }

    /**
     * For each field, a presence boolean is written, followed by the value only when it is
     * non-null. read must consume the fields in exactly this order.
     */
    public void write(FriendlyByteBuf buffer) {
        writeNullableInt(buffer, minLevel);
        writeNullableInt(buffer, maxLevel);
        writeNullableDouble(buffer, minWeight);
        writeNullableDouble(buffer, minStrength);
        writeNullableDouble(buffer, minStamina);
        writeNullableDouble(buffer, minPerception);
        writeNullableDouble(buffer, minLuck);
    }

    public static BountyFishRequirement read(FriendlyByteBuf buffer) {
        // Reads the same order that write produces. This returns null when every presence flag was
        // false, even though the method is not marked nullable.
        BountyFishRequirement requirement = new BountyFishRequirement(
                readNullableInt(buffer),
                readNullableInt(buffer),
                readNullableDouble(buffer),
                readNullableDouble(buffer),
                readNullableDouble(buffer),
                readNullableDouble(buffer),
                readNullableDouble(buffer)
        );
        return requirement.isEmpty() ? null : requirement;
    }

    private static void writeNullableInt(FriendlyByteBuf buffer, @Nullable Integer value) {
        buffer.writeBoolean(value != null);
        if (value != null) {
            buffer.writeInt(value);
        }
    }

    @Nullable
    private static Integer readNullableInt(FriendlyByteBuf buffer) {
        return buffer.readBoolean() ? buffer.readInt() : null;
    }

    private static void writeNullableDouble(FriendlyByteBuf buffer, @Nullable Double value) {
        buffer.writeBoolean(value != null);
        if (value != null) {
            buffer.writeDouble(value);
        }
    }

    @Nullable
    private static Double readNullableDouble(FriendlyByteBuf buffer) {
        return buffer.readBoolean() ? buffer.readDouble() : null;
    }

    public String stableKey() {
        // Locale.ROOT keeps the text independent of the default locale, and unset fields print as
        // null. Requirements with equal fields therefore give equal strings.
        return String.format(Locale.ROOT,
                "minLevel=%s;maxLevel=%s;minWeight=%s;minStrength=%s;minStamina=%s;minPerception=%s;minLuck=%s",
                minLevel, maxLevel, minWeight, minStrength, minStamina, minPerception, minLuck);
    }
}
