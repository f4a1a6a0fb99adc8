// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemCondition (1.20.1).
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

public interface LootItemCondition extends Predicate<LootContext> {
    JsonObject toJson();

    interface Builder {
        LootItemCondition build();
    }

    static LootItemCondition fromJson(JsonObject json) {
        return new Json(json);
    }

    static LootItemCondition[] fromJsonArray(JsonElement array) {
        if (array == null || !array.isJsonArray()) return new LootItemCondition[0];
        JsonArray a = array.getAsJsonArray();
        LootItemCondition[] out = new LootItemCondition[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = fromJson(a.get(i).getAsJsonObject());
        return out;
    }

    static JsonArray toJsonArray(LootItemCondition[] conditions) {
        JsonArray a = new JsonArray();
        for (LootItemCondition c : conditions) a.add(c.toJson());
        return a;
    }

    static boolean allMatch(LootItemCondition[] conditions, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    // Conditions kept as their JSON and read at test time (the plainest subset of vanilla's types).
    record Json(JsonObject json) implements LootItemCondition {
        @Override
        public JsonObject toJson() {
            return json;
        }

        @Override
        public boolean test(LootContext ctx) {
            String type = json.has("condition") ? json.get("condition").getAsString() : "";
            if (type.startsWith("minecraft:")) type = type.substring(10);
            switch (type) {
                case "random_chance":
                case "random_chance_with_looting":
                    // The looting level is ignored here. Minecraft's random_chance_with_looting
                    // adds the looting level times looting_multiplier to the chance.
                    return ctx.getRandom().m_188501_() < json.get("chance").getAsFloat();
                case "killed_by_player":
                    // Minecraft tests only LAST_DAMAGE_PLAYER. This stub also passes when only
                    // KILLER_ENTITY is present.
                    return ctx.hasParam(LootContextParams.LAST_DAMAGE_PLAYER) || ctx.hasParam(LootContextParams.KILLER_ENTITY);
                case "inverted":
                    return !fromJson(json.getAsJsonObject("term")).test(ctx);
                case "alternative":
                case "any_of": {
                    for (LootItemCondition c : fromJsonArray(json.get("terms"))) if (c.test(ctx)) return true;
                    return false;
                }
                case "all_of":
                    return allMatch(fromJsonArray(json.get("terms")), ctx);
                case "match_tool":
                case "entity_properties":
                case "location_check":
                    // These conditions always fail here, while Minecraft evaluates their
                    // predicates.
                    return false;
                case "block_state_property": {
                    BlockState state = ctx.getParamOrNull(LootContextParams.BLOCK_STATE);
                    if (state == null) return false;
                    ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                    if (id == null || !id.toString().equals(new ResourceLocation(json.get("block").getAsString()).toString())) return false;
                    if (!json.has("properties")) return true;
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("properties").entrySet()) {
                        // Range values such as objects with min and max are skipped here, while
                        // Minecraft requires them to match.
                        if (!e.getValue().isJsonPrimitive()) continue;
                        boolean found = false;
                        for (Map.Entry<Property<?>, Comparable<?>> v : state.getValues().entrySet()) {
                            if (v.getKey().getName().equals(e.getKey())) {
                                found = String.valueOf(v.getValue()).equalsIgnoreCase(e.getValue().getAsString());
                                break;
                            }
                        }
                        if (!found) return false;
                    }
                    return true;
                }
                default:
                    // Unknown and unhandled types, such as survives_explosion and table_bonus,
                    // pass here. Minecraft evaluates them and rejects unknown types when parsing.
                    return true;
            }
        }
    }
}
