/*
 * Gives each holder one lazily created PlayerStamina and exposes it under PLAYER_STAMINA for any
 * side. The capability lookup, saving and loading all go through createPlayerStamina, so they
 * share one instance: loading before the first lookup creates it, and the later lookup returns
 * that same loaded object.
 */
package net.selrora.bigfishmod.capabilities;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attached to every player by ModEvents; holds one PlayerStamina, created on first use, and saves
 * it with the player.
 */
public class PlayerStaminaProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    public static final Capability<PlayerStamina> PLAYER_STAMINA = CapabilityManager.get(new CapabilityToken<PlayerStamina>() {});

    @Nullable
    private PlayerStamina stamina = null;
    /**
     * Resolving this optional is what first builds the PlayerStamina; until then stamina stays
     * null.
     */
    private final LazyOptional<PlayerStamina> optional = LazyOptional.of(this::createPlayerStamina);

    private PlayerStamina createPlayerStamina() {
        if (this.stamina == null) {
            this.stamina = new PlayerStamina();
        }
        return this.stamina;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        if (cap == PLAYER_STAMINA) {
            return optional.cast();
        }
        // Any other capability gets an empty optional, whatever the side.
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag nbt = new CompoundTag();
        createPlayerStamina().saveNBTData(nbt);
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        createPlayerStamina().loadNBTData(nbt);
    }
}
