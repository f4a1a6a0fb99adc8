// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.AlternativesEntry (1.20.1).
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class AlternativesEntry extends LootPoolEntryContainer {
    private final LootPoolEntryContainer[] children;

    AlternativesEntry(LootPoolEntryContainer[] children, LootItemCondition[] conditions) {
        super(conditions);
        this.children = children;
    }

    @Override
    public boolean expand(LootContext context, Consumer<LootPoolSingletonContainer> out) {
        if (!LootItemCondition.allMatch(conditions, context)) return false;
        for (LootPoolEntryContainer child : children) if (child.expand(context, out)) return true;
        return false;
    }

    @Override
    protected void writeJson(JsonObject json) {
        json.addProperty("type", "minecraft:alternatives");
        json.add("children", arrayOf(children));
    }

    public static Builder alternatives(LootPoolEntryContainer.Builder<?>... children) {
        return new Builder(children);
    }

    public static class Builder extends LootPoolEntryContainer.Builder<Builder> {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();

        public Builder(LootPoolEntryContainer.Builder<?>... children) {
            for (LootPoolEntryContainer.Builder<?> c : children) entries.add(c.build());
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new AlternativesEntry(entries.toArray(new LootPoolEntryContainer[0]), getConditions());
        }
    }
}
