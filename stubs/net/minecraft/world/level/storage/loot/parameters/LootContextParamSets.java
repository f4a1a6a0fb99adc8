// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSets (1.20.1).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import static net.minecraft.world.level.storage.loot.parameters.LootContextParams.*;

public class LootContextParamSets {
    private static final Map<String, LootContextParamSet> BY_NAME = new HashMap<>();

    public static final LootContextParamSet EMPTY = register("empty", Set.of(), Set.of());
    public static final LootContextParamSet CHEST = register("chest", Set.of(ORIGIN), Set.of(THIS_ENTITY));
    public static final LootContextParamSet FISHING = register("fishing", Set.of(ORIGIN, TOOL), Set.of(THIS_ENTITY, KILLER_ENTITY));
    public static final LootContextParamSet GIFT = register("gift", Set.of(ORIGIN, THIS_ENTITY), Set.of());
    public static final LootContextParamSet BLOCK = register("block", Set.of(BLOCK_STATE, ORIGIN, TOOL),
            Set.of(THIS_ENTITY, BLOCK_ENTITY, EXPLOSION_RADIUS));
    public static final LootContextParamSet ALL_PARAMS = register("generic", Set.of(), Set.of(THIS_ENTITY, LAST_DAMAGE_PLAYER,
            DAMAGE_SOURCE, KILLER_ENTITY, DIRECT_KILLER_ENTITY, ORIGIN, BLOCK_STATE, BLOCK_ENTITY, TOOL, EXPLOSION_RADIUS));

    public static final LootContextParamSet f_81416_ = GIFT;
    public static final LootContextParamSet f_81421_ = BLOCK;

    private static LootContextParamSet register(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        LootContextParamSet set = new LootContextParamSet(name, required, optional);
        BY_NAME.put(name, set);
        return set;
    }

    public static LootContextParamSet get(String name) {
        String n = name.startsWith("minecraft:") ? name.substring(10) : name;
        // An unknown name gives ALL_PARAMS here, while Minecraft's lookup gives null. Only six
        // vanilla sets exist in this stub; entity is one of those absent.
        return BY_NAME.getOrDefault(n, ALL_PARAMS);
    }

    public static String getKey(LootContextParamSet set) {
        return "minecraft:" + set.getName();
    }
}
