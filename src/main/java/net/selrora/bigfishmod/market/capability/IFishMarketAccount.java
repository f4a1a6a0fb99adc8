/*
 * Contract for a silver balance; @AutoRegisterCapability has Forge register it as a capability
 * type without a manual registration call.
 */
package net.selrora.bigfishmod.market.capability;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;

@AutoRegisterCapability
public interface IFishMarketAccount {
    long getSilver();

    void setSilver(long value);

    boolean addSilver(long value);

    boolean consumeSilver(long value);

    void copyFrom(IFishMarketAccount other);
}
