// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (1.20.1).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registry.getRegistryKey();
    }

    public ResourceLocation getRegistryName() {
        return registry.getRegistryName();
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key.m_135782_().equals(registry.getRegistryName())) ((ForgeRegistry<T>) registry).register(name, valueSupplier.get());
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, Consumer<RegisterHelper<T>> consumer) {
        if (key.m_135782_().equals(registry.getRegistryName())) consumer.accept((id, v) -> ((ForgeRegistry<T>) registry).register(id, v));
    }

    @FunctionalInterface
    public interface RegisterHelper<T> {
        void register(ResourceLocation name, T value);

        default void register(String name, T value) {
            register(new ResourceLocation(name), value);
        }
    }
}
