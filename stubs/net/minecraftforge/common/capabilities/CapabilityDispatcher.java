// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityDispatcher (1.20.1): the providers attached to one object.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CapabilityDispatcher implements ICapabilitySerializable<CompoundTag> {
    private final Map<ResourceLocation, ICapabilityProvider> providers;
    private final List<Runnable> listeners;

    public CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> providers, List<Runnable> listeners) {
        this.providers = new LinkedHashMap<>(providers);
        this.listeners = new ArrayList<>(listeners);
    }

    // Stand-in: posts AttachCapabilitiesEvent<type> for obj on the game bus and collects what was attached.
    public static <T> CapabilityDispatcher gather(Class<T> type, T obj) {
        // Always builds a dispatcher, even when nothing was attached, where Forge gives null.
        AttachCapabilitiesEvent<T> event = new AttachCapabilitiesEvent<>(type, obj);
        MinecraftForge.EVENT_BUS.post(event);
        return new CapabilityDispatcher(event.getCapabilities(), event.getListeners());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider p : providers.values()) {
            LazyOptional<T> ret = p.getCapability(cap, side);
            // A provider returning null is skipped here, where Forge throws RuntimeException
            // asking for LazyOptional.empty() instead.
            if (ret == null) continue;
            if (ret.isPresent()) return ret;
        }
        return LazyOptional.empty();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        providers.forEach((id, p) -> {
            if (p instanceof INBTSerializable s) {
                Tag t = s.serializeNBT();
                if (t != null) nbt.m_128365_(id.toString(), t);
            }
        });
        return nbt;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeNBT(CompoundTag nbt) {
        providers.forEach((id, p) -> {
            if (p instanceof INBTSerializable s && nbt.m_128441_(id.toString())) s.deserializeNBT(nbt.m_128423_(id.toString()));
        });
    }

    public void invalidate() {
        listeners.forEach(Runnable::run);
    }
}
