// Stand-in for DataFixerUpper's com.mojang.serialization.MapCodec (a codec for fields of an object).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T input);

    public abstract <T> T encode(A input, DynamicOps<T> ops, T map);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<A>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return self.decode(ops, input).map(a -> Pair.of(a, input)); }
            // The prefix is ignored and the fields are written into a fresh empty map; in
            // DataFixerUpper the fields are merged into the prefix.
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success(self.encode(input, ops, ops.emptyMap())); }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<S>() {
            public <T> DataResult<S> decode(DynamicOps<T> ops, T input) { return self.decode(ops, input).map(to); }
            public <T> T encode(S input, DynamicOps<T> ops, T map) { return self.encode(from.apply(input), ops, map); }
        };
    }

    public static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return new MapCodec<A>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, T input) {
                DataResult<T> v = ops.get(input, name);
                if (v.isError()) return DataResult.error(() -> "No key " + name + " in " + input);
                return codec.parse(ops, v.result().get()).mapError(m -> name + ": " + m);
            }
            public <T> T encode(A input, DynamicOps<T> ops, T map) {
                // A value that fails to encode is stored as ops.empty() here, where DataFixerUpper
                // fails the whole result.
                return ops.set(map, name, codec.encodeStart(ops, input).result().orElse(ops.empty()));
            }
        };
    }

    public static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
        return new MapCodec<Optional<A>>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T input) {
                DataResult<T> v = ops.get(input, name);
                if (v.isError()) return DataResult.success(Optional.empty());
                return codec.parse(ops, v.result().get()).map(Optional::ofNullable);
            }
            public <T> T encode(Optional<A> input, DynamicOps<T> ops, T map) {
                return input.isPresent() ? ops.set(map, name, codec.encodeStart(ops, input.get()).result().orElse(ops.empty())) : map;
            }
        };
    }
}
