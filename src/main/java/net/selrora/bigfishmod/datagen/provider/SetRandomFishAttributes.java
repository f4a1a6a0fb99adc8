/*
 * Rolls a random level, a maximum level and ten attribute values for a fish item when it comes out
 * of a loot table, and writes them into the stack's tag. The item's registry path, with "_item"
 * removed, selects a FishDefinition. The definition's attribute preset, or the default preset,
 * supplies the min and max range for each drawn float. The Serializer rebuilds the function from
 * its conditions alone, and randomAttributes gives data generation a builder. Items without a
 * matching definition pass through unchanged.
 */
package net.selrora.bigfishmod.datagen.provider;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public class SetRandomFishAttributes extends LootItemConditionalFunction {

    protected SetRandomFishAttributes(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    public LootItemFunctionType m_7162_() {
        // This returns the type registered in ModLootFunctions, so that registration must exist
        // before any loot table using this function loads.
        return ModLootFunctions.SET_RANDOM_FISH_ATTRIBUTES.get();
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        // If the item has no registry key, the stack is returned untouched.
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) return stack;

        // replace removes every "_item" in the path, not just a trailing one; for example,
        // "bass_item" gives the id "bass".
        String fishId = itemId.m_135815_().replace("_item", "");
        FishDefinition def = FishContent.DEFINITIONS.get(fishId);
        if (def == null) return stack;

        // A definition with null attributes falls back to the default preset, so every matched
        // fish still gets all ten values.
        FishAttributePreset preset = def.attributes() != null ? def.attributes() : FishAttributePreset.DEFAULT;
        RandomSource rand = context.m_230907_();
        // All writes below go into this tag on the given stack, so the returned stack is the same
        // object, now modified.
        CompoundTag tag = stack.m_41784_();

        // The roll picks a tier: below 0.2 (20%) is low, below 0.8 (60%) is middle, and the rest
        // (20%) is high.
        float roll = rand.m_188501_();
        int maxLevel, level;
        if (roll < 0.2F) {
            // In the low tier, maxLevel is 15 to 30 and level is 1 to maxLevel; for example, with
            // maxLevel 20, level is 1 to 20.
            maxLevel = 15 + rand.m_188503_(16);
            level = 1 + rand.m_188503_(maxLevel);
        } else if (roll < 0.8F) {
            // In the middle tier, maxLevel is 25 to 40 and level is 20 to maxLevel minus 1; the
            // bound maxLevel - 20 is at least 5, so nextInt stays positive.
            maxLevel = 25 + rand.m_188503_(16);
            level = 20 + rand.m_188503_(maxLevel - 20);
        } else {
            // In the high tier, maxLevel is 40 to 50 and level is 30 to maxLevel minus 1, with a
            // bound of at least 10.
            maxLevel = 40 + rand.m_188503_(11);
            level = 30 + rand.m_188503_(maxLevel - 30);
        }
        // The clamp keeps the invariant that level never exceeds maxLevel, whatever the tier
        // ranges are.
        level = Math.min(level, maxLevel);

        // Each of the five stats gets a base and a growth value, drawn separately from the
        // preset's ranges. The key strings are the stored format, so renaming one leaves existing
        // stacks under the old name.
        CompoundTag attributes = new CompoundTag();
        attributes.m_128350_("StrBase", randomRange(rand, preset.strengthMin, preset.strengthMax));
        attributes.m_128350_("StrGrowth", randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax));
        attributes.m_128350_("StamBase", randomRange(rand, preset.staminaMin, preset.staminaMax));
        attributes.m_128350_("StamGrowth", randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax));
        attributes.m_128350_("PerceptionBase", randomRange(rand, preset.perceptionMin, preset.perceptionMax));
        attributes.m_128350_("PerceptionGrowth", randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax));
        attributes.m_128350_("LuckBase", randomRange(rand, preset.luckMin, preset.luckMax));
        attributes.m_128350_("LuckGrowth", randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax));
        attributes.m_128350_("WeightBase", randomRange(rand, preset.weightMin, preset.weightMax));
        attributes.m_128350_("WeightGrowth", randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax));

        // Any earlier Attributes, FishLevel, FishMaxLevel or FishType on the stack is overwritten,
        // not merged.
        tag.m_128365_("Attributes", attributes);
        tag.m_128405_("FishLevel", level);
        tag.m_128405_("FishMaxLevel", maxLevel);
        tag.m_128359_("FishType", fishId);

        return stack;
    }

    private float randomRange(RandomSource rand, float min, float max) {
        // Returns a uniform value from min up to max; for example, min 2, max 6 and a draw of 0.25
        // give 3.0. If min is greater than max, the result still falls between the two.
        return min + rand.m_188501_() * (max - min);
    }

    /**
     * Data generation attaches this builder to loot entries; the function needs no settings beyond
     * its conditions.
     */
    public static LootItemConditionalFunction.Builder<?> randomAttributes() {
        return m_80683_(SetRandomFishAttributes::new);
    }

    /**
     * Only the conditions are written and read, so the loot-table JSON carries no fields specific
     * to this function.
     */
    public static class Serializer extends LootItemConditionalFunction.Serializer<SetRandomFishAttributes> {
        @Override public SetRandomFishAttributes m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            return new SetRandomFishAttributes(conditions);
        }

        @Override public void m_6170_(JsonObject json, SetRandomFishAttributes function, JsonSerializationContext context) {
            super.m_6170_(json, function, context);
        }
    }
}
