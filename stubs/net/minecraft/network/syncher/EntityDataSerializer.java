// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (1.20.1).
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public interface EntityDataSerializer<T> {
    void write(FriendlyByteBuf buf, T value);

    T read(FriendlyByteBuf buf);

    T copy(T value);

    default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }

    static <T> EntityDataSerializer<T> simple(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader) {
        return of(writer, reader, v -> v);
    }

    static <T> EntityDataSerializer<T> of(BiConsumer<FriendlyByteBuf, T> writer, Function<FriendlyByteBuf, T> reader, UnaryOperator<T> copier) {
        return new EntityDataSerializer<T>() {
            @Override public void write(FriendlyByteBuf buf, T value) { writer.accept(buf, value); }
            @Override public T read(FriendlyByteBuf buf) { return reader.apply(buf); }
            @Override public T copy(T value) { return copier.apply(value); }
        };
    }
}
