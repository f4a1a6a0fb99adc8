// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityProvider (1.20.1): base for objects that carry capabilities.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private CapabilityDispatcher capabilities;
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        if (capabilities == null) capabilities = CapabilityDispatcher.gather(baseClass, (B) this);
    }

    // Gathered on first use, so subclass fields are set when AttachCapabilitiesEvent runs.
    protected final CapabilityDispatcher getCapabilities() {
        // Forge gathers here only for lazy providers; others keep null until they call
        // gatherCapabilities.
        gatherCapabilities();
        return capabilities;
    }

    protected final CompoundTag serializeCaps() {
        return getCapabilities().serializeNBT();
    }

    protected final void deserializeCaps(CompoundTag tag) {
        if (tag != null) getCapabilities().deserializeNBT(tag);
    }

    public void invalidateCaps() {
        valid = false;
        getCapabilities().invalidate();
    }

    public void reviveCaps() {
        valid = true;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return !valid ? LazyOptional.empty() : getCapabilities().getCapability(cap, side);
    }
}
