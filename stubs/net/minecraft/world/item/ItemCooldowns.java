// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns (1.20.1).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { return getCooldownPercent(item, 0.0F) > 0.0F; }

    public float getCooldownPercent(Item item, float partialTicks) {
        int[] c = cooldowns.get(item);
        if (c == null) return 0.0F;
        float total = c[1] - c[0];
        float left = c[1] - (tickCount + partialTicks);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(c -> c[1] <= tickCount);
    }

    /**
     * Unlike Minecraft's class, adding, expiring or removing a cooldown calls no onCooldownStarted
     * or onCooldownEnded hook.
     */
    public void addCooldown(Item item, int ticks) { cooldowns.put(item, new int[]{tickCount, tickCount + ticks}); }
    public void removeCooldown(Item item) { cooldowns.remove(item); }

    public boolean m_41519_(Item item) { return isOnCooldown(item); }
    public void m_41518_() { tick(); }
    public void m_41524_(Item item, int ticks) { addCooldown(item, ticks); }
    public void m_41527_(Item item) { removeCooldown(item); }
}
