// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator (1.20.1).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.world.level.storage.loot.LootContext;

public class UniformGenerator implements NumberProvider {
    private final NumberProvider min;
    private final NumberProvider max;

    UniformGenerator(NumberProvider min, NumberProvider max) {
        this.min = min;
        this.max = max;
    }

    public static UniformGenerator between(NumberProvider min, NumberProvider max) {
        return new UniformGenerator(min, max);
    }

    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(ConstantValue.exactly(min), ConstantValue.exactly(max));
    }

    public static UniformGenerator m_165780_(float min, float max) {
        return between(min, max);
    }

    @Override
    public float getFloat(LootContext context) {
        float lo = min.getFloat(context), hi = max.getFloat(context);
        return hi <= lo ? lo : lo + context.getRandom().m_188501_() * (hi - lo);
    }

    @Override
    public int getInt(LootContext context) {
        int lo = min.getInt(context), hi = max.getInt(context);
        return hi <= lo ? lo : lo + context.getRandom().m_188503_(hi - lo + 1);
    }

    @Override
    public JsonElement toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("type", "minecraft:uniform");
        o.add("min", min.toJson());
        o.add("max", max.toJson());
        return o;
    }
}
