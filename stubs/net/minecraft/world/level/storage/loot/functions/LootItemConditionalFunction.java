// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.functions.LootItemConditionalFunction (1.20.1).
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootItemConditionalFunction implements LootItemFunction {
    protected final LootItemCondition[] predicates;

    protected LootItemConditionalFunction(LootItemCondition[] conditions) {
        this.predicates = conditions;
    }

    @Override
    public final ItemStack apply(ItemStack stack, LootContext context) {
        return LootItemCondition.allMatch(predicates, context) ? m_7372_(stack, context) : stack;
    }

    protected abstract ItemStack m_7372_(ItemStack stack, LootContext context);

    public static Builder<?> simpleBuilder(Function<LootItemCondition[], LootItemFunction> constructor) {
        return new DummyBuilder(constructor);
    }

    public static Builder<?> m_80683_(Function<LootItemCondition[], LootItemFunction> constructor) {
        return simpleBuilder(constructor);
    }

    public abstract static class Builder<T extends Builder<T>> implements LootItemFunction.Builder {
        /**
         * Nothing in this stub adds to this private list, so every function built here has no
         * conditions; Minecraft's builder adds them through when().
         */
        private final List<LootItemCondition> conditions = new ArrayList<>();

        protected LootItemCondition[] getConditions() {
            return conditions.toArray(new LootItemCondition[0]);
        }

    }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final Function<LootItemCondition[], LootItemFunction> constructor;

        DummyBuilder(Function<LootItemCondition[], LootItemFunction> constructor) {
            this.constructor = constructor;
        }

        @Override
        public LootItemFunction build() {
            return constructor.apply(getConditions());
        }
    }

    public abstract static class Serializer<T extends LootItemConditionalFunction> implements net.minecraft.world.level.storage.loot.Serializer<T> {
        @Override
        public void m_6170_(JsonObject json, T function, JsonSerializationContext context) {
            if (function.predicates.length > 0) json.add("conditions", LootItemCondition.toJsonArray(function.predicates));
        }

        @Override
        public final T m_7561_(JsonObject json, JsonDeserializationContext context) {
            return m_6821_(json, context, LootItemCondition.fromJsonArray(json.get("conditions")));
        }

        public abstract T m_6821_(JsonObject json, JsonDeserializationContext context, LootItemCondition[] conditions);
    }
}
