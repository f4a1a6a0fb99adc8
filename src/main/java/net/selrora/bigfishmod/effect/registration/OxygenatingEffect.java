package net.selrora.bigfishmod.effect.registration;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class OxygenatingEffect extends MobEffect {

    /**
     * Constructs a new Oxygenating effect.
     *
     * @param pCategory The classification of the effect (e.g., BENEFICIAL or HARMFUL).
     * @param pColor    The HEX color used for the effect's particles and UI icon.
     */
    public OxygenatingEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    /**
     * Applies the oxygenating effect logic.
     * <p>If the player is submerged in water and missing air, this logic
     * increments their air supply by 30 units per application, capped at the maximum.</p>
     */
    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // Only players are affected, and only while in water and short of air.
        if (pLivingEntity instanceof Player player) {
            if (player.m_20069_() && player.m_20146_() < player.m_6062_()) {
                // For example, with a maximum of 300 and a current 290, this sets 300, not 320.
                player.m_20301_(Math.min(player.m_6062_(), player.m_20146_() + 30));
            }
        }
        super.m_6742_(pLivingEntity, pAmplifier);
    }

    /**
     * Determines whether the effect is applied on this tick.
     *
     * @return true once every 40 ticks of remaining duration.
     */
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        // Fires on durations that are multiples of 40, so about every two seconds; an effect
        // lasting under 40 ticks never fires.
        return pDuration % 40 == 0;
    }
}
