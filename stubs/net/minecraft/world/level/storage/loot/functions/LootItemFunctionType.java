// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemFunctionType (1.20.1).
package net.minecraft.world.level.storage.loot.functions;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class LootItemFunctionType {
    private static final Map<ResourceLocation, LootItemFunctionType> BUILTIN = new HashMap<>();
    private static final Map<LootItemFunctionType, ResourceLocation> BUILTIN_IDS = new HashMap<>();

    private final Serializer<? extends LootItemFunction> serializer;

    public LootItemFunctionType(Serializer<? extends LootItemFunction> serializer) {
        this.serializer = serializer;
    }

    public Serializer<? extends LootItemFunction> getSerializer() {
        return serializer;
    }

    static LootItemFunctionType builtin(String path, Serializer<? extends LootItemFunction> serializer) {
        LootItemFunctionType type = new LootItemFunctionType(serializer);
        ResourceLocation id = new ResourceLocation("minecraft", path);
        BUILTIN.put(id, type);
        BUILTIN_IDS.put(type, id);
        return type;
    }

    public static LootItemFunctionType byId(ResourceLocation id) {
        // These two calls run the static TYPE fields that fill BUILTIN. Only set_count and
        // apply_bonus exist here, while Minecraft registers every vanilla function type.
        SetItemCountFunction.TYPE.getClass();
        ApplyBonusCount.TYPE.getClass();
        LootItemFunctionType type = BUILTIN.get(id);
        return type != null ? type : registry().getValue(id);
    }

    public static ResourceLocation getId(LootItemFunctionType type) {
        ResourceLocation id = BUILTIN_IDS.get(type);
        return id != null ? id : registry().getKey(type);
    }

    private static ForgeRegistry<LootItemFunctionType> registry() {
        return ForgeRegistries.registry(new ResourceLocation("minecraft", "loot_function_type"));
    }
}
