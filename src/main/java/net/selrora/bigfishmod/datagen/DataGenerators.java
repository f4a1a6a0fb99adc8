/*
 * Registers, on the mod event bus, the providers a data run writes: block loot tables, block then
 * item tags, the global loot modifier file, and the worldgen registry entries of WORLDGEN. Every
 * provider is added under includeServer, so a run without server data writes none of them. The
 * worldgen set chains three registries: configured features, placed features that refer to them,
 * and biome modifiers that refer to the placed features by key.
 */
package net.selrora.bigfishmod.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.selrora.bigfishmod.block.PlantRegistry;
import net.selrora.bigfishmod.datagen.provider.ModBlockTagsProvider;
import net.selrora.bigfishmod.datagen.provider.ModGlobalLootModifierProvider;
import net.selrora.bigfishmod.datagen.provider.ModItemTagsGen;
import net.selrora.bigfishmod.world.ModFeatures;
import net.selrora.bigfishmod.world.feature.ModConfigureFeature;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.data.DatapackBuiltinEntriesProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.holdersets.OrHolderSet;

/**
 * Hands the mod's data providers to the generator when a data run fires GatherDataEvent: block
 * loot tables, block and item tags, the global loot modifier JSON, the worldgen features
 * (graphite ore and one plant patch per plant definition) and the biome modifiers that place the
 * plant patches.
 */
@Mod.EventBusSubscriber(modid = "bigfishmod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DataGenerators {
    /**
     * Configured features come first, then placed features, then biome modifiers, each later
     * registry referring to entries of an earlier one by key.
     */
    private static final RegistrySetBuilder WORLDGEN = new RegistrySetBuilder()
            .m_254916_(Registries.f_256911_, context -> {
                // Both calls add to the one configured-feature registry, ModConfigureFeature
                // first, then ModFeatures.
                ModConfigureFeature.bootstrap(context);
                ModFeatures.bootstrapConfigured(context);
            })
            .m_254916_(Registries.f_256988_, ModFeatures::bootstrapPlaced)
            .m_254916_(ForgeRegistries.Keys.BIOME_MODIFIERS, DataGenerators::bootstrapBiomeModifiers);

    /**
     * Only static members; never instantiated.
     */
    private DataGenerators() {
    }

    // One forge:add_features modifier per plant definition puts its placed feature into the biomes of its tags.
    private static void bootstrapBiomeModifiers(BootstapContext<BiomeModifier> context) {
        HolderGetter<Biome> biomes = context.m_255420_(Registries.f_256952_);
        HolderGetter<PlacedFeature> placed = context.m_255420_(Registries.f_256988_);
        // Each definition's modifier is keyed bigfishmod:<def name>. Its biome tags are each
        // resolved with getOrThrow and joined in an OrHolderSet, so the patch generates in any
        // biome belonging to at least one of them, and an unknown tag makes the lookup throw.
        for (var def : PlantRegistry.ALL) {
            context.m_255272_(ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS, ResourceLocation.fromNamespaceAndPath("bigfishmod", def.name())),
                    new ForgeBiomeModifiers.AddFeaturesBiomeModifier(
                            new OrHolderSet<>(def.biomeTags().stream().<HolderSet<Biome>>map(biomes::getOrThrow).toList()),
                            HolderSet.direct(placed.m_255043_(ModFeatures.getPlacedKey(def))),
                            GenerationStep.Decoration.VEGETAL_DECORATION));
        }
    }

    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        boolean server = event.includeServer();

        // No required tables are declared, so no table is demanded by name; all block loot comes
        // from ModLootTableGen under one parameter set.
        generator.addProvider(server, new LootTableProvider(output, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(ModLootTableGen::new, LootContextParamSets.f_81421_))));

        // Item tags copy from block tags, so the block tag provider goes first.
        ModBlockTagsProvider blockTags = generator.addProvider(server,
                new ModBlockTagsProvider(output, lookupProvider, existingFileHelper));
        // m_274426_ of the block tag provider is handed over so the item tag generator can look up
        // the block tags it copies.
        generator.addProvider(server,
                new ModItemTagsGen(output, lookupProvider, blockTags.m_274426_(), existingFileHelper));

        generator.addProvider(server, new ModGlobalLootModifierProvider(output));
        // Writes the WORLDGEN entries, limited to the bigfishmod namespace.
        generator.addProvider(server,
                new DatapackBuiltinEntriesProvider(output, lookupProvider, WORLDGEN, Set.of("bigfishmod")));
    }
}
