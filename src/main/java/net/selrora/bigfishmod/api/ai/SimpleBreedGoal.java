package net.selrora.bigfishmod.api.ai;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Feeding the breeding item puts a fish in love for LOVE_TICKS. Two fish of the same species that
 * are both in love swim together and, after BREED_DELAY_TICKS side by side, spawn one level 1
 * offspring; both parents then rest for COOLDOWN_TICKS.
 */
public class SimpleBreedGoal extends Goal {
    private static final int LOVE_TICKS = 600;
    private static final int COOLDOWN_TICKS = 6000;
    private static final int BREED_DELAY_TICKS = 60;
    private static final double SEARCH_RANGE = 8.0D;
    /**
     * Squared distance for comparison: 2.25 blocks, or 5.0625 squared.
     */
    private static final double BREED_DISTANCE_SQR = 2.25D * 2.25D;

    private final AbstractCustomFish fish;
    private final Predicate<ItemStack> breedingItem;
    private final double speedModifier = 1.0D;

    // Stored as the fish's tickCount at which the state ends, so no per-tick countdown is needed.
    private int loveUntilTick = -1;
    /**
     * -1 means not resting. The fish's tick count is never negative, so the check is false.
     */
    private int cooldownUntilTick = -1;

    @Nullable
    private AbstractCustomFish partner;
    private int breedTimer;

    public SimpleBreedGoal(AbstractCustomFish fish, Predicate<ItemStack> breedingItem) {
        this.fish = fish;
        this.breedingItem = breedingItem;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean isBreedingItem(ItemStack stack) {
        return !stack.m_41619_() && breedingItem.test(stack);
    }

    private boolean isInLove() {
        return fish.f_19797_ < loveUntilTick;
    }

    private boolean isOnCooldown() {
        return fish.f_19797_ < cooldownUntilTick;
    }

    private void setInLove() {
        this.loveUntilTick = fish.f_19797_ + LOVE_TICKS;
    }

    private void resetLove() {
        this.loveUntilTick = -1;
    }

    /**
     * Returns true when the stack is the breeding item and the fish can fall in love; the item is
     * then used up (creative players keep it). Any other case returns false so the caller can
     * handle the interaction itself.
     */
    public boolean handleInteraction(Player player, ItemStack stack) {
        // Every rejection happens before any state changes, so a refused item is left to the
        // caller unchanged.
        if (!isBreedingItem(stack) || isInLove() || isOnCooldown() || !fish.m_6084_()) {
            return false;
        }
        // The love state and item use change only when f_46443_ is false. true is returned either
        // way, so both sides report the interaction as handled.
        if (!fish.m_9236_().f_46443_) {
            setInLove();
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            spawnLoveParticles();
        }
        return true;
    }

    private void spawnLoveParticles() {
        if (fish.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123748_, fish.m_20185_(), fish.m_20186_() + fish.m_20206_() * 0.5D,
                    fish.m_20189_(), 5, 0.3D, 0.3D, 0.3D, 0.02D);
        }
    }

    @Override
    public boolean m_8036_() {
        if (!isInLove() || !fish.m_20069_()) {
            return false;
        }
        this.partner = findPartner();
        return this.partner != null;
    }

    @Override
    public boolean m_8045_() {
        // Ends when the partner leaves love, which happens when the partner's own goal breeds
        // first.
        return partner != null && partner.m_6084_() && isInLove() && breedTimer < BREED_DELAY_TICKS
                && partner.getBreedGoal() != null && partner.getBreedGoal().isInLove();
    }

    @Override
    public void m_8056_() {
        this.breedTimer = 0;
    }

    @Override
    public void m_8041_() {
        this.partner = null;
        this.breedTimer = 0;
    }

    @Override
    public void m_8037_() {
        if (partner == null) {
            return;
        }
        fish.m_21563_().m_24960_(partner, 10.0F, 10.0F);
        fish.m_21573_().m_5624_(partner, speedModifier);
        // The timer counts only ticks spent within breeding distance. It is not reset when the
        // pair drifts apart.
        if (fish.m_20280_(partner) < BREED_DISTANCE_SQR) {
            breedTimer++;
            if (breedTimer >= m_183277_(BREED_DELAY_TICKS)) {
                breed();
            }
        }
    }

    @Nullable
    private AbstractCustomFish findPartner() {
        // Both fish run this goal toward each other. Whichever reaches breed first clears the
        // other's love, so one pair yields one offspring.
        List<AbstractCustomFish> candidates = fish.m_9236_().m_6443_(
                AbstractCustomFish.class,
                fish.m_20191_().m_82400_(SEARCH_RANGE),
                other -> other != fish
                        && other.m_6084_()
                        && fish.isSameSpecies(other)
                        && other.getBreedGoal() != null
                        && other.getBreedGoal().isInLove());
        AbstractCustomFish nearest = null;
        double best = Double.MAX_VALUE;
        for (AbstractCustomFish candidate : candidates) {
            double dist = fish.m_20280_(candidate);
            if (dist < best) {
                best = dist;
                nearest = candidate;
            }
        }
        return nearest;
    }

    private void breed() {
        AbstractCustomFish mate = this.partner;
        if (mate == null || !(fish.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        // Both parents leave love and start resting even if no offspring can be made.
        this.resetLove();
        // The partner's cooldown is based on its own tick count, since the two fish can differ in
        // age.
        this.cooldownUntilTick = fish.f_19797_ + COOLDOWN_TICKS;
        SimpleBreedGoal mateGoal = mate.getBreedGoal();
        if (mateGoal != null) {
            mateGoal.resetLove();
            mateGoal.cooldownUntilTick = mate.f_19797_ + COOLDOWN_TICKS;
        }

        AbstractCustomFish child = fish.getBreedOffspring(server, mate);
        if (child == null) {
            BigFishMod.LOGGER.warn("Fish {} produced no offspring.", fish.m_6095_());
            return;
        }
        // The child appears at this parent's position.
        child.m_7678_(fish.m_20185_(), fish.m_20186_(), fish.m_20189_(), fish.m_146908_(), 0.0F);
        // Offspring always start at level 1, whatever the parents' levels.
        child.setLevel(1);
        server.m_7967_(child);
        spawnLoveParticles();
        this.partner = null;
    }
}
