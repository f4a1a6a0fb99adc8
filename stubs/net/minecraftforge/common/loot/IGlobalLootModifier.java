// Stand-in for Forge's net.minecraftforge.common.loot.IGlobalLootModifier (1.20.1).
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import org.jetbrains.annotations.NotNull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = new Codec<LootItemCondition[]>() {
        public <T> DataResult<Pair<LootItemCondition[], T>> decode(DynamicOps<T> ops, T input) {
            // Decoding works only when the input is already a Gson JsonElement and otherwise
            // returns an error; Forge's codec reads the conditions from any DynamicOps.
            if (!(input instanceof JsonElement json)) return DataResult.error(() -> "Loot conditions are read from JSON only");
            return DataResult.success(Pair.of(LootItemCondition.fromJsonArray(json), input));
        }

        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(LootItemCondition[] input, DynamicOps<T> ops, T prefix) {
            // Encoding is refused for any ops other than JsonOps, so writing modifiers to NBT or
            // other formats fails here, unlike Forge.
            if (!(ops instanceof JsonOps)) return DataResult.error(() -> "Loot conditions are written to JSON only");
            return DataResult.success((T) LootItemCondition.toJsonArray(input));
        }
    };

    Codec<IGlobalLootModifier> DIRECT_CODEC = new Codec<IGlobalLootModifier>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<Pair<IGlobalLootModifier, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<T> type = ops.get(input, "type");
            if (type.isError()) return DataResult.error(() -> "Missing loot modifier type in " + input);
            DataResult<String> name = ops.getStringValue(type.result().get());
            if (name.isError()) return DataResult.error(name::errorMessage);
            ResourceLocation id = new ResourceLocation(name.result().get());
            Codec<? extends IGlobalLootModifier> codec = LootModifierManager.serializers().getValue(id);
            if (codec == null) return DataResult.error(() -> "Unknown loot modifier type: " + id);
            return ((Codec<IGlobalLootModifier>) codec).parse(ops, input).map(m -> Pair.of(m, input));
        }

        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encode(IGlobalLootModifier input, DynamicOps<T> ops, T prefix) {
            Codec<IGlobalLootModifier> codec = (Codec<IGlobalLootModifier>) input.codec();
            ResourceLocation id = LootModifierManager.serializers().getKey(codec);
            DataResult<T> body = codec.encodeStart(ops, input);
            if (body.isError() || id == null) return body.isError() ? body : DataResult.error(() -> "Unregistered loot modifier codec");
            if (ops instanceof JsonOps) {
                JsonObject out = new JsonObject();
                out.addProperty("type", id.toString());
                ((JsonElement) body.result().get()).getAsJsonObject().entrySet().forEach(e -> out.add(e.getKey(), e.getValue()));
                return DataResult.success((T) out);
            }
            return DataResult.success(ops.set(body.result().get(), "type", ops.createString(id.toString())));
        }
    };

    @NotNull
    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
