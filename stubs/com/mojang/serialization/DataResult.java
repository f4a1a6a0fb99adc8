// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Errors carry no partial value here, unlike DataFixerUpper's, whose errors may keep one through
 * map, flatMap and mapError.
 */
public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) { this.value = value; this.message = message; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }
    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }
    public String errorMessage() { return message; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> fn) {
        return message == null ? success(fn.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> fn) {
        return message == null ? fn.apply(value) : new DataResult<>(null, message);
    }

    public DataResult<R> mapError(Function<String, String> fn) { return message == null ? this : new DataResult<>(value, fn.apply(message)); }

    @Override public String toString() { return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']"; }
}
