// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent (1.20.1), a mod-bus event.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;

    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) { this.mappings = mappings; }

    public void register(KeyMapping key) {
        // Skips a mapping already present, where Forge appends it again.
        if (!mappings.contains(key)) mappings.add(key);
    }

}
