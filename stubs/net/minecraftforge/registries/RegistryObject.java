// Stand-in for Forge's net.minecraftforge.registries.RegistryObject (1.20.1).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ForgeRegistry<?> registry;
    private T value;

    RegistryObject(ResourceLocation name, ForgeRegistry<?> registry) {
        this.name = name;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public void updateReference() {
        if (registry != null && registry.containsKey(name)) value = (T) registry.getValue(name);
    }

    void set(T v) {
        this.value = v;
    }

    @Override
    public T get() {
        // Reads the registry when still empty; Forge's get only returns the value set at
        // registration and throws otherwise.
        if (value == null) updateReference();
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        if (value == null) updateReference();
        return value != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryObject<?> r && r.name.equals(name) && r.registry == registry;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
