/*
 * Fish bucket that keeps a fish-type string and adds the caught fish's stats to the vanilla bucket
 * tooltip. Stats are only shown when the stack's tag has both FishLevel and Attributes. Each stat
 * is its base value plus its growth value times (level − 1). Weight uses a precision that depends
 * on its size, the other stats use one decimal, and the level also picks one of ten growth-stage
 * translation keys.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MobBucketItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;

public class CustomFishBucket extends MobBucketItem {

    /**
     * Set once in the constructor and only read through getCustomFishType; the tooltip does not
     * use it.
     */
    private String fishType;

    public CustomFishBucket(
            String fishType,
            Supplier<? extends EntityType<?>> entityTypeSupplier,
            Supplier<? extends Fluid> fluid,
            Supplier<? extends SoundEvent> sound,
            Properties properties) {
        super(entityTypeSupplier, fluid, sound, properties);
        this.fishType = fishType;
    }

    public String getCustomFishType() {
        return this.fishType;
    }

    // 添加属性显示
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // The vanilla bucket lines come first, and the fish stats are appended after them.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        if (stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            // Both keys must be present; otherwise only the vanilla tooltip is shown.
            if (tag.m_128441_("FishLevel") && tag.m_128441_("Attributes")) {
                int fishLevel = tag.m_128451_("FishLevel");
                // A missing FishMaxLevel reads as 0, and missing attribute floats read as 0 as
                // well.
                int maxLevel = tag.m_128451_("FishMaxLevel");
                CompoundTag attributes = tag.m_128469_("Attributes");

                // 计算重量
                float weightBase = attributes.m_128457_("WeightBase");
                float weightGrowth = attributes.m_128457_("WeightGrowth");
                // Level 1 gives the base weight. For example, base 0.5, growth 0.1 and level 6
                // give 0.5 + 0.1 × 5 = 1.0, which prints as "1.00".
                float weight = weightBase + (weightGrowth * (fishLevel - 1));

// 显示等级和生长阶段在同一行
                MutableComponent levelLine = Component.m_237113_("");
                // Level and max level, then the translated stage name, are combined into one line
                // split by " | ".
                levelLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.level", fishLevel, maxLevel)
                        .m_130940_(ChatFormatting.GRAY));
                levelLine.m_130946_(" | ");

// 生长阶段
                levelLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.size_stage",
                                Component.m_237115_(getStageName(fishLevel)))
                        .m_130940_(ChatFormatting.BLUE));

                tooltipComponents.add(levelLine);

// 显示重量（根据数值大小调整格式）
                String weightStr = formatWeight(weight);
                tooltipComponents.add(Component.m_237110_("tooltip.bigfishmod.weight", weightStr)
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));

// 计算并显示力量和体力
                float strength = attributes.m_128457_("StrBase") + attributes.m_128457_("StrGrowth") * (fishLevel - 1);
                float stamina = attributes.m_128457_("StamBase") + attributes.m_128457_("StamGrowth") * (fishLevel - 1);

// 力量和体力在同一行
                MutableComponent statsLine1 = Component.m_237113_("");
                statsLine1.m_7220_(Component.m_237110_("tooltip.bigfishmod.strength", String.format("%.1f", strength))
                        .m_130940_(ChatFormatting.RED));
                statsLine1.m_130946_(" | ");
                statsLine1.m_7220_(Component.m_237110_("tooltip.bigfishmod.stamina", String.format("%.1f", stamina))
                        .m_130940_(ChatFormatting.GREEN));

                tooltipComponents.add(statsLine1);

// 显示感知和幸运
                float perception = attributes.m_128457_("PerceptionBase") + attributes.m_128457_("PerceptionGrowth") * (fishLevel - 1);
                float luck = attributes.m_128457_("LuckBase") + attributes.m_128457_("LuckGrowth") * (fishLevel - 1);

                MutableComponent statsLine2 = Component.m_237113_("");
                statsLine2.m_7220_(Component.m_237110_("tooltip.bigfishmod.perception", String.format("%.1f", perception))
                        .m_130940_(ChatFormatting.AQUA));
                statsLine2.m_130946_(" | ");
                statsLine2.m_7220_(Component.m_237110_("tooltip.bigfishmod.luck", String.format("%.1f", luck))
                        .m_130940_(ChatFormatting.GOLD));

                tooltipComponents.add(statsLine2);
            }
        }
    }

    /**
     * Lighter weights get more decimals. For example, 0.005 prints as "0.0050", 0.05 as "0.050", 5
     * as "5.00", and 250 as "250.0". Negative values fall into the first branch.
     */
    private String formatWeight(float weight) {
        // 根据重量大小选择合适的格式
        if (weight < 0.01f) {
            return String.format("%.4f", weight);
        } else if (weight < 0.1f) {
            return String.format("%.3f", weight);
        } else if (weight < 1f) {
            return String.format("%.3f", weight);
        } else if (weight < 10f) {
            return String.format("%.2f", weight);
        } else if (weight < 100f) {
            return String.format("%.2f", weight);
        } else {
            return String.format("%.1f", weight);
        }
    }

    private String getStageName(int level) {
        // 获取对应阶段的键名
        int stage = Math.min(level / 5, 9);
        String[] stageKeys = {
                "stage.bigfishmod.baby",
                "stage.bigfishmod.seedling",
                "stage.bigfishmod.juvenile",
                "stage.bigfishmod.young",
                "stage.bigfishmod.adult",
                "stage.bigfishmod.prime",
                "stage.bigfishmod.mature",
                "stage.bigfishmod.rare",
                "stage.bigfishmod.epic",
                "stage.bigfishmod.legend"
        };
        // Returns a translation key; the caller wraps it in a translatable component.
        return stageKeys[stage];
    }
}
