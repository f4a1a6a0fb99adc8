// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer (1.20.1).
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final int quality;
    protected final LootItemFunction[] functions;

    protected LootPoolSingletonContainer(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(conditions);
        this.weight = weight;
        this.quality = quality;
        this.functions = functions;
    }

    public int getWeight(float luck) {
        return Math.max((int) Math.floor(weight + quality * luck), 0);
    }

    @Override
    public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out) {
        if (!LootItemCondition.allMatch(conditions, context)) return false;
        out.accept(this);
        return true;
    }

    protected abstract void createItemStack(Consumer<ItemStack> out, LootContext context);

    public void createItemStacks(Consumer<ItemStack> out, LootContext context) {
        createItemStack(stack -> {
            ItemStack s = stack;
            for (LootItemFunction f : functions) s = f.apply(s, context);
            out.accept(s);
        }, context);
    }

    protected void writeCommon(JsonObject json) {
        if (weight != 1) json.addProperty("weight", weight);
        if (quality != 0) json.addProperty("quality", quality);
        if (functions.length > 0) {
            JsonArray a = new JsonArray();
            for (LootItemFunction f : functions) a.add(LootItemFunction.toJson(f));
            json.add("functions", a);
        }
    }

    static int weight(JsonObject json) {
        return json.has("weight") ? json.get("weight").getAsInt() : 1;
    }

    static int quality(JsonObject json) {
        return json.has("quality") ? json.get("quality").getAsInt() : 0;
    }

    static LootItemFunction[] functions(JsonObject json) {
        List<LootItemFunction> out = new ArrayList<>();
        if (json.has("functions")) for (JsonElement e : json.getAsJsonArray("functions")) out.add(LootItemFunction.fromJson(e.getAsJsonObject()));
        return out.toArray(new LootItemFunction[0]);
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        /**
         * Nothing in this builder sets quality, so every entry it builds has quality 0 and a
         * weight that ignores luck, whereas Minecraft's builder offers setQuality.
         */
        protected int quality = 0;
        private final List<LootItemFunction> functions = new ArrayList<>();

        public T apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return getThis();
        }

        public T m_79078_(LootItemFunction.Builder function) {
            return apply(function);
        }

        protected LootItemFunction[] getFunctions() {
            return functions.toArray(new LootItemFunction[0]);
        }

        public T setWeight(int weight) {
            this.weight = weight;
            return getThis();
        }

    }
}
