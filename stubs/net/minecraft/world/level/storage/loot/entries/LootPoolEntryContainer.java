// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer (1.20.1).
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] conditions;

    protected LootPoolEntryContainer(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    // Adds the singleton entries this entry yields; false when its own conditions fail.
    public abstract boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out);

    protected abstract void writeJson(JsonObject json);

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        writeJson(json);
        if (conditions.length > 0) json.add("conditions", LootItemCondition.toJsonArray(conditions));
        return json;
    }

    public static LootPoolEntryContainer fromJson(JsonObject json) {
        // A missing type is read as an item entry here, whereas Minecraft requires type and
        // rejects an entry without it.
        String type = json.has("type") ? new ResourceLocation(json.get("type").getAsString()).toString() : "minecraft:item";
        LootItemCondition[] conditions = LootItemCondition.fromJsonArray(json.get("conditions"));
        switch (type) {
            case "minecraft:alternatives": {
                List<LootPoolEntryContainer> children = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("children")) children.add(fromJson(e.getAsJsonObject()));
                return new AlternativesEntry(children.toArray(new LootPoolEntryContainer[0]), conditions);
            }
            case "minecraft:empty":
                return new EmptyLootItem(LootPoolSingletonContainer.weight(json), LootPoolSingletonContainer.quality(json), conditions,
                        LootPoolSingletonContainer.functions(json));
            case "minecraft:item":
                // The name is looked up with no check that it exists, whereas Minecraft rejects an
                // unknown item name with a JsonSyntaxException.
                return new LootItem(ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("name").getAsString())),
                        LootPoolSingletonContainer.weight(json), LootPoolSingletonContainer.quality(json), conditions,
                        LootPoolSingletonContainer.functions(json));
            // Only these three types are read, so others such as tag or loot_table fail here,
            // whereas Minecraft reads every registered entry type.
            default:
                throw new IllegalArgumentException("Unsupported loot entry type: " + type);
        }
    }

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T getThis();

        public T when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return getThis();
        }

        public T m_79080_(LootItemCondition.Builder condition) {
            return when(condition);
        }

        protected LootItemCondition[] getConditions() {
            return conditions.toArray(new LootItemCondition[0]);
        }

        public abstract LootPoolEntryContainer build();
    }

    static JsonArray arrayOf(LootPoolEntryContainer[] entries) {
        JsonArray a = new JsonArray();
        for (LootPoolEntryContainer e : entries) a.add(e.toJson());
        return a;
    }
}
