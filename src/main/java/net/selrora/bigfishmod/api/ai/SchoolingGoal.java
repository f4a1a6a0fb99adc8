/*
 * Lets a non-leader fish join and follow a same-species school leader, and now and then promotes a
 * fish to leader. m_8036_ keeps an existing live leader. Otherwise it polls at random for a nearby
 * leader with room and joins it by chance through addToSchool, or rarely calls setSchoolLeader.
 * While running, m_8045_ tolerates short spells out of water or too far away and rolls a periodic
 * chance to leave. m_8037_ blends cohesion, separation and alignment into a smoothed direction and
 * paths to a point beside the leader. m_8041_ undoes membership on both sides.
 */
package net.selrora.bigfishmod.api.ai;

import java.util.EnumSet;
import java.util.List;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class SchoolingGoal extends Goal {
    private final AbstractCustomFish fish;
    private final double speedModifier;
    private final int checkInterval;
    private final int maxSchoolSize;
    private final double followRange;
    private final double cohesionFactor;
    private final double separationFactor;
    private final double alignmentFactor;
    private final double joinProbability;
    private final double leaveProbability;

    // ===== DEBUG / cooldown =====
    private static final boolean DEBUG_SCHOOL = false;
    /**
     * Counts m_8045_ calls until the next random leave roll.
     */
    private int leaveCheckCooldown = 0;

    // ===== stability counters =====
    private int tooFarTicks = 0;
    /**
     * Consecutive checks spent out of water; it resets on the first check back in water.
     */
    private int outOfWaterTicks = 0;

    // ===== particle cooldown =====
    private int particleCooldown = 0;

    // ===== leadership tuning =====
    private static final double BECOME_LEADER_CHANCE = 0.02D;

    // ===== soft constraints =====
    private static final int MIN_LEADER_LEVEL = 8;
    private static final int LEAVE_CHECK_TICKS = 40;
    /**
     * Number of consecutive too-far checks tolerated before following ends; tooFarTicks counts
     * them.
     */
    private static final int TOO_FAR_GRACE_TICKS = 20;
    private static final int OUT_OF_WATER_GRACE_TICKS = 10;
    private static final int PARTICLE_COOLDOWN_TICKS = 40;

    /**
     * Leader being followed. While it stays live and a leader, m_8036_ resumes following without a
     * new search; m_8041_ clears it.
     */
    private AbstractCustomFish leader;
    private int timeToRecalcPath;
    /**
     * Starts at zero, so the first blend in m_8037_ normalizes to the combined vector itself.
     */
    private Vec3 currentDirection = Vec3.f_82478_;

    public SchoolingGoal(AbstractCustomFish fish, double speedModifier, int checkInterval,
                         int maxSchoolSize, double followRange,
                         double cohesionFactor, double separationFactor, double alignmentFactor,
                         double joinProbability, double leaveProbability) {
        this.fish = fish;
        this.speedModifier = speedModifier;
        this.checkInterval = checkInterval;
        this.maxSchoolSize = maxSchoolSize;
        this.followRange = followRange;
        this.cohesionFactor = cohesionFactor;
        this.separationFactor = separationFactor;
        this.alignmentFactor = alignmentFactor;
        this.joinProbability = joinProbability;
        this.leaveProbability = leaveProbability;

        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    private void debug(String msg) {
        if (!DEBUG_SCHOOL) return;
        System.out.println("[SCHOOL] " + fish.m_20149_() + " " + fish.m_6095_() + " " + msg);
    }

    private void spawnSchoolParticles(boolean leaderEvent) {
        if (particleCooldown > 0) return;
        // The cooldown is set before the server check, so a call on a non-server level still uses
        // it up.
        particleCooldown = PARTICLE_COOLDOWN_TICKS;

        if (!(fish.m_9236_() instanceof ServerLevel server)) return;

        // A leader promotion shows more and wider particles than a join.
        int count = leaderEvent ? 18 : 10;
        double spread = leaderEvent ? 0.25D : 0.18D;

        server.m_8767_(
                ParticleTypes.f_123795_,
                fish.m_20185_(),
                fish.m_20186_() + fish.m_20206_() * 0.5D,
                fish.m_20189_(),
                count,
                spread, spread, spread,
                0.02D
        );

        server.m_8767_(
                ParticleTypes.f_123748_,
                fish.m_20185_(),
                fish.m_20186_() + fish.m_20206_() * 0.6D,
                fish.m_20189_(),
                leaderEvent ? 6 : 3,
                0.15D, 0.15D, 0.15D,
                0.01D
        );
    }

    @Override
    public boolean m_8036_() {
        if (!fish.m_20069_()) return false;

        // schooling switch
        if (!fish.isSchoolingEnabled()) {
            // Schooling is switched on once f_19797_ passes 20, but this call still returns false,
            // so joining can only start on a later call.
            if (fish.f_19797_ > 20) fish.enableSchooling(true);
            return false;
        }

        // A leader never follows another fish.
        if (fish.isSchoolLeader()) return false;

        if (leader != null && leader.m_6084_() && leader.isSchoolLeader()) {
            return true;
        }

        // The search runs only when the random roll hits zero, one chance in
        // m_183277_(checkInterval) per call.
        if (fish.m_217043_().m_188503_(m_183277_(checkInterval)) != 0) return false;

        List<AbstractCustomFish> nearbyLeaders = fish.m_9236_().m_6443_(
                AbstractCustomFish.class,
                fish.m_20191_().m_82400_(followRange),
                f -> f != fish
                        && f.m_6084_()
                        && f.m_20069_()
                        && f.isSchoolingEnabled()
                        && f.isSchoolLeader()
                        && f.getSchoolSize() < maxSchoolSize
                        && fish.isSameSpecies(f)
        );

        if (!nearbyLeaders.isEmpty()) {
            // Joins with probability joinProbability: a roll above it, for example 0.6 against
            // 0.3, skips joining this time.
            if (fish.m_217043_().m_188501_() > joinProbability) return false;

            // The first leader in the query result is taken, which is not necessarily the closest.
            leader = nearbyLeaders.get(0);
            leader.addToSchool(fish);
            fish.setInSchool(true);

            spawnSchoolParticles(false);
            debug("joined leader=" + leader.m_20149_());
            return true;
        }

        // leadership can be rare
        if (fish.getLevel() >= MIN_LEADER_LEVEL && fish.m_217043_().m_188501_() < BECOME_LEADER_CHANCE) {
            fish.setSchoolLeader(true);
            fish.setInSchool(true);
            spawnSchoolParticles(true);
            debug("became leader");
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        if (fish.isSchoolLeader()) return false;
        if (leader == null) return false;
        if (!leader.m_6084_()) return false;
        if (!leader.isSchoolLeader()) return false;

        // Being out of water for more than 10 consecutive checks ends following; returning to
        // water resets the count.
        if (!fish.m_20069_()) {
            outOfWaterTicks++;
            if (outOfWaterTicks > OUT_OF_WATER_GRACE_TICKS) return false;
        } else {
            outOfWaterTicks = 0;
        }

        double distSqr = fish.m_20280_(leader);
        // 2.56 is 1.6 squared, so the limit is 1.6 times followRange. With followRange 8 that
        // allows 12.8 blocks, and more than 20 consecutive checks beyond it end following.
        double maxDistSqr = (followRange * followRange) * 2.56D;
        if (distSqr > maxDistSqr) {
            tooFarTicks++;
            if (tooFarTicks > TOO_FAR_GRACE_TICKS) return false;
        } else {
            tooFarTicks = 0;
        }

        // With leaveProbability 0 no roll is made. Otherwise one roll happens every 40 checks,
        // counted from m_8056_.
        if (leaveProbability > 0.0D) {
            leaveCheckCooldown--;
            if (leaveCheckCooldown <= 0) {
                leaveCheckCooldown = LEAVE_CHECK_TICKS;
                if (fish.m_217043_().m_188501_() < leaveProbability) return false;
            }
        }

        return true;
    }

    @Override
    public void m_8056_() {
        // Zero forces a path on the first m_8037_ call, and the counters start fresh on each run.
        timeToRecalcPath = 0;
        leaveCheckCooldown = LEAVE_CHECK_TICKS;
        tooFarTicks = 0;
        outOfWaterTicks = 0;
        debug("start following");
    }

    @Override
    public void m_8041_() {
        debug("stop following");
        // A leader's school is left alone; only a follower removes itself from its leader.
        if (!fish.isSchoolLeader() && leader != null) {
            leader.removeFromSchool(fish);
        }
        leader = null;
        fish.setInSchool(false);
        fish.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // The particle cooldown counts down only here, once per running tick.
        if (particleCooldown > 0) particleCooldown--;

        if (leader != null && leader.m_6084_() && leader.isSchoolLeader()) {
            // Steering is recomputed every 10 to 19 ticks, chosen at random each time.
            if (--timeToRecalcPath <= 0) {
                timeToRecalcPath = 10 + fish.m_217043_().m_188503_(10);

                Vec3 cohesion = calculateCohesion();
                Vec3 separation = calculateSeparation();
                Vec3 alignment = calculateAlignment();

                // The vertical part is halved, so vertical steering counts half as much as
                // horizontal.
                Vec3 combined = new Vec3(
                        cohesion.f_82479_ * cohesionFactor + separation.f_82479_ * separationFactor + alignment.f_82479_ * alignmentFactor,
                        (cohesion.f_82480_ * cohesionFactor + separation.f_82480_ * separationFactor + alignment.f_82480_ * alignmentFactor) * 0.5D,
                        cohesion.f_82481_ * cohesionFactor + separation.f_82481_ * separationFactor + alignment.f_82481_ * alignmentFactor
                );

                // Normalizing only above a tiny length avoids dividing by zero when the three
                // parts cancel.
                if (combined.m_82553_() > 1.0E-6D) combined = combined.m_82541_();

                double smoothing = 0.25D;
                // Keeps 75% of the old direction and adds 25% of the new. Old (1,0,0) and new
                // (0,0,1) give (0.75,0,0.25), which normalizes to about (0.95,0,0.32).
                currentDirection = currentDirection.m_82490_(1.0D - smoothing).m_82549_(combined.m_82490_(smoothing));
                if (currentDirection.m_82553_() > 1.0E-6D) currentDirection = currentDirection.m_82541_();

                double radius = 2.2D;
                // The target is 2.2 blocks from the leader along the smoothed direction, so a
                // follower aims beside the leader rather than at its position.
                Vec3 targetPos = leader.m_20182_().m_82549_(currentDirection.m_82490_(radius));
                fish.m_21573_().m_26519_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, speedModifier);
            }

            double distSqr = fish.m_20280_(leader);
            // Beyond about 0.84 of followRange (a squared ratio of 0.7) the speed rises by 25%.
            // With followRange 8 the threshold is 44.8, about 6.7 blocks.
            if (distSqr > (followRange * followRange) * 0.7D) {
                fish.m_21573_().m_26517_(speedModifier * 1.25D);
            } else {
                fish.m_21573_().m_26517_(speedModifier);
            }
        } else {
            // Losing the leader mid-run cleans up membership at once instead of waiting for
            // m_8045_.
            m_8041_();
        }
    }

    private Vec3 calculateCohesion() {
        Vec3 toLeader = leader.m_20182_().m_82546_(fish.m_20182_());
        // Unit vector toward the leader, or zero when the positions coincide.
        return toLeader.m_82553_() > 1.0E-6D ? toLeader.m_82541_() : Vec3.f_82478_;
    }

    private Vec3 calculateSeparation() {
        Vec3 separation = Vec3.f_82478_;
        int count = 0;
        // Takes same-species fish within 1.5 of the fish's box, whether or not they are in a
        // school.
        List<AbstractCustomFish> neighbors = fish.m_9236_().m_6443_(
                AbstractCustomFish.class,
                fish.m_20191_().m_82400_(1.5D),
                f -> f != fish && f.isSameSpecies(fish)
        );
        for (AbstractCustomFish n : neighbors) {
            Vec3 away = fish.m_20182_().m_82546_(n.m_20182_());
            if (away.m_82553_() > 1.0E-6D) {
                separation = separation.m_82549_(away.m_82541_());
                count++;
            }
        }
        // Averages the unit vectors pointing away from each neighbor, so only direction counts,
        // not distance; neighbors at the same position are skipped.
        return count > 0 ? separation.m_82490_(1.0D / count) : Vec3.f_82478_;
    }

    private Vec3 calculateAlignment() {
        Vec3 movement = leader.m_20184_();
        // Unit vector of the leader's m_20184_ value, or zero when that value is near zero.
        return movement.m_82553_() > 1.0E-6D ? movement.m_82541_() : Vec3.f_82478_;
    }
}
