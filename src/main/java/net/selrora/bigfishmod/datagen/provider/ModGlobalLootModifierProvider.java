/*
 * Generates data for one global loot modifier, an AddJournalToChestModifier targeting four vanilla
 * chest loot tables; Forge's provider calls start() during data generation and writes each added
 * entry under the bigfishmod namespace.
 */
package net.selrora.bigfishmod.datagen.provider;

import java.util.List;

import net.selrora.bigfishmod.loot.AddJournalToChestModifier;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.data.GlobalLootModifierProvider;

public class ModGlobalLootModifierProvider extends GlobalLootModifierProvider {
    public ModGlobalLootModifierProvider(PackOutput output) {
        super(output, "bigfishmod");
    }

    @Override
    protected void start() {
        // The empty array attaches no loot conditions, the locations name shipwreck and underwater
        // ruin chest tables, and both floats go to the modifier as given.
        add("add_old_captains_journal_to_ocean_chests", new AddJournalToChestModifier(new LootItemCondition[0],
                List.of(new ResourceLocation("minecraft", "chests/shipwreck_treasure"),
                        new ResourceLocation("minecraft", "chests/shipwreck_supply"),
                        new ResourceLocation("minecraft", "chests/underwater_ruin_big"),
                        new ResourceLocation("minecraft", "chests/underwater_ruin_small")),
                0.52F, 0.23F));
    }
}
