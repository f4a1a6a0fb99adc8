// Stand-in for Minecraft's net.minecraft.util.StringRepresentable (1.20.1).
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.function.Supplier;

public interface StringRepresentable {
    default String m_7912_() { return getSerializedName(); }

    /**
     * Defaults to toString() here; in the game every implementer must supply this name.
     */
    default String getSerializedName() { return toString(); }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> m_216439_(Supplier<E[]> values) { return fromEnum(values); }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final E[] values;

        public EnumCodec(E[] values) { this.values = values; }

        public E byName(String name) {
            for (E e : values) if (e.m_7912_().equals(name)) return e;
            return null;
        }

        @Override public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            DataResult<String> s = ops.getStringValue(input);
            if (s.isSuccess()) {
                E e = byName(s.result().get());
                return e != null ? DataResult.success(Pair.of(e, input)) : DataResult.error(() -> "Unknown element name: " + s.result().get());
            }
            // Any input that is not a string is tried as an ordinal, and encoding always writes
            // the name. The game chooses between name and ordinal by whether the ops compress
            // maps.
            DataResult<Number> n = ops.getNumberValue(input);
            if (n.isSuccess() && n.result().get().intValue() >= 0 && n.result().get().intValue() < values.length) {
                return DataResult.success(Pair.of(values[n.result().get().intValue()], input));
            }
            return DataResult.error(() -> "Not a valid enum value: " + input);
        }

        @Override public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(input.m_7912_())); }
    }
}
