// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.providers.number.ConstantValue (1.20.1).
package net.minecraft.world.level.storage.loot.providers.number;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.world.level.storage.loot.LootContext;

public final class ConstantValue implements NumberProvider {
    private final float value;

    public ConstantValue(float value) {
        this.value = value;
    }

    public static ConstantValue exactly(float value) {
        return new ConstantValue(value);
    }

    public static ConstantValue m_165692_(float value) {
        return exactly(value);
    }

    @Override
    public float getFloat(LootContext context) {
        return value;
    }

    @Override
    public JsonElement toJson() {
        // Whole values become ints here; Minecraft writes the float.
        return value == (int) value ? new JsonPrimitive((int) value) : new JsonPrimitive(value);
    }
}
