/*
 * Holds min/max ranges for five fish attributes, each with a base range and a growth range, plus a
 * shared lookup table of named presets. Both registration and lookup lowercase the key, so case
 * does not matter, and any miss falls back to one all-zero DEFAULT instance. randomRange picks a
 * value inside one of these ranges.
 */
package net.selrora.bigfishmod.entity.fish;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RandomSource;

public final class FishAttributePreset {
    /**
     * Each attribute uses four fields: base min and max, then growth min and max; the constructor
     * takes them in that same order, attribute by attribute.
     */
    public float strengthMin, strengthMax, strengthGrowthMin, strengthGrowthMax;
    public float staminaMin, staminaMax, staminaGrowthMin, staminaGrowthMax;
    public float perceptionMin, perceptionMax, perceptionGrowthMin, perceptionGrowthMax;
    public float luckMin, luckMax, luckGrowthMin, luckGrowthMax;
    public float weightMin, weightMax, weightGrowthMin, weightGrowthMax;

    public FishAttributePreset(
            float strengthMin, float strengthMax, float strengthGrowthMin, float strengthGrowthMax,
            float staminaMin, float staminaMax, float staminaGrowthMin, float staminaGrowthMax,
            float perceptionMin, float perceptionMax, float perceptionGrowthMin, float perceptionGrowthMax,
            float luckMin, float luckMax, float luckGrowthMin, float luckGrowthMax,
            float weightMin, float weightMax, float weightGrowthMin, float weightGrowthMax
    ) {
        this.strengthMin = strengthMin; this.strengthMax = strengthMax;
        this.strengthGrowthMin = strengthGrowthMin; this.strengthGrowthMax = strengthGrowthMax;
        this.staminaMin = staminaMin; this.staminaMax = staminaMax;
        this.staminaGrowthMin = staminaGrowthMin; this.staminaGrowthMax = staminaGrowthMax;
        this.perceptionMin = perceptionMin; this.perceptionMax = perceptionMax;
        this.perceptionGrowthMin = perceptionGrowthMin; this.perceptionGrowthMax = perceptionGrowthMax;
        this.luckMin = luckMin; this.luckMax = luckMax;
        this.luckGrowthMin = luckGrowthMin; this.luckGrowthMax = luckGrowthMax;
        this.weightMin = weightMin; this.weightMax = weightMax;
        this.weightGrowthMin = weightGrowthMin; this.weightGrowthMax = weightGrowthMax;
    }

    // === 预设库 ===
    private static final Map<String, FishAttributePreset> PRESETS = new ConcurrentHashMap<>();

    /**
     * Returned to every caller whose key is null or unknown; since the fields are public and
     * mutable, writing to it changes the result of all such lookups.
     */
    public static final FishAttributePreset DEFAULT = new FishAttributePreset(
            0f,0f,0f,0f,
            0f,0f,0f,0f,
            0f,0f,0f,0f,
            0f,0f,0f,0f,
            0f,0f,0f,0f
    );

    static {
        PRESETS.put("loach", new FishAttributePreset(
                3f, 7f,     0.1f, 0.3f,
                10f, 18f,   0.3f, 0.65f,
                7f, 14f,    0.2f, 0.5f,
                6f, 14f,    0.15f, 0.5f,
                0.05f, 0.1f, 0.003f, 0.006f
        ));
    }

    public static FishAttributePreset getPreset(String fishType) {
        if (fishType == null) return DEFAULT;
        return PRESETS.getOrDefault(fishType.toLowerCase(Locale.ROOT), DEFAULT);
    }

    /**
     * Overwrites any preset with the same lowercased ID, including the built-in loach; a null id
     * throws.
     */
    public static void registerDynamicPreset(String id, FishAttributePreset preset) {
        PRESETS.put(id.toLowerCase(Locale.ROOT), preset);
    }

    /**
     * Adds the span times m_188501_'s result to min; for loach strength (3 to 7), a result of 0.25
     * gives 3 + 0.25 * 4 = 4.
     */
    public static float randomRange(RandomSource rand, float min, float max) {
        return min + rand.m_188501_() * (max - min);
    }
}
