// Stand-in for Forge's net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent (1.20.1).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public final class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.INSTANCE.register(type);
    }
}
