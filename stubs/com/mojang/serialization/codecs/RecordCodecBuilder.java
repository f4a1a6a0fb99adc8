// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> implements K1 { }

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O, F> RecordCodecBuilder<O, F> point(F value) {
        return new RecordCodecBuilder<>(o -> value, new MapCodec<F>() {
            public <T> DataResult<F> decode(DynamicOps<T> ops, T input) { return DataResult.success(value); }
            public <T> T encode(F input, DynamicOps<T> ops, T map) { return map; }
        });
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return build(builder.apply(new Instance<>())); }

    public static <O> MapCodec<O> build(App<Mu<O>, O> app) { return unbox(app).codec; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <F extends K1, R> App<F, R> combine(App<F, ?>[] parts, Function<Object[], R> fn) {
        RecordCodecBuilder[] bs = new RecordCodecBuilder[parts.length];
        for (int i = 0; i < parts.length; i++) bs[i] = (RecordCodecBuilder) parts[i];
        MapCodec<R> mc = new MapCodec<R>() {
            public <T> DataResult<R> decode(DynamicOps<T> ops, T input) {
                Object[] vals = new Object[bs.length];
                for (int i = 0; i < bs.length; i++) {
                    DataResult<Object> r = bs[i].codec.decode(ops, input);
                    // Decoding stops at the first failing field and keeps only its message;
                    // DataFixerUpper combines every field's errors and partial results.
                    if (r.isError()) return DataResult.error(r::errorMessage);
                    vals[i] = r.result().orElse(null);
                }
                return DataResult.success(fn.apply(vals));
            }

            public <T> T encode(R input, DynamicOps<T> ops, T map) {
                for (RecordCodecBuilder b : bs) map = (T) b.codec.encode(b.getter.apply(input), ops, map);
                return map;
            }
        };
        return (App<F, R>) new RecordCodecBuilder<Object, R>(o -> (R) o, mc);
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public static final class Mu<O> implements K1 { }

        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        /**
         * Only groups of one, three or four fields exist here; DataFixerUpper's Instance offers
         * group for one up to sixteen fields.
         */
        public <T1, T2, T3> Products.P3<RecordCodecBuilder.Mu<O>, T1, T2, T3> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<RecordCodecBuilder.Mu<O>, T1, T2, T3, T4> group(App<RecordCodecBuilder.Mu<O>, T1> t1, App<RecordCodecBuilder.Mu<O>, T2> t2,
                App<RecordCodecBuilder.Mu<O>, T3> t3, App<RecordCodecBuilder.Mu<O>, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }
    }
}
