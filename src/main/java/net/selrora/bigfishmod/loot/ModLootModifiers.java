/*
 * Registers the journal loot modifier's codec in Forge's global loot modifier serializer registry
 * under the bigfishmod namespace. Modifier JSON refers to it as bigfishmod:add_journal_to_chest.
 */
package net.selrora.bigfishmod.loot;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "bigfishmod");

    public static final RegistryObject<Codec<AddJournalToChestModifier>> ADD_JOURNAL_TO_CHEST =
            LOOT_MODIFIER_SERIALIZERS.register("add_journal_to_chest", () -> AddJournalToChestModifier.CODEC);
}
