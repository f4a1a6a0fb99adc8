// Stand-in for Minecraft's net.minecraft.util.random.Weight (1.20.1).
package net.minecraft.util.random;

public class Weight {
    private final int value;

    private Weight(int value) { this.value = value; }

    /**
     * No check is made here; the game rejects negative weights.
     */
    public static Weight of(int value) { return new Weight(value); }
    public int asInt() { return value; }
    @Override public String toString() { return Integer.toString(value); }
}
