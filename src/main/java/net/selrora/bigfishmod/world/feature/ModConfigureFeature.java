/*
 * Declares resource keys for graphite ore configured features and a bootstrap that registers one
 * ore feature. That feature has vein size 6 and is stored under OVERWORLD_BLACK_GRAPHITE_ORE_KEY.
 * Its target list covers both stone and deepslate, so a single feature places the matching ore in
 * either host rock. Keys are built by registerKey in the mod namespace, and the private register
 * helper ties each key to a feature and its configuration.
 */
package net.selrora.bigfishmod.world.feature;

import java.util.List;

import net.selrora.bigfishmod.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;

/**
 * Keys are created when the class loads, so they can be referenced before bootstrap runs.
 */
public class ModConfigureFeature {
    // Ore keys for registration
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_BLACK_GRAPHITE_ORE_KEY = registerKey("black_graphite_ore");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_BLACK_DEEPSLATE_GRAPHITE_ORE_KEY = registerKey("black_deepslate_graphite_ore");

    // This method will register the ore configured features
    public static void bootstrap(BootstapContext<ConfiguredFeature<?, ?>> context) {
        // Tag-match rules decide which existing blocks may be replaced: blocks in the stone tag
        // get the plain ore and blocks in the deepslate tag get the deepslate ore.
        RuleTest stoneReplaceables = new TagMatchTest(BlockTags.f_144266_);
        RuleTest deepslateReplaceables = new TagMatchTest(BlockTags.f_144267_);

        // Only include graphite ores (stone and deepslate)
        List<OreConfiguration.TargetBlockState> overworldBlackGraphiteOres = List.of(
                OreConfiguration.m_161021_(stoneReplaceables, ModBlocks.GRAPHITE_ORE.get().m_49966_()),
                OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.DEEPSLATE_GRAPHITE_ORE.get().m_49966_())
        );

        // Register the graphite ore generation
        register(context, OVERWORLD_BLACK_GRAPHITE_ORE_KEY, Feature.f_65731_, new OreConfiguration(overworldBlackGraphiteOres, 6));
    }

    // Register the key for configured features
    public static ResourceKey<ConfiguredFeature<?, ?>> registerKey(String name) {
        // The name becomes the path in the bigfishmod namespace, e.g. "black_graphite_ore" gives
        // bigfishmod:black_graphite_ore, which shares a registry with the plant keys from
        // ModFeatures.
        return ResourceKey.m_135785_(Registries.f_256911_, ResourceLocation.fromNamespaceAndPath("bigfishmod", name));
    }

    // Register method for configured features
    private static <FC extends FeatureConfiguration, F extends Feature<FC>> void register(BootstapContext<ConfiguredFeature<?, ?>> context,
                                                                                         ResourceKey<ConfiguredFeature<?, ?>> key, F feature, FC configuration) {
        // The generic bounds force the feature and configuration types to match at compile time
        // before the pair is handed to the context.
        context.m_255272_(key, new ConfiguredFeature<>(feature, configuration));
    }
}
