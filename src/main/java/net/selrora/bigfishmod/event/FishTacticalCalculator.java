/*
 * Rolls a fish's five tactical stats from its definition's attribute preset at a given reference
 * level. Each stat gets a base value rolled between its min and max. A per-level growth is rolled
 * between its growth bounds, multiplied by level minus one and added to the base. The sum is
 * clamped to 0 to 1,000,000. A new random source is made on every call, so the same definition and
 * level give different stats each time.
 */
package net.selrora.bigfishmod.event;

import net.selrora.bigfishmod.client.fishing.FishTacticalStats;
import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * 根据FishDefinition和参考等级计算FishTacticalStats
 */
public final class FishTacticalCalculator {
    private FishTacticalCalculator(){}

    public static FishTacticalStats fromDefinitionAndLevel(FishDefinition def, int level) {

        FishAttributePreset preset = def.attributes();
        // A level below 1 is raised to 1, which makes the growth term zero and leaves only the
        // base roll.
        int lvl = Math.max(level, 1);

        RandomSource random = RandomSource.m_216327_();

        // Each stat draws two values from the shared source in turn, base and then growth, so the
        // five stats are rolled independently.
        float strength = statAtLevel(preset.strengthMin, preset.strengthMax, preset.strengthGrowthMin, preset.strengthGrowthMax, lvl, random);
        float stamina = statAtLevel(preset.staminaMin, preset.staminaMax, preset.staminaGrowthMin, preset.staminaGrowthMax, lvl, random);
        float perception = statAtLevel(preset.perceptionMin, preset.perceptionMax, preset.perceptionGrowthMin, preset.perceptionGrowthMax, lvl, random);
        float luck = statAtLevel(preset.luckMin, preset.luckMax, preset.luckGrowthMin, preset.luckGrowthMax, lvl, random);
        float weight = statAtLevel(preset.weightMin, preset.weightMax, preset.weightGrowthMin, preset.weightGrowthMax, lvl, random);
        return new FishTacticalStats(strength, stamina, perception, luck, weight);
    }

    /**
     * Example: min 10, max 20 and a roll of 0.5 give a base of 15. Growth bounds 1 to 3 with a
     * roll of 0.5 give 2. At level 5 the value is 15 + 2 × 4 = 23.
     */
    private static float statAtLevel(float min, float max, float growthMin, float growthMax, int level, RandomSource random) {
        float base = Mth.m_14179_(random.m_188501_(), min, max);
        float growth = Mth.m_14179_(random.m_188501_(), growthMin, growthMax);
        float value = base + growth * (level - 1);
        // Presets whose ranges go negative are floored at 0, and very high levels are capped at
        // 1,000,000.
        return Mth.m_14036_(value, 0.0F, 1000000f);
    }
}
