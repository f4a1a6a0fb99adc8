// Stand-in for DataFixerUpper's com.mojang.datafixers.Products (P1..P5 groups of record fields).
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.codecs.RecordCodecBuilder;

@SuppressWarnings("unchecked")
public interface Products {
    final class P1<F extends K1, T1> {
        private final App<F, T1> t1;
        public P1(App<F, T1> t1) { this.t1 = t1; }
        public <T2, T3, T4> P4<F, T1, T2, T3, T4> and(P3<F, T2, T3, T4> p) { return new P4<>(t1, p.t1, p.t2, p.t3); }
    }

    final class P3<F extends K1, T1, T2, T3> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        public P3(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) { this.t1 = t1; this.t2 = t2; this.t3 = t3; }
    }

    final class P4<F extends K1, T1, T2, T3, T4> {
        private final App<F, T1> t1;
        private final App<F, T2> t2;
        private final App<F, T3> t3;
        private final App<F, T4> t4;
        public P4(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4) { this.t1 = t1; this.t2 = t2; this.t3 = t3; this.t4 = t4; }
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function4<T1, T2, T3, T4, R> fn) {
            // The instance argument is ignored and the four fields go to
            // RecordCodecBuilder.combine, where DataFixerUpper builds the result through that
            // applicative.
            return RecordCodecBuilder.combine(new App[]{t1, t2, t3, t4}, v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
        }
    }
}
