// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.EmptyLootItem (1.20.1).
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class EmptyLootItem extends LootPoolSingletonContainer {
    EmptyLootItem(int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> out, LootContext context) {
    }

    @Override
    protected void writeJson(JsonObject json) {
        json.addProperty("type", "minecraft:empty");
        writeCommon(json);
    }

    static final class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new EmptyLootItem(weight, quality, getConditions(), getFunctions());
        }
    }
}
