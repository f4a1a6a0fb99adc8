// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.SetItemCountFunction (1.20.1).
package net.minecraft.world.level.storage.loot.functions;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    public static final LootItemFunctionType TYPE = LootItemFunctionType.builtin("set_count", new Serializer());

    private final NumberProvider value;
    private final boolean add;

    SetItemCountFunction(LootItemCondition[] conditions, NumberProvider value, boolean add) {
        super(conditions);
        this.value = value;
        this.add = add;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return TYPE;
    }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        int n = value.getInt(context);
        // The result is not clamped here. Minecraft clamps it to between 0 and the item's maximum
        // stack size, so adding 60 to 10 of a 64-stack item gives 64 there and 70 here.
        stack.m_41764_(add ? stack.m_41613_() + n : n);
        return stack;
    }

    public static LootItemConditionalFunction.Builder<?> setCount(NumberProvider value) {
        return simpleBuilder(c -> new SetItemCountFunction(c, value, false));
    }

    public static LootItemConditionalFunction.Builder<?> m_165412_(NumberProvider value) {
        return setCount(value);
    }

    public static class Serializer extends LootItemConditionalFunction.Serializer<SetItemCountFunction> {
        @Override
        public void m_6170_(JsonObject json, SetItemCountFunction function, JsonSerializationContext context) {
            super.m_6170_(json, function, context);
            json.add("count", function.value.toJson());
            json.addProperty("add", function.add);
        }

        @Override
        public SetItemCountFunction m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions) {
            boolean add = json.has("add") && json.get("add").getAsBoolean();
            return new SetItemCountFunction(conditions, NumberProvider.fromJson(json.get("count")), add);
        }
    }
}
