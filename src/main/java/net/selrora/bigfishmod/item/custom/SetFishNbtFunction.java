/*
 * Loot function that fills a dropped CustomFishTrophyItem with freshly rolled fish data: a
 * FishLevel and an Attributes compound whose ranges depend on the fishType string. That string
 * comes from the loot table JSON through the nested serializer, which also writes it back out.
 * TYPE ties the function to that serializer.
 */
package net.selrora.bigfishmod.item.custom;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class SetFishNbtFunction extends LootItemConditionalFunction {

    public static final LootItemFunctionType TYPE = new LootItemFunctionType(new SetFishNbtFunction.Serializer());

    private final String fishType;

    protected SetFishNbtFunction(LootItemCondition[] conditions, String fishType) {
        super(conditions);
        this.fishType = fishType;
    }

    /**
     * Builder for loot tables built in code; the given fishType is passed to each function the
     * builder creates.
     */
    public static LootItemConditionalFunction.Builder<?> builder(String fishType) {
        return m_80683_(conditions -> new SetFishNbtFunction(conditions, fishType));
    }

    @Override
    public ItemStack m_7372_(ItemStack stack, LootContext context) {
        // Any other item is returned unchanged.
        if (stack.m_41720_() instanceof CustomFishTrophyItem) {
            CompoundTag fishData = generateFishData(context.m_230907_(), fishType);

            CustomFishTrophyItem.setFishData(stack, fishData);
        }
        return stack;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return TYPE;
    }

    /**
     * Each call rolls new values, so two trophies from the same table differ. Ranges for testfish
     * include StrBase 8-15, StrGrowth from 0.2 up to under 0.6, WeightBase from 0.5 up to under
     * 2.5 and FishLevel 1-50. Unknown types get StrBase 5-14, StrGrowth from 0.1 up to under 0.6
     * and FishLevel 1-30.
     */
    private CompoundTag generateFishData(RandomSource random, String fishType) {
        CompoundTag fishData = new CompoundTag();
        CompoundTag attributes = new CompoundTag();

        // Fisch-spezifische Attribute generieren
        switch (fishType) {
            case "testfish":
                // Beispiel für testfish Attribute
                attributes.m_128350_("StrBase", 8 + random.m_188503_(8));
                attributes.m_128350_("StrGrowth", 0.2f + random.m_188501_() * 0.4f);
                attributes.m_128350_("StamBase", 6 + random.m_188503_(8));
                attributes.m_128350_("StamGrowth", 0.15f + random.m_188501_() * 0.3f);
                attributes.m_128350_("PerceptionBase", 4 + random.m_188503_(10));
                attributes.m_128350_("PerceptionGrowth", 0.25f + random.m_188501_() * 0.35f);
                attributes.m_128350_("LuckBase", 3 + random.m_188503_(12));
                attributes.m_128350_("LuckGrowth", 0.1f + random.m_188501_() * 0.5f);
                attributes.m_128350_("WeightBase", 0.5f + random.m_188501_() * 2.0f);
                attributes.m_128350_("WeightGrowth", 0.1f + random.m_188501_() * 0.3f);

                fishData.m_128405_("FishLevel", 1 + random.m_188503_(50));
                break;

            case "anotherfish":
                break;

            default:
                // Standard-Attribute für unbekannte Fische
                attributes.m_128350_("StrBase", 5 + random.m_188503_(10));
                attributes.m_128350_("StrGrowth", 0.1f + random.m_188501_() * 0.5f);
                fishData.m_128405_("FishLevel", 1 + random.m_188503_(30));
                break;
        }

        // Attributes is stored even when the switch added nothing to it.
        fishData.m_128365_("Attributes", attributes);
        return fishData;
    }

    public static class Serializer extends LootItemConditionalFunction.Serializer<SetFishNbtFunction> {
        @Override
        public SetFishNbtFunction m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            // The JSON must hold a fishType string; no default is supplied.
            String fishType = json.get("fishType").getAsString();
            return new SetFishNbtFunction(conditions, fishType);
        }

        @Override
        public void m_6170_(JsonObject json, SetFishNbtFunction function, JsonSerializationContext context) {
            // The parent writes the conditions first, and fishType is then added in the form the
            // method above reads back.
            super.m_6170_(json, function, context);
            json.addProperty("fishType", function.fishType);
        }
    }
}
