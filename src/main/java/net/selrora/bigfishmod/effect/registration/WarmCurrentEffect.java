package net.selrora.bigfishmod.effect.registration;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class WarmCurrentEffect extends MobEffect {

    /**
     * Constructs the Warm Current effect.
     *
     * @param pCategory The classification of the effect.
     * @param pColor    The HEX color code used for the effect's visual representation.
     */
    public WarmCurrentEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    /**
     * Executes the passive regeneration and anti-freezing logic every tick.
     * <p><b>Effect Implementation:</b></p>
     * <ul>
     * <li><b>Thermal Equalization:</b> Instantly clears "freezing" (powder snow) ticks.</li>
     * <li><b>Slow Regeneration:</b> Intermittently heals the entity by 1 HP (0.5 heart).</li>
     * <li><b>Fire Burn-off:</b> Removes one extra burning tick per tick,
     * so existing fire goes out faster.</li>
     * </ul>
     *
     * @param pLivingEntity The entity receiving the effect.
     * @param pAmplifier    The strength of the effect (not utilized for custom logic here).
     */
    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // Runs only on the server.
        if (pLivingEntity.m_9236_().f_46443_) return;

        // Anti-Freezing
        if (pLivingEntity.m_146888_() > 0) pLivingEntity.m_146917_(0);

        // Slow Regeneration
        // Triggers a 1 HP heal every 40 ticks (2 seconds)
        int recoveryInterval = 40;
        // Keyed to the entity's own tick count, so the first heal may come in under 40 ticks.
        if (pLivingEntity.f_19797_ % recoveryInterval == 0) pLivingEntity.m_5634_(1.0F);

        // Fire Burn-off
        // Decrements burning ticks so the entity stops burning sooner.
        if (pLivingEntity.m_6060_()) {
            int fireTicks = pLivingEntity.m_20094_();
            // With the normal per-tick decrease, fire burns out about twice as fast.
            if (fireTicks > 0) pLivingEntity.m_7311_(Math.max(0, fireTicks - 1));
        }
    }

    /**
     * Ensures the logic runs every tick to maintain temperature and fire removal.
     * @return true to allow per-tick execution of {@link #m_6742_}.
     */
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Freeze clearing and fire burn-off have to run every tick to keep up with how the world
        // changes them.
        return true;
    }
}
