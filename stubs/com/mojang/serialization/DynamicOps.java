// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps (the subset the codecs need).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.stream.Stream;

public interface DynamicOps<T> {
    T empty();
    T createNumeric(Number n);
    T createString(String s);
    T createBoolean(boolean b);
    T createList(Stream<T> values);
    T createMap(Stream<Pair<T, T>> entries);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<T> get(T input, String key);
    T set(T map, String key, T value);

    default T emptyMap() { return createMap(Stream.empty()); }
}
