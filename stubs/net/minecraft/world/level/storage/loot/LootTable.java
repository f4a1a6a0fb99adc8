// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable (1.20.1, with Forge's table id and loot modifiers).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;


import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.loot.LootModifierManager;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(LootContextParamSets.EMPTY, new LootPool[0], new LootItemFunction[0]);

    private final LootContextParamSet paramSet;
    private final List<LootPool> pools;
    private final LootItemFunction[] functions;
    private ResourceLocation lootTableId;

    LootTable(LootContextParamSet paramSet, LootPool[] pools, LootItemFunction[] functions) {
        this.paramSet = paramSet;
        this.pools = new ArrayList<>(List.of(pools));
        this.functions = functions;
    }

    public void setLootTableId(ResourceLocation id) {
        // A second call is ignored here, whereas Forge throws IllegalStateException when a table
        // that already has an id is given another.
        if (this.lootTableId == null && this != EMPTY) this.lootTableId = id;
    }

    /**
     * No visited-table check is made here, whereas Minecraft skips a table already being rolled in
     * the same context and logs a loop warning.
     */
    public void getRandomItemsRaw(LootContext context, Consumer<ItemStack> out) {
        Consumer<ItemStack> sink = stack -> {
            ItemStack s = stack;
            for (LootItemFunction f : functions) s = f.apply(s, context);
            out.accept(s);
        };
        for (LootPool pool : pools) pool.addRandomItems(sink, context);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> list = new ObjectArrayList<>();
        getRandomItemsRaw(context, stack -> splitStack(stack, list::add));
        context.setQueriedLootTableId(lootTableId);
        return LootModifierManager.modifyLoot(context.getQueriedLootTableId(), list, context);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        // The context gets no random sequence id here, whereas Minecraft passes the table's own
        // random sequence, so its rolls draw from that named sequence.
        return getRandomItems(new LootContext.Builder(params).create(null));
    }

    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        return getRandomItems(params);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params, long seed) {
        return getRandomItems(new LootContext.Builder(params).withOptionalRandomSeed(seed).create(null));
    }

    private static void splitStack(ItemStack stack, Consumer<ItemStack> out) {
        if (stack.m_41619_()) return;
        // No enabled-feature check is made, whereas Minecraft's stack splitter drops items whose
        // feature flags are off in the level.
        int max = Math.max(1, stack.m_41741_());
        if (stack.m_41613_() <= max) {
            out.accept(stack);
            return;
        }
        int left = stack.m_41613_();
        while (left > 0) {
            ItemStack part = stack.m_41777_();
            part.m_41764_(Math.min(max, left));
            left -= part.m_41613_();
            out.accept(part);
        }
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("type", LootContextParamSets.getKey(paramSet));
        JsonArray a = new JsonArray();
        for (LootPool p : pools) a.add(p.toJson());
        if (!pools.isEmpty()) json.add("pools", a);
        if (functions.length > 0) {
            JsonArray f = new JsonArray();
            for (LootItemFunction fn : functions) f.add(LootItemFunction.toJson(fn));
            json.add("functions", f);
        }
        return json;
    }

    public static LootTable fromJson(JsonObject json) {
        List<LootPool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement e : json.getAsJsonArray("pools")) pools.add(LootPool.fromJson(e.getAsJsonObject()));
        List<LootItemFunction> functions = new ArrayList<>();
        if (json.has("functions")) for (JsonElement e : json.getAsJsonArray("functions")) functions.add(LootItemFunction.fromJson(e.getAsJsonObject()));
        LootContextParamSet set = json.has("type") ? LootContextParamSets.get(json.get("type").getAsString()) : LootContextParamSets.ALL_PARAMS;
        return new LootTable(set, pools.toArray(new LootPool[0]), functions.toArray(new LootItemFunction[0]));
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public static Builder m_79147_() {
        return lootTable();
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.ALL_PARAMS;

        public Builder withPool(LootPool.Builder pool) {
            pools.add(pool.build());
            return this;
        }

        public Builder m_79161_(LootPool.Builder pool) {
            return withPool(pool);
        }

        public Builder setParamSet(LootContextParamSet set) {
            this.paramSet = set;
            return this;
        }

        public LootTable build() {
            return new LootTable(paramSet, pools.toArray(new LootPool[0]), functions.toArray(new LootItemFunction[0]));
        }

    }
}
