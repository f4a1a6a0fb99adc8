// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.ApplyBonusCount (1.20.1).
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public class ApplyBonusCount extends LootItemConditionalFunction {
    public static final LootItemFunctionType TYPE = LootItemFunctionType.builtin("apply_bonus", new Serializer());

    private final Enchantment enchantment;
    private final String formula;
    private final int extra;
    private final float probability;
    private final int multiplier;

    ApplyBonusCount(LootItemCondition[] conditions, Enchantment enchantment, String formula, int extra, float probability, int multiplier) {
        super(conditions);
        this.enchantment = enchantment;
        this.formula = formula;
        this.extra = extra;
        this.probability = probability;
        this.multiplier = multiplier;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return TYPE;
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
        int level = tool == null || enchantment == null ? 0 : EnchantmentHelper.m_44843_(enchantment, tool);
        // Returning at level 0 skips every formula here, whereas Minecraft still runs it; for the
        // binomial formula with extra 3 and no enchantment, Minecraft makes 3 trials that can
        // raise the count, while this stub leaves it unchanged.
        if (level <= 0) return stack;
        RandomSource r = context.getRandom();
        int count = stack.m_41613_();
        switch (formula) {
            case "minecraft:binomial_with_bonus_count":
                for (int i = 0; i < level + extra; i++) if (r.m_188501_() < probability) count++;
                break;
            case "minecraft:uniform_bonus_count":
                count += r.m_188503_(multiplier * level + 1);
                break;
            // Any formula id other than the two above falls to the ore-drops rule here, whereas
            // Minecraft rejects an unknown formula id when the JSON is read.
            default:
                int bonus = r.m_188503_(level + 2) - 1;
                count *= Math.max(bonus, 0) + 1;
        }
        stack.m_41764_(count);
        return stack;
    }

    public static LootItemConditionalFunction.Builder<?> addOreBonusCount(Enchantment enchantment) {
        return simpleBuilder(c -> new ApplyBonusCount(c, enchantment, "minecraft:ore_drops", 0, 0, 0));
    }

    public static LootItemConditionalFunction.Builder<?> addBonusBinomialDistributionCount(Enchantment enchantment, float probability, int extra) {
        return simpleBuilder(c -> new ApplyBonusCount(c, enchantment, "minecraft:binomial_with_bonus_count", extra, probability, 0));
    }

    public static LootItemConditionalFunction.Builder<?> m_79939_(Enchantment enchantment) {
        return addOreBonusCount(enchantment);
    }

    public static LootItemConditionalFunction.Builder<?> m_79917_(Enchantment enchantment, float probability, int extra) {
        return addBonusBinomialDistributionCount(enchantment, probability, extra);
    }

    public static class Serializer extends LootItemConditionalFunction.Serializer<ApplyBonusCount> {
        @Override
        public void m_6170_(JsonObject json, ApplyBonusCount function, JsonSerializationContext context) {
            super.m_6170_(json, function, context);
            json.addProperty("enchantment", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(function.enchantment)));
            json.addProperty("formula", function.formula);
            if (function.formula.equals("minecraft:binomial_with_bonus_count")) {
                JsonObject p = new JsonObject();
                p.addProperty("extra", function.extra);
                p.addProperty("probability", function.probability);
                json.add("parameters", p);
            } else if (function.formula.equals("minecraft:uniform_bonus_count")) {
                JsonObject p = new JsonObject();
                p.addProperty("bonusMultiplier", function.multiplier);
                json.add("parameters", p);
            }
        }

        @Override
        public ApplyBonusCount m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            // The enchantment id is looked up with no check that it exists, whereas Minecraft
            // rejects an unknown id with a JsonParseException.
            Enchantment ench = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(json.get("enchantment").getAsString()));
            String formula = json.has("formula") ? new ResourceLocation(json.get("formula").getAsString()).toString() : "minecraft:ore_drops";
            JsonObject p = json.has("parameters") ? json.getAsJsonObject("parameters") : new JsonObject();
            return new ApplyBonusCount(conditions, ench, formula, p.has("extra") ? p.get("extra").getAsInt() : 0,
                    p.has("probability") ? p.get("probability").getAsFloat() : 0, p.has("bonusMultiplier") ? p.get("bonusMultiplier").getAsInt() : 1);
        }
    }
}
