package net.selrora.bigfishmod.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.selrora.bigfishmod.datagen.provider.ModBlockTagsProvider;
import net.selrora.bigfishmod.datagen.provider.ModGlobalLootModifierProvider;
import net.selrora.bigfishmod.datagen.provider.ModItemTagsGen;
import net.selrora.bigfishmod.world.ModFeatures;
import net.selrora.bigfishmod.world.feature.ModConfigureFeature;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.data.DatapackBuiltinEntriesProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hands the mod's data providers to the generator when a data run fires GatherDataEvent: block
 * loot tables, block and item tags, the global loot modifier JSON and the worldgen features
 * (graphite ore and one plant patch per plant definition).
 */
@Mod.EventBusSubscriber(modid = "bigfishmod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DataGenerators {
    private static final RegistrySetBuilder WORLDGEN = new RegistrySetBuilder()
            .m_254916_(Registries.f_256911_, context -> {
                ModConfigureFeature.bootstrap(context);
                ModFeatures.bootstrapConfigured(context);
            })
            .m_254916_(Registries.f_256988_, ModFeatures::bootstrapPlaced);

    private DataGenerators() {
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        boolean server = event.includeServer();

        generator.addProvider(server, new LootTableProvider(output, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(ModLootTableGen::new, LootContextParamSets.f_81421_))));

        // Item tags copy from block tags, so the block tag provider goes first.
        ModBlockTagsProvider blockTags = generator.addProvider(server,
                new ModBlockTagsProvider(output, lookupProvider, existingFileHelper));
        generator.addProvider(server,
                new ModItemTagsGen(output, lookupProvider, blockTags.m_274426_(), existingFileHelper));

        generator.addProvider(server, new ModGlobalLootModifierProvider(output));
        generator.addProvider(server,
                new DatapackBuiltinEntriesProvider(output, lookupProvider, WORLDGEN, Set.of("bigfishmod")));
    }
}
