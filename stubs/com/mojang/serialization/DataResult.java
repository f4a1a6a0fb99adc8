// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final String message;

    private DataResult(R value, String message) { this.value = value; this.message = message; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }
    public static <R> DataResult<R> error(Supplier<String> message, R partial) { return new DataResult<>(partial, message.get()); }

    public boolean isSuccess() { return message == null; }
    public boolean isError() { return message != null; }
    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }
    public Optional<PartialResult<R>> error() { return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message)); }
    public String errorMessage() { return message; }

    public <T> DataResult<T> map(Function<? super R, ? extends T> fn) {
        return message == null ? success(fn.apply(value)) : new DataResult<>(null, message);
    }

    public <T> DataResult<T> flatMap(Function<? super R, DataResult<T>> fn) {
        return message == null ? fn.apply(value) : new DataResult<>(null, message);
    }

    public DataResult<R> mapError(Function<String, String> fn) { return message == null ? this : new DataResult<>(value, fn.apply(message)); }

    public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
        if (message != null) { onError.accept(message); throw new RuntimeException(message); }
        return value;
    }

    public R getOrThrow() {
        if (message != null) throw new IllegalStateException(message);
        return value;
    }

    public R result(R fallback) { return message == null ? value : fallback; }

    @Override public String toString() { return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message + "']"; }

    public static final class PartialResult<R> {
        private final String message;
        PartialResult(String message) { this.message = message; }
        public String message() { return message; }
    }
}
