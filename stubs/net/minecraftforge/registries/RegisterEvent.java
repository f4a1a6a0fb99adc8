// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (1.20.1).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /**
     * Forge's event also offers getRegistryKey and register.
     */
    public ResourceLocation getRegistryName() {
        return registry.getRegistryName();
    }
}
