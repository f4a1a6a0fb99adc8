/*
 * Builds the mod's block loot tables for data generation. The overridden method gives a fixed set
 * of food blocks the table from m_246386_, gives each plant block a graphite drop and gives the
 * corn crop a corn drop gated on maturity. Every other block returned by getKnownBlocks then goes
 * to m_245724_. A shared handled set records which blocks already received a table, so the final
 * loop must run after all the specific cases.
 */
package net.selrora.bigfishmod.datagen;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.block.custom.CronCropBlock;
import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.data.loot.packs.VanillaBlockLoot;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootTableGen  extends VanillaBlockLoot {


    @Override
    protected void m_245660_() {
        // Collects every block given its own table below; the last loop consults it so those
        // blocks are not also passed to m_245724_.
        Set<Block> handled = new HashSet<>();

        // Blocks that should NOT drop anything
        noDropBlock(handled, ModBlocks.FISH_BOX.get());
        noDropBlock(handled, ModBlocks.FISH_SOUP.get());
        noDropBlock(handled, ModBlocks.BRAISED_FISH.get());
        noDropBlock(handled, ModBlocks.FISH_CURRY.get());
        noDropBlock(handled, ModBlocks.FISH_CHIPS.get());
        noDropBlock(handled, ModBlocks.FISH_WITH_PICKLED_VEGETABLES.get());
        noDropBlock(handled, ModBlocks.SASHIMI_PLATTER.get());
        noDropBlock(handled, ModBlocks.FISH_SANDWICH.get());
        noDropBlock(handled, ModBlocks.LEMON_HERB_BAKED_FISH.get());
        noDropBlock(handled, ModBlocks.STARGAZY_PIE.get());

        // All plants drop GRAPHITE with 1–4 range
        for (RegistryObject<Block> plantBlock : ModBlocks.PLANT_BLOCKS.values()) {
            Block block = plantBlock.get();
            // Pairs each plant block with createPlantDrops, which builds a Fortune-scaled graphite
            // entry for that block.
            this.m_246481_(block, this::createPlantDrops);
            handled.add(block);
        }

        // Special case for corn crop
        Block cornCrop = ModBlocks.CORN_CROP.get();
        // The lambda ignores its argument b and always builds the corn table from cornCrop.
        this.m_246481_(cornCrop, b -> this.createCropDrops(cornCrop));
        handled.add(cornCrop);

        // Fallback default drops for unhandled mod blocks
        for (Block block : getKnownBlocks()) {
            // A block that is in PLANT_BLOCKS or the food list and is also returned by
            // getKnownBlocks receives only its specific table, not the fallback.
            if (!handled.contains(block)) {
                this.m_245724_(block);
            }
        }
    }

    /**
     * Registers the block with the table from m_246386_ and marks it handled. New no-drop blocks
     * must go through here rather than calling m_247577_ directly, or the fallback loop would also
     * cover them.
     */
    private void noDropBlock(Set<Block> handled, Block block) {
        this.m_247577_(block, m_246386_()); // no drop
        handled.add(block);
    }

    // Drops GRAPHITE with 1–4 range, scaled by Fortune
    private LootTable.Builder createPlantDrops(Block block) {
        return m_247502_(block, LootItem.m_79579_(ModItems.GRAPHITE.get())
                .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(1.0F, 4.0F)))
                .m_79078_(ApplyBonusCount.m_79939_(Enchantments.f_44987_)));
    }

    // Drops corn only once the crop has reached age 6
    private LootTable.Builder createCropDrops(Block block) {
        // Matches only when the block state's AGE property equals CronCropBlock.MAX_AGE, so any
        // younger state fails the condition and yields no corn.
        LootItemCondition.Builder isMature = LootItemBlockStatePropertyCondition.m_81769_(block)
                .m_81784_(StatePropertiesPredicate.Builder.m_67693_()
                        .m_67694_(CronCropBlock.AGE, CronCropBlock.MAX_AGE));

        // A single constant roll picks the corn entry, which carries the maturity condition, a
        // uniform count between 1 and 3, and an ApplyBonusCount step given 0.57 and 2.
        return LootTable.m_79147_().m_79161_(LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1))
                .m_79076_(LootItem.m_79579_(ModItems.CORN.get())
                        .m_79080_(isMature)
                        .m_79078_(SetItemCountFunction.m_165412_(UniformGenerator.m_165780_(1.0F, 3.0F)))
                        .m_79078_(ApplyBonusCount.m_79917_(Enchantments.f_44987_, 0.57F, 2))
                ));
    }


    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Narrows Forge's block registry entries to those whose key maps to "bigfishmod" and
        // collects their blocks into a list, which drives the fallback loop.
        return ForgeRegistries.BLOCKS.getEntries().stream()
                .filter(e -> e.getKey().m_135782_().m_135827_().equals("bigfishmod"))
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());
    }
}
