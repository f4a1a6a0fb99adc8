// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.Applicative.
package com.mojang.datafixers.kinds;

public interface Applicative<F extends K1, Mu> {
}
