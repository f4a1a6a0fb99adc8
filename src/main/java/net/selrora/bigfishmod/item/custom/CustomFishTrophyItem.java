/*
 * Trophy item that keeps a caught fish's level, level cap and stat attributes in its stack tag and
 * reports its model details through FishModelProvider. The two setFishData overloads write the
 * FishLevel, FishMaxLevel and Attributes keys; getFishData and the tooltip read them back, each
 * needing FishLevel and Attributes and defaulting the cap to
 * AbstractCustomFish.ABSOLUTE_MAX_LEVEL. The tooltip derives every stat as base plus growth per
 * level. Stage scales and entity type are looked up on each call in FishContent.DEFINITIONS and
 * FishManager before falling back to constructor values. On the client, a dropped trophy in or
 * touching an item frame nudges itself upward.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.api.FishModelProvider;
import net.selrora.bigfishmod.block.custom.TrophyBaseBlock;
import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class CustomFishTrophyItem extends Item implements FishModelProvider {
    private String fishType; // 可以改为非final以支持更新
    private final ResourceLocation texture;
    private final float[] stageScales;
    private boolean useGeckoModel = false;
    /**
     * Source of the entity type for gecko-model trophies; the plain constructor installs a
     * supplier that always yields null, so getEntityType then falls through to FishManager.
     */
    private Supplier<EntityType<?>> entityTypeSupplier;

    /**
     * Builds a trophy without a gecko model: useGeckoModel stays false and the entity type can
     * only come from the fish type lookup.
     */
    public CustomFishTrophyItem(String fishType, ResourceLocation texture, float[] stageScales, Properties properties) {
        super(properties);
        this.fishType = fishType;
        this.texture = texture;
        this.stageScales = stageScales;
        this.entityTypeSupplier = () -> null;
        this.useGeckoModel = false;
    }

    /**
     * Builds a gecko-model trophy; the supplier is only called from getEntityType, never here, so
     * it is evaluated lazily.
     */
    public CustomFishTrophyItem(String fishType, ResourceLocation texture, float[] stageScales,
                                Supplier<EntityType<?>> entityTypeSupplier, Properties properties) {
        super(properties);
        this.fishType = fishType;
        this.texture = texture;
        this.stageScales = stageScales;
        this.useGeckoModel = true;
        this.entityTypeSupplier = entityTypeSupplier;
    }

    @Override
    public String getFishType() {
        return fishType;
    }

    @Override
    public boolean useGeckoModel() {
        return useGeckoModel;
    }

    @Override
    public ResourceLocation getTextureLocation() {
        return texture;
    }


    /**
     * Ignores the given stack and returns a new stack of one fixed vanilla item on each call.
     */
    public ItemStack getDisplayItem(ItemStack stack) {
        return new ItemStack(Items.f_42527_);
    }

    public ResourceLocation getTexture() {
        return texture;
    }

    public String getCustomFishType() {
        return fishType;
    }

    /**
     * Writes the given tag onto the stack as its tag data; the overload below builds that tag with
     * the FishLevel, FishMaxLevel and Attributes keys that getFishData and the tooltip expect.
     */
    public static void setFishData(ItemStack stack, CompoundTag fishData) {
        stack.m_41751_(fishData.m_6426_());
    }

    public static void setFishData(ItemStack stack, int level, int maxLevel, CompoundTag attributes) {
        CompoundTag fishData = new CompoundTag();
        fishData.m_128405_("FishLevel", level);
        fishData.m_128405_("FishMaxLevel", maxLevel);
        fishData.m_128365_("Attributes", attributes);
        setFishData(stack, fishData);
    }

    /**
     * Returns null unless the stack has a tag with both FishLevel and Attributes. The result uses
     * other key names than storage: FishLevel becomes Level and FishMaxLevel becomes MaxLevelCap,
     * which falls back to AbstractCustomFish.ABSOLUTE_MAX_LEVEL when absent, the same default the
     * tooltip uses.
     */
    public static CompoundTag getFishData(ItemStack stack) {
        if (!stack.m_41782_()) return null;
        CompoundTag tag = stack.m_41783_();
        if (tag.m_128441_("FishLevel") && tag.m_128441_("Attributes")) {
            CompoundTag data = new CompoundTag();
            data.m_128405_("Level", tag.m_128451_("FishLevel"));
            if (tag.m_128441_("FishMaxLevel")) {
                data.m_128405_("MaxLevelCap", tag.m_128451_("FishMaxLevel"));
            } else {
                data.m_128405_("MaxLevelCap", AbstractCustomFish.ABSOLUTE_MAX_LEVEL);
            }
            data.m_128365_("Attributes", tag.m_128469_("Attributes"));
            return data;
        }
        return null;
    }

    /**
     * On the client only, when the dropped item is in or touching an item frame, lifts it by 0.001
     * on each call and returns true; otherwise returns false and leaves the entity alone.
     */
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        if (entity.m_9236_().f_46443_ && isInItemFrame(entity)) {
            entity.m_146884_(entity.m_20182_().m_82520_(0.0, 0.001, 0.0));
            return true;
        }
        return false;
    }

    /**
     * True when the direct ItemFrame check on the entity passes, or when any ItemFrame lies in the
     * entity's bounding box widened by 0.1.
     */
    private boolean isInItemFrame(ItemEntity entity) {
        if (entity.m_19749_() instanceof ItemFrame) return true;
        AABB bb = entity.m_20191_();
        List<ItemFrame> frames = entity.m_9236_().m_45976_(ItemFrame.class, bb.m_82400_(0.1));
        return !frames.isEmpty();
    }

    /**
     * Adds lines only when the tag holds FishLevel and Attributes: level and size stage, weight,
     * strength and stamina, perception and luck, then a display hint.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        if (stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();
            if (tag.m_128441_("FishLevel") && tag.m_128441_("Attributes")) {
                int levelVal = tag.m_128451_("FishLevel");
                int maxLevelVal = tag.m_128441_("FishMaxLevel") ? tag.m_128451_("FishMaxLevel") : AbstractCustomFish.ABSOLUTE_MAX_LEVEL;
                CompoundTag attributes = tag.m_128469_("Attributes");

                float weightBase = attributes.m_128457_("WeightBase");
                float weightGrowth = attributes.m_128457_("WeightGrowth");
                // Each stat is base plus growth for every level above 1: WeightBase 2.0 and
                // WeightGrowth 0.5 at level 5 give 2.0 + 0.5 × 4 = 4.0, shown as 4.00; at level 1
                // only the base counts.
                float weight = weightBase + weightGrowth * (levelVal - 1);

                MutableComponent firstLine = Component.m_237113_("");
                firstLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.level", levelVal, maxLevelVal).m_130940_(ChatFormatting.GRAY));
                firstLine.m_130946_(" | ");
                // The stage name is chosen from the current level, not from the level cap.
                firstLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.size_stage", Component.m_237115_(getStageName(levelVal))).m_130940_(ChatFormatting.BLUE));
                tooltip.add(firstLine);

                String weightStr = formatWeight(weight);
                tooltip.add(Component.m_237110_("tooltip.bigfishmod.weight", weightStr).m_130940_(ChatFormatting.LIGHT_PURPLE));

                float strength = attributes.m_128457_("StrBase") + attributes.m_128457_("StrGrowth") * (levelVal - 1);
                float stamina = attributes.m_128457_("StamBase") + attributes.m_128457_("StamGrowth") * (levelVal - 1);

                MutableComponent secondLine = Component.m_237113_("");
                secondLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.strength", String.format("%.1f", strength)).m_130940_(ChatFormatting.RED));
                secondLine.m_130946_(" | ");
                secondLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.stamina", String.format("%.1f", stamina)).m_130940_(ChatFormatting.GREEN));
                tooltip.add(secondLine);

                float perception = attributes.m_128457_("PerceptionBase") + attributes.m_128457_("PerceptionGrowth") * (levelVal - 1);
                float luck = attributes.m_128457_("LuckBase") + attributes.m_128457_("LuckGrowth") * (levelVal - 1);

                MutableComponent thirdLine = Component.m_237113_("");
                thirdLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.perception", String.format("%.1f", perception)).m_130940_(ChatFormatting.AQUA));
                thirdLine.m_130946_(" | ");
                thirdLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.luck", String.format("%.1f", luck)).m_130940_(ChatFormatting.GOLD));
                tooltip.add(thirdLine);

                tooltip.add(Component.m_237115_("tooltip.bigfishmod.display").m_130940_(ChatFormatting.YELLOW));
            }
        }
    }

    /**
     * Picks decimal places by magnitude so small weights keep their digits: below 0.01 uses four
     * (0.005 gives 0.0050), below 1 three (0.25 gives 0.250), below 100 two (42.5 gives 42.50),
     * otherwise one (150 gives 150.0). String.format follows the default locale, so the decimal
     * separator can vary.
     */
    private String formatWeight(float weight) {
        if (weight < 0.01f) {
            return String.format("%.4f", weight);
        } else if (weight < 0.1f) {
            return String.format("%.3f", weight);
        } else if (weight < 1.0f) {
            return String.format("%.3f", weight);
        } else if (weight < 10.0f) {
            return String.format("%.2f", weight);
        } else if (weight < 100.0f) {
            return String.format("%.2f", weight);
        } else {
            return String.format("%.1f", weight);
        }
    }

    /**
     * Integer division groups five levels per stage: levels 0 to 4 give the first key, level 23
     * gives index 4, and 45 or more is capped at index 9.
     */
    private String getStageName(int level) {
        int stage = Math.min(level / 5, 9);
        String[] keys = {"stage.bigfishmod.baby", "stage.bigfishmod.seedling", "stage.bigfishmod.juvenile",
                "stage.bigfishmod.young", "stage.bigfishmod.adult", "stage.bigfishmod.prime",
                "stage.bigfishmod.mature", "stage.bigfishmod.rare", "stage.bigfishmod.epic", "stage.bigfishmod.legend"};
        return keys[stage];
    }

    /**
     * Returns PASS whether or not the clicked block is a TrophyBaseBlock, so using the item on a
     * block never claims the click here.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState clickedState = level.m_8055_(pos);

        if (clickedState.m_60734_() instanceof TrophyBaseBlock) {
            return InteractionResult.PASS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Prefers the stage scales from this fish type's FishContent definition, unboxed into a fresh
     * array on every call, so a list of 0.5, 1.0, 1.5 becomes a three-element float array; a
     * missing definition or a null or empty list falls back to the constructor array.
     */
    @Override
    public float[] getStageScales() {
        if (fishType != null) {
            FishDefinition def = FishContent.DEFINITIONS.get(fishType);
            if (def != null && def.stageScales() != null && !def.stageScales().isEmpty()) {
                List<Float> list = def.stageScales();
                float[] dynamicScales = new float[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    dynamicScales[i] = list.get(i);
                }
                return dynamicScales;
            }
        }
        return stageScales;
    }

    /**
     * Returns null only when the supplier yields null and fishType is null; with a non-null
     * fishType, whatever FishManager returns is the result.
     */
    @Override
    public EntityType<?> getEntityType() {
        // 1. 优先尝试从供应商获取
        if (entityTypeSupplier != null) {
            EntityType<?> type = entityTypeSupplier.get();
            if (type != null) {
                return type;
            }
        }

        // 2. 从 FishManager 中查找对应的实体
        if (fishType != null) {
            return FishManager.getEntityType(fishType);
        }

        // 3. 兜底：返回 null
        return null;
    }
}
