/*
 * Holds per-species ranges for five fish attributes (strength, stamina, perception, luck and
 * weight), each given as a base min/max and a growth min/max. A static table, built once at class
 * load, maps lowercase species keys to immutable presets. getPreset looks a key up
 * case-insensitively and falls back to DEFAULT for null or unknown keys, so it never returns null.
 * randomRange turns any min/max pair from a preset into a sampled value by linear interpolation
 * with a random source.
 */
package net.selrora.bigfishmod.config;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.util.RandomSource;

/**
 * 鱼类特殊属性范围预设
 * 
 * <p>为特定品种的鱼提供自定义的属性范围</p>
 */
public final class FishAttributePreset {
    /**
     * All twenty fields are public and final, so a preset cannot change after construction and one
     * instance can be shared by many fish.
     */
    public final float strengthMin, strengthMax;
    public final float strengthGrowthMin, strengthGrowthMax;
    
    public final float staminaMin, staminaMax;
    public final float staminaGrowthMin, staminaGrowthMax;
    
    public final float perceptionMin, perceptionMax;
    public final float perceptionGrowthMin, perceptionGrowthMax;
    
    public final float luckMin, luckMax;
    public final float luckGrowthMin, luckGrowthMax;
    
    /**
     * Weight ranges span orders of magnitude across species, from 0.0005 for guppy to 150 for
     * atlantic_bluefin_tuna. The other attributes stay roughly within 3 to 25.
     */
    public final float weightMin, weightMax;
    public final float weightGrowthMin, weightGrowthMax;

    /**
     * Arguments are positional, in groups of four per attribute: min, max, growth min, growth max.
     * The attribute order is strength, stamina, perception, luck, weight. Swapping two floats
     * still compiles but silently mixes attributes. Values are stored as given, with no range
     * checks.
     */
    public FishAttributePreset(
        float strengthMin, float strengthMax,
        float strengthGrowthMin, float strengthGrowthMax,
        float staminaMin, float staminaMax,
        float staminaGrowthMin, float staminaGrowthMax,
        float perceptionMin, float perceptionMax,
        float perceptionGrowthMin, float perceptionGrowthMax,
        float luckMin, float luckMax,
        float luckGrowthMin, float luckGrowthMax,
        float weightMin, float weightMax,
        float weightGrowthMin, float weightGrowthMax) {
        
        this.strengthMin = strengthMin;
        this.strengthMax = strengthMax;
        this.strengthGrowthMin = strengthGrowthMin;
        this.strengthGrowthMax = strengthGrowthMax;
        
        this.staminaMin = staminaMin;
        this.staminaMax = staminaMax;
        this.staminaGrowthMin = staminaGrowthMin;
        this.staminaGrowthMax = staminaGrowthMax;
        
        this.perceptionMin = perceptionMin;
        this.perceptionMax = perceptionMax;
        this.perceptionGrowthMin = perceptionGrowthMin;
        this.perceptionGrowthMax = perceptionGrowthMax;
        
        this.luckMin = luckMin;
        this.luckMax = luckMax;
        this.luckGrowthMin = luckGrowthMin;
        this.luckGrowthMax = luckGrowthMax;
        
        this.weightMin = weightMin;
        this.weightMax = weightMax;
        this.weightGrowthMin = weightGrowthMin;
        this.weightGrowthMax = weightGrowthMax;
    }

    /**
     * ConcurrentHashMap allows lookups from several threads. Entries are only added in the static
     * block below, and every key is written in lowercase so the lowercased lookup in getPreset can
     * find it.
     */
    private static final Map<String, FishAttributePreset> PRESETS = new ConcurrentHashMap<>();
    /**
     * Assigned at the end of the static block. Its values match the haddock and testfish rows in
     * every attribute except the weight group.
     */
    public static final FishAttributePreset DEFAULT;

    static {
        // Each row reads as five groups of four floats, as described at the constructor. For
        // example, haddock's strength runs from 8 to 15, with growth from 0.2 to 0.6.
        PRESETS.put("haddock", new FishAttributePreset(
            8f, 15f, 0.2f, 0.6f,
            6f, 13f, 0.15f, 0.45f,
            4f, 13f, 0.25f, 0.6f,
            3f, 14f, 0.1f, 0.6f,
            0.5f, 2f, 0.1f, 0.25f
        ));
        
        PRESETS.put("archer_fish", new FishAttributePreset(
            6f, 12f, 0.15f, 0.4f,
            7f, 14f, 0.2f, 0.5f,
            8f, 16f, 0.3f, 0.7f,
            4f, 12f, 0.1f, 0.5f,
            0.02f, 0.05f, 0.0015f, 0.003f
        ));
        
        PRESETS.put("atlantic_bluefin_tuna", new FishAttributePreset(
            15f, 25f, 0.4f, 0.8f,
            12f, 20f, 0.35f, 0.7f,
            8f, 15f, 0.25f, 0.6f,
            3f, 12f, 0.1f, 0.5f,
            80f, 150f, 8f, 15f
        ));
        
        PRESETS.put("beluga_sturgeon", new FishAttributePreset(
            12f, 22f, 0.35f, 0.75f,
            10f, 18f, 0.3f, 0.65f,
            6f, 13f, 0.2f, 0.5f,
            5f, 15f, 0.15f, 0.6f,
            50f, 100f, 15f, 25f
        ));
        
        PRESETS.put("grass_carp", new FishAttributePreset(
            7f, 14f, 0.2f, 0.5f,
            8f, 15f, 0.25f, 0.55f,
            5f, 12f, 0.15f, 0.45f,
            4f, 13f, 0.1f, 0.5f,
            2f, 5f, 0.5f, 1f
        ));
        
        PRESETS.put("guppy", new FishAttributePreset(
            3f, 8f, 0.05f, 0.2f,
            6f, 12f, 0.15f, 0.4f,
            7f, 14f, 0.2f, 0.5f,
            5f, 15f, 0.15f, 0.6f,
            0.0005f, 0.001f, 0.00003f, 0.00006f
        ));
        
        PRESETS.put("lanternfish", new FishAttributePreset(
            4f, 10f, 0.1f, 0.3f,
            7f, 14f, 0.2f, 0.5f,
            9f, 16f, 0.3f, 0.7f,
            6f, 14f, 0.15f, 0.55f,
            0.01f, 0.03f, 0.0015f, 0.003f
        ));
        
        // loach has a preset here even though ClientModelRegistry registers no model under that
        // key.
        PRESETS.put("loach", new FishAttributePreset(
            3f, 7f, 0.1f, 0.3f,
            10f, 18f, 0.3f, 0.65f,
            7f, 14f, 0.2f, 0.5f,
            6f, 14f, 0.15f, 0.5f,
            0.05f, 0.1f, 0.003f, 0.006f
        ));
        
        PRESETS.put("mekong_giant_catfish", new FishAttributePreset(
            13f, 23f, 0.35f, 0.75f,
            11f, 19f, 0.3f, 0.65f,
            6f, 13f, 0.2f, 0.5f,
            4f, 14f, 0.12f, 0.55f,
            30f, 60f, 3.5f, 7f
        ));
        
        PRESETS.put("minnow", new FishAttributePreset(
            4f, 9f, 0.08f, 0.25f,
            7f, 13f, 0.18f, 0.45f,
            8f, 15f, 0.25f, 0.6f,
            5f, 13f, 0.12f, 0.5f,
            0.001f, 0.003f, 0.0001f, 0.0002f
        ));
        
        PRESETS.put("nile_perch", new FishAttributePreset(
            11f, 19f, 0.3f, 0.7f,
            9f, 16f, 0.25f, 0.6f,
            7f, 14f, 0.22f, 0.55f,
            4f, 13f, 0.1f, 0.5f,
            10f, 20f, 2.5f, 5f
        ));
        
        PRESETS.put("northern_pike", new FishAttributePreset(
            10f, 17f, 0.28f, 0.65f,
            8f, 15f, 0.22f, 0.55f,
            9f, 16f, 0.28f, 0.65f,
            4f, 13f, 0.1f, 0.5f,
            1f, 3f, 0.4f, 0.7f
        ));
        
        PRESETS.put("piranha", new FishAttributePreset(
            9f, 16f, 0.25f, 0.6f,
            8f, 15f, 0.22f, 0.55f,
            10f, 17f, 0.3f, 0.7f,
            5f, 14f, 0.12f, 0.55f,
            0.2f, 0.5f, 0.05f, 0.08f
        ));
        
        PRESETS.put("plecostomus", new FishAttributePreset(
            6f, 13f, 0.18f, 0.5f,
            11f, 19f, 0.32f, 0.7f,
            5f, 12f, 0.15f, 0.45f,
            4f, 13f, 0.1f, 0.5f,
            0.5f, 1.5f, 0.2f, 0.35f
        ));
        
        PRESETS.put("sailfish", new FishAttributePreset(
            14f, 24f, 0.38f, 0.8f,
            13f, 21f, 0.35f, 0.75f,
            11f, 18f, 0.3f, 0.7f,
            4f, 13f, 0.1f, 0.5f,
            15f, 30f, 1f, 2f
        ));
        
        PRESETS.put("sardine", new FishAttributePreset(
            5f, 11f, 0.12f, 0.35f,
            8f, 15f, 0.22f, 0.55f,
            7f, 14f, 0.2f, 0.5f,
            6f, 14f, 0.15f, 0.55f,
            0.02f, 0.05f, 0.002f, 0.004f
        ));
        
        PRESETS.put("siamese_fighting_fish", new FishAttributePreset(
            7f, 14f, 0.2f, 0.5f,
            6f, 13f, 0.18f, 0.48f,
            8f, 15f, 0.25f, 0.6f,
            5f, 14f, 0.12f, 0.55f,
            0.003f, 0.006f, 0.0001f, 0.0003f
        ));
        
        PRESETS.put("tilapia", new FishAttributePreset(
            7f, 14f, 0.2f, 0.5f,
            9f, 16f, 0.25f, 0.6f,
            6f, 13f, 0.18f, 0.5f,
            6f, 15f, 0.15f, 0.6f,
            0.3f, 0.8f, 0.06f, 0.12f
        ));
        
        PRESETS.put("testfish", new FishAttributePreset(
            8f, 15f, 0.2f, 0.6f,
            6f, 13f, 0.15f, 0.45f,
            4f, 13f, 0.25f, 0.6f,
            3f, 14f, 0.1f, 0.6f,
            0.5f, 2.5f, 0.1f, 0.4f
        ));
        
        DEFAULT = new FishAttributePreset(
            8f, 15f, 0.2f, 0.6f,
            6f, 13f, 0.15f, 0.45f,
            4f, 13f, 0.25f, 0.6f,
            3f, 14f, 0.1f, 0.6f,
            0.5f, 2f, 0.08f, 0.2f
        );
    }
    
    /**
     * Example: "NILE_PERCH" is lowercased to "nile_perch" and returns that preset, while "carp" or
     * null returns DEFAULT. Locale.ROOT keeps the lowercasing independent of the system locale.
     */
    public static FishAttributePreset getPreset(String fishType) {
        if (fishType == null) return DEFAULT;
        FishAttributePreset preset = PRESETS.get(fishType.toLowerCase(Locale.ROOT));
        return preset != null ? preset : DEFAULT;
    }
    
    /**
     * Interpolates linearly: if the random call yields 0.5, min 8 and max 15 give 8 + 0.5 * 7 =
     * 11.5. If min exceeds max, the result moves downward from min instead, and equal bounds
     * always return min.
     */
    public static float randomRange(RandomSource rand, float min, float max) {
        return min + rand.m_188501_() * (max - min);
    }
}
