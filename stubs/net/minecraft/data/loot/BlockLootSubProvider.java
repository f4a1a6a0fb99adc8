// Stand-in for Minecraft's net.minecraft.data.loot.BlockLootSubProvider (1.20.1, with Forge's getKnownBlocks).
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.AlternativesEntry;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Map<ResourceLocation, LootTable.Builder> map = new HashMap<>();

    protected BlockLootSubProvider() {
    }

    protected abstract void m_245660_();

    protected Iterable<Block> getKnownBlocks() {
        return ForgeRegistries.BLOCKS.getValues();
    }

    public static ResourceLocation lootTableId(Block block) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
        if (id == null || id.toString().equals("minecraft:air")) return null;
        return new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_());
    }

    @Override
    public void generate(BiConsumer<ResourceLocation, LootTable.Builder> output) {
        m_245660_();
        // Takes each block's table id from its registry name and skips only air; Minecraft instead
        // uses the block's own loot table id, and it skips the empty table, an id already seen and
        // blocks not enabled by feature flags.
        for (Block block : getKnownBlocks()) {
            ResourceLocation id = lootTableId(block);
            if (id == null) continue;
            LootTable.Builder builder = map.remove(id);
            if (builder == null) throw new IllegalStateException(String.format("Missing loottable '%s' for '%s'", id, ForgeRegistries.BLOCKS.getKey(block)));
            output.accept(id, builder);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    protected void add(Block block, LootTable.Builder builder) {
        map.put(lootTableId(block), builder);
    }

    protected void m_247577_(Block block, LootTable.Builder builder) {
        add(block, builder);
    }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) {
        add(block, factory.apply(block));
    }

    protected void m_246481_(Block block, Function<Block, LootTable.Builder> factory) {
        add(block, factory);
    }

    public void dropSelf(Block block) {
        dropOther(block, block);
    }

    public void m_245724_(Block block) {
        dropSelf(block);
    }

    public void dropOther(Block block, ItemLike drop) {
        add(block, createSingleItemTable(drop));
    }

    public LootTable.Builder createSingleItemTable(ItemLike item) {
        // Always adds the survives-explosion condition, unlike Minecraft, which leaves it off for
        // items listed as explosion resistant.
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(item)).when(survivesExplosion()));
    }

    public static LootTable.Builder noDrop() {
        return LootTable.lootTable();
    }

    public static LootTable.Builder m_246386_() {
        return noDrop();
    }

    protected static LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(AlternativesEntry.alternatives(LootItem.lootTableItem(block).when(hasSilkTouch()), otherwise)));
    }

    protected static LootTable.Builder m_247502_(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return createSilkTouchDispatchTable(block, otherwise);
    }

    static LootItemCondition.Builder survivesExplosion() {
        return json("{\"condition\":\"minecraft:survives_explosion\"}");
    }

    static LootItemCondition.Builder hasSilkTouch() {
        return json("{\"condition\":\"minecraft:match_tool\",\"predicate\":{\"enchantments\":[{\"enchantment\":\"minecraft:silk_touch\","
                + "\"levels\":{\"min\":1}}]}}");
    }

    private static LootItemCondition.Builder json(String json) {
        return () -> LootItemCondition.fromJson(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
    }
}
