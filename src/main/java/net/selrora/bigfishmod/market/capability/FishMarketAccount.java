/*
 * Holds one silver balance that no method here can push below zero: set clamps negatives to 0, add
 * rejects non-positive or overflowing amounts, and consume rejects amounts above the balance, each
 * returning false without change.
 */
package net.selrora.bigfishmod.market.capability;

public class FishMarketAccount implements IFishMarketAccount {
    private long silver;

    @Override
    public long getSilver() {
        return silver;
    }

    @Override
    public void setSilver(long value) {
        this.silver = Math.max(0L, value);
    }

    @Override
    public boolean addSilver(long value) {
        if (value <= 0L) {
            return false;
        }
        try {
            // addExact throws rather than wrapping, so adding 1 to Long.MAX_VALUE leaves the
            // balance as it was and returns false.
            this.silver = Math.addExact(this.silver, value);
            return true;
        } catch (ArithmeticException ex) {
            return false;
        }
    }

    @Override
    public boolean consumeSilver(long value) {
        if (value <= 0L || this.silver < value) {
            return false;
        }
        this.silver -= value;
        return true;
    }

    @Override
    public void copyFrom(IFishMarketAccount other) {
        if (other == null) {
            return;
        }
        this.setSilver(other.getSilver());
    }
}
