// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (decode/encode over DynamicOps).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default Codec<List<A>> listOf() { return list(this); }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    @SuppressWarnings("unchecked")
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<S>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).flatMap(p -> ((DataResult<S>) to.apply(p.getFirst())).map(s -> Pair.of(s, p.getSecond())));
            }

            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
            }
        };
    }

    static <A> Codec<List<A>> list(Codec<A> element) {
        return new Codec<List<A>>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                DataResult<Stream<T>> s = ops.getStream(input);
                if (s.isError()) return DataResult.error(s::errorMessage);
                List<A> out = new ArrayList<>();
                for (T t : (Iterable<T>) s.result().get()::iterator) {
                    DataResult<A> r = element.parse(ops, t);
                    // Decoding stops at the first bad element, where DataFixerUpper's list codec
                    // decodes every element and returns the good ones as a partial result.
                    if (r.isError()) return DataResult.error(r::errorMessage);
                    out.add(r.result().orElse(null));
                }
                return DataResult.success(Pair.of(out, input));
            }

            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                List<T> out = new ArrayList<>();
                for (A a : input) {
                    DataResult<T> r = element.encodeStart(ops, a);
                    if (r.isError()) return DataResult.error(r::errorMessage);
                    out.add(r.result().orElse(null));
                }
                // The prefix is ignored here, where DataFixerUpper merges the list into it.
                return DataResult.success(ops.createList(out.stream()));
            }
        };
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<A>() {
            // Any input decodes and encoding returns the prefix unchanged, so encodeStart gives
            // ops.empty(), where DataFixerUpper's unit is a map codec that rejects non-map input
            // and encodes an empty map.
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(value.get(), input)); }
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return DataResult.success(prefix); }
        };
    }

    static <N extends Number> Codec<N> number(Function<Number, N> conv) {
        return new Codec<N>() {
            public <T> DataResult<Pair<N, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(n -> Pair.of(conv.apply(n), input));
            }
            public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createNumeric(input)); }
        };
    }

    Codec<Integer> INT = number(Number::intValue);
    Codec<Float> FLOAT = number(Number::floatValue);

    Codec<Boolean> BOOL = new Codec<Boolean>() {
        public <T> DataResult<Pair<Boolean, T>> decode(DynamicOps<T> ops, T input) { return ops.getBooleanValue(input).map(b -> Pair.of(b, input)); }
        public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createBoolean(input)); }
    };

    Codec<String> STRING = new Codec<String>() {
        public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) { return ops.getStringValue(input).map(s -> Pair.of(s, input)); }
        public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) { return DataResult.success(ops.createString(input)); }
    };
}
