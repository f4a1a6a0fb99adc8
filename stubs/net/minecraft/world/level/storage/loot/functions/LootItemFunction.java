// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemFunction (1.20.1).
package net.minecraft.world.level.storage.loot.functions;

import java.util.function.BiFunction;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraft.world.level.storage.loot.Serializer;

public interface LootItemFunction extends BiFunction<ItemStack, LootContext, ItemStack> {
    LootItemFunctionType m_7162_();

    interface Builder {
        LootItemFunction build();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static JsonObject toJson(LootItemFunction function) {
        JsonObject json = new JsonObject();
        LootItemFunctionType type = function.m_7162_();
        ResourceLocation id = LootItemFunctionType.getId(type);
        json.addProperty("function", String.valueOf(id));
        ((Serializer) type.getSerializer()).m_6170_(json, function, LootDataManager.SERIALIZATION_CONTEXT);
        return json;
    }

    static LootItemFunction fromJson(JsonObject json) {
        ResourceLocation id = new ResourceLocation(json.get("function").getAsString());
        LootItemFunctionType type = LootItemFunctionType.byId(id);
        // Minecraft reports an unknown function type as JsonSyntaxException, not this exception.
        if (type == null) throw new IllegalArgumentException("Unknown loot function type: " + id);
        return type.getSerializer().m_7561_(json, LootDataManager.DESERIALIZATION_CONTEXT);
    }
}
