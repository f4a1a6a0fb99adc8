// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool (1.20.1).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final LootPoolEntryContainer[] entries;
    private final LootItemCondition[] conditions;
    private final LootItemFunction[] functions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(LootPoolEntryContainer[] entries, LootItemCondition[] conditions, LootItemFunction[] functions, NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.functions = functions;
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public void addRandomItems(Consumer<ItemStack> out, LootContext context) {
        if (!LootItemCondition.allMatch(conditions, context)) return;
        Consumer<ItemStack> sink = stack -> {
            ItemStack s = stack;
            for (LootItemFunction f : functions) s = f.apply(s, context);
            out.accept(s);
        };
        int n = rolls.getInt(context) + (int) Math.floor(bonusRolls.getFloat(context) * context.getLuck());
        for (int i = 0; i < n; i++) addRandomItem(sink, context);
    }

    private void addRandomItem(Consumer<ItemStack> out, LootContext context) {
        RandomSource random = context.getRandom();
        List<LootPoolSingletonContainer> candidates = new ArrayList<>();
        for (LootPoolEntryContainer entry : entries) entry.expand(context, candidates::add);
        if (candidates.isEmpty()) return;
        // Candidates of weight zero stay in the list here, so a lone one still yields its items,
        // whereas Minecraft leaves out zero-weight entries while expanding, so the same pool
        // yields nothing.
        if (candidates.size() == 1) {
            candidates.get(0).createItemStacks(out, context);
            return;
        }
        int total = 0;
        for (LootPoolSingletonContainer c : candidates) total += c.getWeight(context.getLuck());
        if (total <= 0) return;
        int pick = random.m_188503_(total);
        for (LootPoolSingletonContainer c : candidates) {
            pick -= c.getWeight(context.getLuck());
            if (pick < 0) {
                c.createItemStacks(out, context);
                return;
            }
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("rolls", rolls.toJson());
        json.add("bonus_rolls", bonusRolls.toJson());
        JsonArray a = new JsonArray();
        for (LootPoolEntryContainer e : entries) a.add(e.toJson());
        json.add("entries", a);
        if (conditions.length > 0) json.add("conditions", LootItemCondition.toJsonArray(conditions));
        if (functions.length > 0) {
            JsonArray f = new JsonArray();
            for (LootItemFunction fn : functions) f.add(LootItemFunction.toJson(fn));
            json.add("functions", f);
        }
        return json;
    }

    public static LootPool fromJson(JsonObject json) {
        List<LootPoolEntryContainer> entries = new ArrayList<>();
        // A missing entries array gives a pool with no entries here, whereas Minecraft's pool
        // reader requires entries and fails on JSON without it.
        if (json.has("entries")) for (JsonElement e : json.getAsJsonArray("entries")) entries.add(LootPoolEntryContainer.fromJson(e.getAsJsonObject()));
        List<LootItemFunction> functions = new ArrayList<>();
        if (json.has("functions")) for (JsonElement e : json.getAsJsonArray("functions")) functions.add(LootItemFunction.fromJson(e.getAsJsonObject()));
        return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), LootItemCondition.fromJsonArray(json.get("conditions")),
                functions.toArray(new LootItemFunction[0]), NumberProvider.fromJson(json.get("rolls")),
                json.has("bonus_rolls") ? NumberProvider.fromJson(json.get("bonus_rolls")) : ConstantValue.exactly(0));
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public static Builder m_79043_() {
        return lootPool();
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        /**
         * Nothing in this builder adds to functions, so a built pool has none, whereas Minecraft's
         * pool builder can apply functions.
         */
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_165133_(NumberProvider rolls) {
            return setRolls(rolls);
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            return add(entry);
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public LootPool build() {
            return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), conditions.toArray(new LootItemCondition[0]),
                    functions.toArray(new LootItemFunction[0]), rolls, bonusRolls);
        }

    }
}
