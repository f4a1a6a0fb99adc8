/*
 * Runs as a MOVE and LOOK goal. m_8036_ first spends cooldown, then gates on water, a
 * 1-in-interval draw and the probability roll before findPrey scans nearby entities. m_8037_
 * steers toward the prey each tick and lands one hit when in reach, clearing the prey so that
 * m_8045_ ends the run. m_8041_ then drops the prey and stops navigation. cooldownLeft counts down
 * only inside m_8036_, so the rest lasts that many start checks.
 */
package net.selrora.bigfishmod.api.ai;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Hunts prey in the water. Every interval ticks the fish may, with the given probability, pick the
 * nearest prey within detectionRange: a data fish whose category tags share an entry with
 * preyTags, or any entity whose type id (e.g. "minecraft:cod") is listed. Custom-fish prey must
 * not be above the hunter's level. The hunter chases while the prey stays within followRange and
 * bites once in attack reach, then rests for cooldown ticks.
 */
public class PredatorGoal extends Goal {
    private final AbstractCustomFish fish;
    private final double speed;
    private final float damage;
    private final int interval;
    private final double detectionRange;
    private final double followRange;
    private final double attackRange;
    private final float probability;
    private final int cooldown;
    private final List<String> preyTags;

    @Nullable
    private LivingEntity prey;
    /**
     * Decremented once per m_8036_ call, not by m_8037_.
     */
    private int cooldownLeft;

    public PredatorGoal(AbstractCustomFish fish, double speed, float damage, int interval,
                        double detectionRange, double followRange, double attackRange,
                        float probability, int cooldown, List<String> preyTags) {
        this.fish = fish;
        this.speed = speed;
        this.damage = damage;
        this.interval = interval;
        this.detectionRange = detectionRange;
        this.followRange = followRange;
        this.attackRange = attackRange;
        this.probability = probability;
        this.cooldown = cooldown;
        this.preyTags = preyTags;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldownLeft > 0) {
            // While resting, a check only decrements the counter; no other test runs.
            cooldownLeft--;
            return false;
        }
        // An empty prey list turns hunting off before any random draw is made.
        if (preyTags.isEmpty() || !fish.m_6084_() || !fish.m_20069_()) {
            return false;
        }
        if (fish.m_217043_().m_188503_(m_183277_(interval)) != 0) {
            return false;
        }
        // With probability 0.25, one in four checks that pass the interval draw goes on to scan
        // for prey.
        if (fish.m_217043_().m_188501_() >= probability) {
            return false;
        }
        this.prey = findPrey();
        return this.prey != null;
    }

    @Override
    public boolean m_8045_() {
        // Distances are compared squared: a followRange of 16 allows up to 256.
        return prey != null && prey.m_6084_() && prey.m_20069_() && fish.m_20069_()
                && fish.m_20280_(prey) <= followRange * followRange;
    }

    @Override
    public void m_8041_() {
        this.prey = null;
        // Navigation stops whenever the run ends, including right after a bite.
        fish.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (prey == null) {
            return;
        }
        fish.m_21563_().m_24960_(prey, 30.0F, 30.0F);
        fish.m_21573_().m_5624_(prey, speed);

        // Reach is the attack range plus half of both bodies' widths.
        double reach = attackRange + (fish.m_20205_() + prey.m_20205_()) * 0.5D;
        // For example, attackRange 1.0 with widths 0.6 and 0.8 gives a reach of 1.7, so the bite
        // lands at a squared distance of 2.89 or less.
        if (fish.m_20280_(prey) <= reach * reach) {
            prey.m_6469_(fish.m_269291_().m_269333_(fish), damage);
            // Clearing the prey fails m_8045_ and ends the run; a new hunt must pass m_8036_ again
            // once the cooldown is spent.
            cooldownLeft = cooldown;
            this.prey = null;
        }
    }

    @Nullable
    private LivingEntity findPrey() {
        // The search box is the hunter's bounding box grown by detectionRange on every side, so
        // its corners reach beyond that radius.
        List<LivingEntity> candidates = fish.m_9236_().m_6443_(
                LivingEntity.class,
                fish.m_20191_().m_82400_(detectionRange),
                this::isPrey);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            double dist = fish.m_20280_(candidate);
            // Strict less-than keeps the first of several equally near candidates.
            if (dist < best) {
                best = dist;
                nearest = candidate;
            }
        }
        return nearest;
    }

    private boolean isPrey(LivingEntity entity) {
        if (entity == fish || !entity.m_6084_() || !entity.m_20069_()) {
            return false;
        }
        if (entity instanceof AbstractCustomFish other) {
            // Same-species fish and higher-level fish are never prey, even when their type id is
            // listed.
            if (fish.isSameSpecies(other) || other.getLevel() > fish.getLevel()) {
                return false;
            }
            // A matching category tag accepts the fish at once; otherwise custom fish fall through
            // to the type id test.
            if (other instanceof UniversalFishEntity universal) {
                for (String tag : universal.getFishTags()) {
                    if (preyTags.contains(tag)) {
                        return true;
                    }
                }
            }
        }
        // Matches only the full id string with namespace, so an entry such as "cod" never matches
        // "minecraft:cod".
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return typeId != null && preyTags.contains(typeId.toString());
    }
}
