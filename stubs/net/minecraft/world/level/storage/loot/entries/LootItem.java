// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootItem (1.20.1).
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;

import com.google.gson.JsonObject;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.registries.ForgeRegistries;

public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    LootItem(Item item, int weight, int quality, LootItemCondition[] conditions, LootItemFunction[] functions) {
        super(weight, quality, conditions, functions);
        this.item = item;
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> out, LootContext context) {
        out.accept(new ItemStack(item));
    }

    @Override
    protected void writeJson(JsonObject json) {
        json.addProperty("type", "minecraft:item");
        json.addProperty("name", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        writeCommon(json);
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return new Builder(item.m_5456_());
    }

    public static LootPoolSingletonContainer.Builder<?> m_79579_(ItemLike item) {
        return lootTableItem(item);
    }

    static final class Builder extends LootPoolSingletonContainer.Builder<Builder> {
        private final Item item;

        Builder(Item item) {
            this.item = item;
        }

        @Override
        protected Builder getThis() {
            return this;
        }

        @Override
        public LootPoolEntryContainer build() {
            return new LootItem(item, weight, quality, getConditions(), getFunctions());
        }
    }
}
