// Stand-in for DataFixerUpper's com.mojang.datafixers.Products (P1..P5 groups of record fields).
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

@SuppressWarnings("unchecked")
public interface Products {
    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;
        public P1(App<F, T1> t1) { this.t1 = t1; }
        public App<F, T1> t1() { return t1; }
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }
        public <T2, T3> P3<F, T1, T2, T3> and(P2<F, T2, T3> p) { return new P3<>(t1, p.t1, p.t2); }
        public <T2, T3, T4> P4<F, T1, T2, T3, T4> and(P3<F, T2, T3, T4> p) { return new P4<>(t1, p.t1, p.t2, p.t3); }
        public <T2, T3, T4, T5> P5<F, T1, T2, T3, T4, T5> and(P4<F, T2, T3, T4, T5> p) { return new P5<>(t1, p.t1, p.t2, p.t3, p.t4); }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> fn) {
            return RecordCodecBuilder.combine(new App[]{t1}, v -> fn.apply((T1) v[0]));
        }
    }

    final class P2<F extends K1, T1, T2> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        public P2(App<F, T1> t1, App<F, T2> t2) { this.t1 = t1; this.t2 = t2; }
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) { return new P3<>(t1, t2, t3); }
        public <T3, T4> P4<F, T1, T2, T3, T4> and(P2<F, T3, T4> p) { return new P4<>(t1, t2, p.t1, p.t2); }
        public <T3, T4, T5> P5<F, T1, T2, T3, T4, T5> and(P3<F, T3, T4, T5> p) { return new P5<>(t1, t2, p.t1, p.t2, p.t3); }
        public <R> App<F, R> apply(Applicative<F, ?> instance, BiFunction<T1, T2, R> fn) {
            return RecordCodecBuilder.combine(new App[]{t1, t2}, v -> fn.apply((T1) v[0], (T2) v[1]));
        }
    }

    final class P3<F extends K1, T1, T2, T3> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) { this.t1 = t1; this.t2 = t2; this.t3 = t3; }
        public <T4> P4<F, T1, T2, T3, T4> and(App<F, T4> t4) { return new P4<>(t1, t2, t3, t4); }
        public <T4, T5> P5<F, T1, T2, T3, T4, T5> and(P2<F, T4, T5> p) { return new P5<>(t1, t2, t3, p.t1, p.t2); }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function3<T1, T2, T3, R> fn) {
            return RecordCodecBuilder.combine(new App[]{t1, t2, t3}, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }

    final class P4<F extends K1, T1, T2, T3, T4> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) { this.t1 = t1; this.t2 = t2; this.t3 = t3; this.t4 = t4; }
        public <T5> P5<F, T1, T2, T3, T4, T5> and(App<F, T5> t5) { return new P5<>(t1, t2, t3, t4, t5); }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> fn) {
            return RecordCodecBuilder.combine(new App[]{t1, t2, t3, t4}, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }

    final class P5<F extends K1, T1, T2, T3, T4, T5> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        private final App<F, T5> t5;
        public P5(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5) {
            this.t1 = t1; this.t2 = t2; this.t3 = t3; this.t4 = t4; this.t5 = t5;
        }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function5<T1, T2, T3, T4, T5, R> fn) {
            return RecordCodecBuilder.combine(new App[]{t1, t2, t3, t4, t5}, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
        }
    }
}
