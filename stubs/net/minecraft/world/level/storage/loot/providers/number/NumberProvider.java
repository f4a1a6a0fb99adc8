// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.NumberProvider (1.20.1).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.loot.LootContext;

public interface NumberProvider {
    float getFloat(LootContext context);

    default int getInt(LootContext context) {
        return Math.round(getFloat(context));
    }

    JsonElement toJson();

    static NumberProvider fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return ConstantValue.exactly(1.0F);
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : (o.has("min") ? "minecraft:uniform" : "minecraft:constant");
        switch (type.startsWith("minecraft:") ? type.substring(10) : type) {
            case "uniform":
                return UniformGenerator.between(fromJson(o.get("min")), fromJson(o.get("max")));
            case "binomial": {
                NumberProvider n = fromJson(o.get("n"));
                NumberProvider p = fromJson(o.get("p"));
                return new NumberProvider() {
                    public float getFloat(LootContext ctx) {
                        int trials = n.getInt(ctx), hits = 0;
                        float chance = p.getFloat(ctx);
                        for (int i = 0; i < trials; i++) if (ctx.getRandom().m_188501_() < chance) hits++;
                        return hits;
                    }

                    public JsonElement toJson() {
                        return o;
                    }
                };
            }
            default:
                // Every other type, score included, becomes a constant here: its value field, or
                // 1. Minecraft reads a score provider from the scoreboard.
                return ConstantValue.exactly(o.has("value") ? o.get("value").getAsFloat() : 1.0F);
        }
    }
}
