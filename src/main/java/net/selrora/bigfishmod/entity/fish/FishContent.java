/*
 * Builds the table of fish definitions at startup from a fixed list of built-in IDs, then from any
 * extra IDs in the text file. Each ID is turned into the same placeholder definition and is also
 * passed to FishManager.
 */
package net.selrora.bigfishmod.entity.fish;

import java.util.HashMap;
import java.util.Map;

import net.selrora.bigfishmod.BigFishMod;

public class FishContent {
    public static final Map<String, FishDefinition> DEFINITIONS = new HashMap<>();
    public static final Map<String, FoodConfig> FOOD_CONFIGS = new HashMap<>();

    /**
     * Built-ins go in first so the duplicate check below already sees them. The check is
     * case-sensitive, and an ID repeated within the file is skipped on its second occurrence with
     * the same warning.
     */
    public static void init() {
        // 从这里开始注册各种鱼类配置

        registerPlaceholder("testfish");
        registerPlaceholder("minnow");
        registerPlaceholder("piranha");
        registerPlaceholder("sardine");
        registerPlaceholder("nile_perch");
        registerPlaceholder("beluga_sturgeon");
        registerPlaceholder("mekong_giant_catfish");
        registerPlaceholder("plecostomus");
        registerPlaceholder("guppy");
        registerPlaceholder("tilapia");
        registerPlaceholder("sailfish");
        registerPlaceholder("haddock");
        registerPlaceholder("northern_pike");
        registerPlaceholder("siamese_fighting_fish");
        registerPlaceholder("lanternfish");
        registerPlaceholder("atlantic_bluefin_tuna");
        registerPlaceholder("grass_carp");
        registerPlaceholder("archer_fish");
        registerPlaceholder("sea_bass");
        registerPlaceholder("lionfish");
        registerPlaceholder("mahi_mahi");
        // 从 config/bigfishmod/custom_fish_list.txt 读取并注册
        for (String extraId : ExtraFishLoader.loadExtraFishIds()) {
            // 如果已存在相同ID的内置定义，跳过（保持内置优先）
            if (!DEFINITIONS.containsKey(extraId)) {
                // 复用占位鱼注册逻辑
                registerPlaceholder(extraId);
            } else {
                BigFishMod.LOGGER.warn("[BigFishMod] custom_fish_list.txt 中的鱼ID '{}' 已经在内置中存在，跳过。", extraId);
            }
        }
    }

    /**
     * Each call builds the same shape of definition under the bigfishmod namespace, overwrites any
     * existing DEFINITIONS entry with that ID and hands it to FishManager.registerFish.
     */
    public static void registerPlaceholder(String id) {
        FishDefinition placeholder = FishDefinition.of(
                "bigfishmod",
                id,
                0.5f, 0.5f,
                "default"
        );

        // 注册到标准内容表
        DEFINITIONS.put(id, placeholder);

        // 注册到管理器
        FishManager.registerFish(placeholder);
    }

}
