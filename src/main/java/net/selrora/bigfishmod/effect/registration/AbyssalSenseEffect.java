/*
 * Acts as a periodic sonar on the server: every 100 ticks of the bearer's age, it finds qualifying
 * creatures in a box around the bearer and marks them. Each mark goes into the target's persistent
 * data as a glow delay in ticks, proportional to distance, together with the scanner's UUID and
 * the distance itself. When several scans reach one target, the shortest delay wins. The tag keys
 * are public constants so other code can read the same keys.
 */
package net.selrora.bigfishmod.effect.registration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

public class AbyssalSenseEffect extends MobEffect {

    public static final String TAG_GLOW_DELAY = "AbyssalGlowDelay";
    public static final String TAG_MARKED_BY = "AbyssalMarkedBy";
    public static final String TAG_DISTANCE = "AbyssalMarkedDistance";

    private static final int SCAN_RADIUS = 48;
    /**
     * The delay is distance times this factor, truncated; for example, a target 12.9 blocks away
     * gets 12 ticks.
     */
    private static final float DELAY_PER_BLOCK = 1.0F;
    private static final int SCAN_INTERVAL = 100;

    public AbyssalSenseEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity pLivingEntity, int pAmplifier) {
        // Scanning and marking happen only on the server; the client side returns at once.
        if (pLivingEntity.m_9236_().m_5776_()) return;

        // Because the duration check always allows a tick, this modulo on the entity's own tick
        // count is the only gate, so a scan runs when the count is a multiple of 100.
        if (pLivingEntity.f_19797_ % SCAN_INTERVAL == 0) {
            performSonarScan(pLivingEntity);
        }
    }

    private void performSonarScan(LivingEntity scanner) {
        // The search area is the bounding box grown by 48 in each direction, a box rather than a
        // sphere, so a target in a corner can be more than 48 blocks away.
        AABB scanArea = scanner.m_20191_().m_82400_(SCAN_RADIUS);

        scanner.m_9236_()
                .m_6443_(LivingEntity.class, scanArea, entity -> isValidTarget(entity, scanner))
                .forEach(target -> {
                    float distance = scanner.m_20270_(target);
                    // For example, a distance of 30.7 gives a delay of 30 ticks.
                    int delayTicks = (int) (distance * DELAY_PER_BLOCK);
                    updateEntityMark(target, scanner, delayTicks, distance);
                });
    }

    private void updateEntityMark(LivingEntity target, LivingEntity scanner, int newDelay, float distance) {
        CompoundTag data = target.getPersistentData();

        // Keep the shortest pending delay when several scans reach the same target
        if (!data.m_128441_(TAG_GLOW_DELAY) || newDelay < data.m_128451_(TAG_GLOW_DELAY)) {
            // Because the test is strictly less-than, an equal delay keeps the earlier scanner's
            // UUID and distance.
            data.m_128405_(TAG_GLOW_DELAY, newDelay);
            data.m_128362_(TAG_MARKED_BY, scanner.m_20148_());
            data.m_128350_(TAG_DISTANCE, distance);
        }
    }

    private boolean isValidTarget(LivingEntity entity, LivingEntity scanner) {
        // The scanner itself and dead entities are never marked.
        if (entity == scanner || !entity.m_6084_()) return false;

        // An entity whose type is in this tag qualifies wherever it is. A WaterAnimal qualifies
        // anywhere, and a Monster only while m_20072_ holds.
        if (entity.m_6095_().m_204039_(EntityTypeTags.f_144293_)) return true;
        return entity instanceof WaterAnimal || (entity instanceof Monster && entity.m_20072_());
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) { return true; }
}
