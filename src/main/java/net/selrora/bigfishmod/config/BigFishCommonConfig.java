package net.selrora.bigfishmod.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common (both sides) settings of the mod, registered by BigFishMod as the COMMON config and
 * saved to bigfishmod-common.toml.
 */
public class BigFishCommonConfig {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FOOD_EFFECTS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The key sits in the food section, as food.enableFoodEffects.
        builder.push("food");
        // Read by ConfigurableFoodItem each time a dish is eaten; /bigfish config foodEffects
        // switches it at run time.
        ENABLE_FOOD_EFFECTS = builder
                .comment("Whether the mod's dishes give their extra potion effects when eaten.")
                .define("enableFoodEffects", true);
        builder.pop();
        // Built after pop so the section is closed first.
        COMMON_CONFIG = builder.build();
    }
}
