/*
 * Exposes the Forge capability handle that getCapability lookups use to find an
 * IFishMarketAccount; the class cannot be instantiated.
 */
package net.selrora.bigfishmod.market.capability;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public final class FishMarketCapabilities {
    public static final Capability<IFishMarketAccount> ACCOUNT =
            CapabilityManager.get(new CapabilityToken<>() {});

    private FishMarketCapabilities() {
    }
}
