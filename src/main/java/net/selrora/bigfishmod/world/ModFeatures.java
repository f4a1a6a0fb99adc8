/*
 * Builds one configured feature and one placed feature for every plant definition in
 * PlantRegistry.ALL, all driven by a single custom feature type registered through a deferred
 * register. register must run on the mod event bus before either bootstrap method, because
 * plantFeature() calls get() on the registry object. bootstrapConfigured pairs that feature with a
 * PlantConfig taken from each definition. bootstrapPlaced then looks those entries up by the same
 * key and adds count, in-square and biome-filter placement. Both keys come from def.name(), so a
 * plant's configured and placed entries share one path and differ only by registry.
 */
package net.selrora.bigfishmod.world;

import java.util.List;

import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.block.PlantRegistry;
import net.selrora.bigfishmod.world.feature.PlantConfig;
import net.selrora.bigfishmod.world.feature.TogglePlantPatchFeature;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModFeatures {
    /**
     * Deferred register for feature types in the "bigfishmod" namespace; entries are created only
     * after it is attached to an event bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "bigfishmod");

    /**
     * The supplier runs lazily, so the feature instance exists only after registration fires; the
     * codec lets PlantConfig values be read from and written to data.
     */
    public static final RegistryObject<Feature<?>> TOGGLE_PLANT_PATCH =
            FEATURES.register("toggle_plant_patch",
                    () -> new TogglePlantPatchFeature(PlantConfig.CODEC));

    public static void register(IEventBus eventBus) {
        FEATURES.register(eventBus);
    }

    // Keys
    public static ResourceKey<ConfiguredFeature<?, ?>> getConfiguredKey(PlantRegistry.PlantDefinition def) {
        // The key path is the definition's name in the mod namespace, so a name "x" gives
        // bigfishmod:x; two definitions with the same name would produce the same key.
        return ResourceKey.m_135785_(Registries.f_256911_, ResourceLocation.fromNamespaceAndPath("bigfishmod", def.name()));
    }

    public static ResourceKey<PlacedFeature> getPlacedKey(PlantRegistry.PlantDefinition def) {
        return ResourceKey.m_135785_(Registries.f_256988_, ResourceLocation.fromNamespaceAndPath("bigfishmod", def.name()));
    }

    /**
     * The registry object is typed Feature<?>, so casting through Object is the only way to narrow
     * it to Feature<PlantConfig>.
     */
    private static Feature<PlantConfig> plantFeature() {
        return (Feature<PlantConfig>) (Object) TOGGLE_PLANT_PATCH.get(); // Unchecked: the registered feature is a TogglePlantPatchFeature
    }

    // Bootstrap
    public static void bootstrapConfigured(BootstapContext<ConfiguredFeature<?, ?>> context) {
        for (var def : PlantRegistry.ALL) {
            // Each config takes the plant's block, its group and patchTries as the try count, and
            // canBeWaterlogged fills the requireWater field.
            context.m_255272_(getConfiguredKey(def),
                    new ConfiguredFeature<>(
                            plantFeature(),
                            new PlantConfig(ModBlocks.plant(def).get(), def.group(), def.patchTries(), def.canBeWaterlogged())));
        }
    }

    public static void bootstrapPlaced(BootstapContext<PlacedFeature> context) {
        // Placed features refer to configured features by holder, so each lookup below expects
        // bootstrapConfigured to have registered the same key.
        HolderGetter<ConfiguredFeature<?, ?>> configured =
                context.m_255420_(Registries.f_256911_);
        for (var def : PlantRegistry.ALL) {
            Holder<ConfiguredFeature<?, ?>> featureHolder =
                    configured.m_255043_(getConfiguredKey(def));

            context.m_255272_(getPlacedKey(def),
                    new PlacedFeature(
                            featureHolder, // Use the Holder here
                            List.of(
                                    CountPlacement.m_191628_(def.placementCount()),
                                    InSquarePlacement.m_191715_(),
                                    BiomeFilter.m_191561_()
                            )
                    )
            );
        }
    }
}
