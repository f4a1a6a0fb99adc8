/*
 * Adds Old Captain's Journal items to loot generated from a configured list of loot tables. The
 * codec reads the table list and two probabilities from the modifier's JSON. Each roll first tries
 * for two journals and otherwise may add one.
 */
package net.selrora.bigfishmod.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AddJournalToChestModifier extends LootModifier {

    private final List<ResourceLocation> targetLootTables;
    private final float chanceOne;
    private final float chanceTwo;

    public AddJournalToChestModifier(LootItemCondition[] conditions, List<ResourceLocation> targetLootTables, float chanceOne, float chanceTwo) {
        super(conditions);
        this.targetLootTables = targetLootTables;
        this.chanceOne = chanceOne;
        this.chanceTwo = chanceTwo;
    }

    /**
     * codecStart supplies the loot conditions, and the three fields map to the JSON keys
     * target_loot_tables, chance_one and chance_two, passed to the constructor in that order.
     */
    public static final Codec<AddJournalToChestModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst).and(inst.group(
            ResourceLocation.CODEC.listOf().fieldOf("target_loot_tables").forGetter(m -> m.targetLootTables),
            Codec.FLOAT.fieldOf("chance_one").forGetter(m -> m.chanceOne),
            Codec.FLOAT.fieldOf("chance_two").forGetter(m -> m.chanceTwo)
    )).apply(inst, AddJournalToChestModifier::new));

    @Override
    protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        ResourceLocation lootTableId = context.getQueriedLootTableId();

        // A missing queried table id, or one that is not in the list, leaves the loot unchanged.
        if (lootTableId != null && targetLootTables.contains(lootTableId)) {
            // The two-journal roll comes first, and a failed roll draws a fresh float for the
            // one-journal roll. With chanceTwo 0.1 and chanceOne 0.5, two journals drop 10% of the
            // time, one drops 0.9 × 0.5 = 45%, and none drops 45%.
            if (context.getRandom().nextFloat() < chanceTwo) {
                generatedLoot.add(new ItemStack(ModItems.OLD_CAPTAINS_JOURNAL.get()));
                generatedLoot.add(new ItemStack(ModItems.OLD_CAPTAINS_JOURNAL.get()));
            } else if (context.getRandom().nextFloat() < chanceOne) {
                generatedLoot.add(new ItemStack(ModItems.OLD_CAPTAINS_JOURNAL.get()));
            }
        }
        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        // Returns the codec registered in ModLootModifiers, so that registration must already have
        // happened when this is called.
        return ModLootModifiers.ADD_JOURNAL_TO_CHEST.get();
    }
}
