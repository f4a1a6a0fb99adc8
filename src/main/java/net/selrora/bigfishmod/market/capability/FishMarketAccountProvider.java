package net.selrora.bigfishmod.market.capability;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Gives a player one FishMarketAccount under FishMarketCapabilities.ACCOUNT and saves its silver
 * balance with the player under the long key "silver".
 */
public class FishMarketAccountProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    private final FishMarketAccount account = new FishMarketAccount();
    /**
     * Not final because invalidate() swaps in a new optional pointing at the same account.
     */
    private LazyOptional<IFishMarketAccount> optional = LazyOptional.of(() -> account);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Every other capability, from any side, gets an empty optional.
        if (cap == FishMarketCapabilities.ACCOUNT) {
            return optional.cast();
        }
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        nbt.m_128356_("silver", account.getSilver());
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // A tag without "silver" reads as 0, so such a save starts the account at zero.
        account.setSilver(nbt.m_128454_("silver"));
    }

    /**
     * Invalidates every optional handed out so far. The account itself stays, and a lookup after
     * the player's caps are revived (as the clone handler does) gets a fresh optional to it.
     */
    public void invalidate() {
        optional.invalidate();
        optional = LazyOptional.of(() -> account);
    }
}
