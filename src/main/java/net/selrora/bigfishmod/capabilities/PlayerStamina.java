package net.selrora.bigfishmod.capabilities;

import net.minecraft.nbt.CompoundTag;

/**
 * A player's fishing stamina, kept in 0..maxStamina. Saved under the int keys "stamina" and
 * "maxStamina"; S2CSyncStaminaPacket reuses loadNBTData with the same keys.
 */
public class PlayerStamina {
    public static final int DEFAULT_MAX_STAMINA = 100;

    private int maxStamina = DEFAULT_MAX_STAMINA;
    private int stamina = DEFAULT_MAX_STAMINA;

    public int getStamina() {
        return stamina;
    }

    public int getMaxStamina() {
        return maxStamina;
    }

    public void setStamina(int value) {
        this.stamina = Math.max(0, Math.min(value, maxStamina));
    }

    /**
     * A negative amount spends stamina; the result is clamped to 0..maxStamina either way.
     */
    public void addStamina(int amount) {
        setStamina(this.stamina + amount);
    }

    public void copyFrom(PlayerStamina source) {
        // Copied as is, without clamping.
        this.maxStamina = source.maxStamina;
        this.stamina = source.stamina;
    }

    public void saveNBTData(CompoundTag nbt) {
        nbt.m_128405_("stamina", stamina);
        nbt.m_128405_("maxStamina", maxStamina);
    }

    public void loadNBTData(CompoundTag nbt) {
        // maxStamina is read first because setStamina clamps against it; stamina 80 with max 100
        // loads as 80.
        this.maxStamina = nbt.m_128451_("maxStamina");
        setStamina(nbt.m_128451_("stamina"));
    }
}
