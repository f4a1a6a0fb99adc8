/*
 * Maps behavior IDs to factories that build AI goals from JSON settings and attach them to a
 * fish's goal selector. The static block registers the built-in factories when the class loads.
 * applyBehaviors then reads the behavior map from the fish definition, runs a look_around factory
 * first if one was registered, and runs each listed factory with its own settings. Finally it
 * strips vanilla PanicGoal entries. Missing JSON keys fall back to per-key defaults through the
 * small get helpers.
 */
package net.selrora.bigfishmod.entity.fish;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.HurtPanicGoal;
import net.selrora.bigfishmod.api.ai.PredatorGoal;
import net.selrora.bigfishmod.api.ai.RetaliatePlayerGoal;
import net.selrora.bigfishmod.api.ai.SchoolingGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class FishBehaviorRegistry {
    private static final Map<String, BehaviorFactory> BEHAVIORS = new HashMap<>();

    // 在静态代码块中注册所有可用行为
    static {
        // --- 注册：繁殖 ---
        register("breed", (fish, goals, config) -> {
            // The item is looked up once from the 'item' key (kelp by default) and captured by the
            // predicate, and the same goal is handed to the fish through setBreedGoal.
            String itemId = getString(config, "item", "minecraft:kelp");
            Item breedingItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));
            SimpleBreedGoal breedGoal = new SimpleBreedGoal(fish, stack -> stack.m_150930_(breedingItem));
            // The goal goes in at 3, after predator (2) and panic (1) and before schooling (4) and
            // adaptive movement (5).
            goals.m_25352_(3, breedGoal);
            fish.setBreedGoal(breedGoal);
        });

        // --- 注册：捕食者 (Predator) ---
        register("predator", (fish, goals, config) -> {
            // 从 Definition 获取猎物配置 (Predator Specific)
            FishDefinition def = fish.getDefinition();
            // Without prey tags on the fish definition, no goal is added and every value in this
            // config is ignored.
            if (def != null && def.preyTags() != null && !def.preyTags().isEmpty()) {
                goals.m_25352_(2, new PredatorGoal(
                        fish,
                        getDouble(config, "speed", 1.3),
                        (float) getDouble(config, "damage", 4.0),
                        getInt(config, "interval", 60),
                        getDouble(config, "detection_range", 10.0),
                        getDouble(config, "follow_range", 10.0),
                        getDouble(config, "attack_range", 0.5),
                        (float) getDouble(config, "probability", 0.25),
                        getInt(config, "cooldown", 300),
                        def.preyTags() // 使用 Definition 里的猎物标签
                ));
            }
        });
        // --- 注册：恐慌 (Panic) ---
        register("panic", (fish, goals, config) -> goals.m_25352_(1, new HurtPanicGoal(
                fish,
                getDouble(config, "speed", 2.0),
                getInt(config, "duration", 80),
                getInt(config, "window", 60),
                getInt(config, "cooldown", 60),
                getBool(config, "debug", false),
                getBool(config, "particles", true)
        )));

        // Unlike the other factories, this one takes its first m_25352_ argument from the
        // 'priority' key, with a default of 1.
        register("retaliate_player", (fish, goals, config) -> {
            goals.m_25352_(getInt(config, "priority", 1), new RetaliatePlayerGoal(
                    fish,
                    getDouble(config, "speed", 1.25),
                    getInt(config, "duration", 40),
                    getInt(config, "window", 25),
                    getInt(config, "cooldown", 100),
                    getBool(config, "debug", false)
            ));
        });


        // --- 注册：集群生物 ---
        register("schooling", (fish, goals, config) -> goals.m_25352_(4, new SchoolingGoal(
                fish,
                getDouble(config, "speed_mod", 1.0),
                getInt(config, "interval", 40),
                getInt(config, "max_size", 20),
                getDouble(config, "follow_range", 10.0),
                getDouble(config, "cohesion", 0.5),
                getDouble(config, "separation", 0.3),
                getDouble(config, "alignment", 0.2),
                getDouble(config, "join_prob", 0.8),
                getDouble(config, "leave_prob", 0.005)
        )));

        // --- 注册：自适应移动 ---
        register("adaptive_movement", (fish, goals, config) -> {
            // Matching lowercases the string and compares exact names; 'mid_water', a typo or any
            // other value all end up as MID_WATER.
            String modeStr = getString(config, "mode", "mid_water");
            AdaptiveFishMovementGoal.MovementMode mode;
            switch (modeStr.toLowerCase()) {
                case "surface" -> mode = AdaptiveFishMovementGoal.MovementMode.SURFACE;
                case "bottom_crawling" -> mode = AdaptiveFishMovementGoal.MovementMode.BOTTOM_CRAWLING;
                default -> mode = AdaptiveFishMovementGoal.MovementMode.MID_WATER;
            }
            goals.m_25352_(5, new AdaptiveFishMovementGoal(
                    fish,
                    getDouble(config, "speed", 1.0),
                    getInt(config, "interval", 40),
                    mode,
                    (float) getDouble(config, "dist_bottom", 0.1),
                    (float) getDouble(config, "weight_bottom", 0.3),
                    (float) getDouble(config, "weight_mid", 0.4),
                    (float) getDouble(config, "weight_surface", 0.3),
                    (float) getDouble(config, "breach_prob", 0.1),
                    (float) getDouble(config, "prefer_boost", 3.0),
                    getInt(config, "hold_main_min", 1200),
                    getInt(config, "hold_main_max", 2400),
                    getInt(config, "hold_other_min", 300),
                    getInt(config, "hold_other_max", 500),
                    getBool(config, "ambient_particles", true),
                    getBool(config, "debug_particles", false)
            ));
        });
    }

    /**
     * Calling this loads the class and runs the static block first, so a factory registered here
     * under a built-in ID replaces the built-in one.
     */
    public static void register(String id, BehaviorFactory factory) {
        BEHAVIORS.put(id, factory);
    }

    public static void applyBehaviors(UniversalFishEntity fish) {
        FishDefinition def = fish.getDefinition();
        // A fish without a definition gets no configured goals, and the PanicGoal removal below is
        // skipped as well.
        if (def == null) return;

        Map<String, JsonObject> behaviors = def.behaviors();
        GoalSelector selector = fish.f_21345_;

        // 若已注册 look_around，则先于其他行为应用
        if (BEHAVIORS.containsKey("look_around")) {
            // look_around gets an empty JsonObject, so it runs with all defaults even when the
            // definition does not list it; if the map also lists it, it runs a second time with
            // that config.
            BEHAVIORS.get("look_around").apply(fish, selector, new JsonObject());
        }

        // 遍历 Definition 中的行为配置
        behaviors.forEach((id, config) -> {
            if (BEHAVIORS.containsKey(id)) {
                BEHAVIORS.get(id).apply(fish, selector, config);
            } else {
                // Unknown IDs are reported on standard output and skipped; the remaining behaviors
                // still apply.
                System.out.println("Warning: Unknown behavior ID '" + id + "' for fish " + def.id());
            }
        });

        // 移除原版 PanicGoal
        fish.f_21345_.m_148105_().removeIf(w -> w.m_26015_() instanceof PanicGoal);
    }

    /**
     * Each helper returns the default when the object is null or lacks the key. A present key
     * whose value Gson can't convert, such as a JSON null or an object, makes the call throw, and
     * that stops the rest of applyBehaviors.
     */
    private static double getDouble(JsonObject json, String key, double defaultValue) {
        return (json != null && json.has(key)) ? json.get(key).getAsDouble() : defaultValue;
    }
    private static int getInt(JsonObject json, String key, int defaultValue) {
        return (json != null && json.has(key)) ? json.get(key).getAsInt() : defaultValue;
    }
    private static String getString(JsonObject json, String key, String defaultValue) {
        return (json != null && json.has(key)) ? json.get(key).getAsString() : defaultValue;
    }
    private static boolean getBool(JsonObject json, String key, boolean defaultValue) {
        return (json != null && json.has(key)) ? json.get(key).getAsBoolean() : defaultValue;
    }
}
