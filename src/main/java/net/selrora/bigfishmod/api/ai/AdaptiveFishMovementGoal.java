/*
 * Runs as a MOVE-flagged goal. m_8036_ occasionally refreshes the depth layer and picks a target.
 * m_8056_ sends the navigator there and decides on a breach, m_8037_ counts ticks, fires the
 * breach and emits particles, and m_8045_ ends the run after MAX_RUN_TICKS or when navigation
 * finishes. The layer and its end tick persist across runs, while target, surfaceY and
 * breachPlanned belong to one run. pickTarget must run before m_8056_ because it sets the surfaceY
 * that the breach check reads.
 */
package net.selrora.bigfishmod.api.ai;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Wandering that keeps a fish in a depth layer of the water column it swims in. The fish holds
 * its main layer (the mode) for holdMainMin..holdMainMax ticks, then rolls a layer by weight (the
 * main layer's weight multiplied by preferBoost) and holds a non-main layer for
 * holdOtherMin..holdOtherMax ticks. A move aimed at the surface may end in a breach (a jump out of
 * the water) with breachProbability.
 */
public class AdaptiveFishMovementGoal extends Goal {
    public enum MovementMode {
        SURFACE,
        MID_WATER,
        BOTTOM_CRAWLING
    }

    /**
     * Targets are sampled at x and z offsets from -8 to 8 around the fish.
     */
    private static final int HORIZONTAL_RANGE = 8;
    /**
     * Caps each scan up or down a column, so water deeper or higher than 32 blocks from the
     * sampled block is treated as ending there.
     */
    private static final int MAX_COLUMN_SCAN = 32;
    /**
     * A run ends after 200 ticks even if the fish has not arrived.
     */
    private static final int MAX_RUN_TICKS = 200;

    private final AbstractCustomFish fish;
    private final double speed;
    private final int interval;
    private final MovementMode mainMode;
    /**
     * Height of the bottom-layer target above the lowest water block found; clamped later so it
     * cannot leave the column.
     */
    private final float distanceFromBottom;
    private final float weightBottom;
    private final float weightMid;
    private final float weightSurface;
    private final float breachProbability;
    /**
     * Multiplies only the main layer's weight when rolling.
     */
    private final float preferBoost;
    private final int holdMainMin;
    private final int holdMainMax;
    private final int holdOtherMin;
    private final int holdOtherMax;
    private final boolean ambientParticles;
    private final boolean debugParticles;

    private MovementMode currentLayer;
    /**
     * -1 means no hold has started yet; updateLayer then takes the main layer instead of rolling.
     */
    private int layerUntilTick = -1;
    @Nullable
    private Vec3 target;
    /**
     * Y of the first non-water block above the target column; set by pickTarget and read by the
     * breach check.
     */
    private double surfaceY;
    private boolean breachPlanned;
    private int runTicks;

    public AdaptiveFishMovementGoal(AbstractCustomFish fish, double speed, int interval, MovementMode mode,
                                    float distanceFromBottom, float weightBottom, float weightMid,
                                    float weightSurface, float breachProbability, float preferBoost,
                                    int holdMainMin, int holdMainMax, int holdOtherMin, int holdOtherMax,
                                    boolean ambientParticles, boolean debugParticles) {
        this.fish = fish;
        this.speed = speed;
        this.interval = interval;
        this.mainMode = mode;
        this.distanceFromBottom = distanceFromBottom;
        this.weightBottom = weightBottom;
        this.weightMid = weightMid;
        this.weightSurface = weightSurface;
        this.breachProbability = breachProbability;
        this.preferBoost = preferBoost;
        this.holdMainMin = holdMainMin;
        this.holdMainMax = holdMainMax;
        this.holdOtherMin = holdOtherMin;
        this.holdOtherMax = holdOtherMax;
        this.ambientParticles = ambientParticles;
        this.debugParticles = debugParticles;
        // Starts in the main mode so a valid layer exists before the first updateLayer.
        this.currentLayer = this.mainMode;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (!fish.m_20069_() || fish.m_20159_()) {
            return false;
        }
        // The goal only proceeds on a random 1-in-N draw, with N being interval as adjusted by
        // m_183277_; with N = 20, about one check in twenty goes on.
        if (fish.m_217043_().m_188503_(m_183277_(interval)) != 0) {
            return false;
        }
        // The layer is refreshed before the target is picked, because pickTarget chooses the
        // height from currentLayer.
        updateLayer();
        this.target = pickTarget();
        return this.target != null;
    }

    @Override
    public boolean m_8045_() {
        // Besides the navigator finishing, the run also ends after MAX_RUN_TICKS or when the fish
        // leaves water.
        return target != null && fish.m_20069_() && runTicks < MAX_RUN_TICKS && !fish.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        this.runTicks = 0;
        // The breach roll happens once per run and only for surface runs; breachProbability 0.2
        // plans a breach in about one surface run in five.
        this.breachPlanned = currentLayer == MovementMode.SURFACE
                && fish.m_217043_().m_188501_() < breachProbability;
        if (target != null) {
            fish.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speed);
        }
    }

    @Override
    public void m_8041_() {
        this.target = null;
        this.breachPlanned = false;
    }

    @Override
    public void m_8037_() {
        runTicks++;
        Level level = fish.m_9236_();
        // The breach waits until the fish is within 0.6 below surfaceY and the block at surfaceY
        // above it passes the level check, and it fires at most once per run.
        if (breachPlanned && fish.m_20186_() >= surfaceY - 0.6D
                && level.m_46859_(BlockPos.m_274561_(fish.m_20185_(), surfaceY, fish.m_20189_()))) {
            // A short upward push carries the fish out of the water; it falls back on its own.
            breachPlanned = false;
            fish.m_20256_(fish.m_20184_().m_82520_(0.0D, 0.6D, 0.0D));
            fish.setBreaching(true);
        }
        if (level instanceof ServerLevel server) {
            // Ambient particles have a 1-in-40 chance on each tick.
            if (ambientParticles && fish.m_217043_().m_188503_(40) == 0) {
                server.m_8767_(ParticleTypes.f_123795_, fish.m_20185_(), fish.m_20186_() + fish.m_20206_() * 0.5D,
                        fish.m_20189_(), 2, 0.1D, 0.1D, 0.1D, 0.01D);
            }
            // Debug markers show the target on every tenth tick of a run.
            if (debugParticles && target != null && runTicks % 10 == 0) {
                server.m_8767_(ParticleTypes.f_123748_, target.f_82479_, target.f_82480_, target.f_82481_,
                        1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    /**
     * Switches layers when the current hold has run out; the first call starts in the main layer.
     */
    private void updateLayer() {
        // While a hold is running, the layer stays the same, so repeated start checks do not
        // reroll it.
        if (layerUntilTick >= 0 && fish.f_19797_ < layerUntilTick) {
            return;
        }
        RandomSource random = fish.m_217043_();
        MovementMode next = layerUntilTick < 0 ? mainMode : rollLayer(random);
        this.currentLayer = next;
        boolean main = next == mainMode;
        int min = main ? holdMainMin : holdOtherMin;
        int max = main ? holdMainMax : holdOtherMax;
        // Hold length is uniform over min..max inclusive: with min 100 and max 300, a draw from
        // 0..200 is added to 100.
        this.layerUntilTick = fish.f_19797_ + min + random.m_188503_(max - min + 1);
    }

    /**
     * Weighted choice. With main MID_WATER, weights 1, 2, 1 and preferBoost 2, the weights become
     * 1, 4, 1 out of 6: a roll below 1 picks bottom, below 5 picks mid, and anything else picks
     * surface. The main layer can be rolled again, and then the main hold range applies.
     */
    private MovementMode rollLayer(RandomSource random) {
        float bottom = weightBottom * (mainMode == MovementMode.BOTTOM_CRAWLING ? preferBoost : 1.0F);
        float mid = weightMid * (mainMode == MovementMode.MID_WATER ? preferBoost : 1.0F);
        float surface = weightSurface * (mainMode == MovementMode.SURFACE ? preferBoost : 1.0F);
        float total = bottom + mid + surface;
        // If the weights sum to zero or less, the goal keeps the main layer instead of always
        // falling through to SURFACE.
        if (total <= 0.0F) {
            return mainMode;
        }
        float roll = random.m_188501_() * total;
        if (roll < bottom) {
            return MovementMode.BOTTOM_CRAWLING;
        }
        if (roll < bottom + mid) {
            return MovementMode.MID_WATER;
        }
        return MovementMode.SURFACE;
    }

    /**
     * Picks a water column near the fish and a height in it for the current layer; null when no
     * water was found in ten tries.
     */
    @Nullable
    private Vec3 pickTarget() {
        Level level = fish.m_9236_();
        RandomSource random = fish.m_217043_();
        BlockPos origin = fish.m_20183_();
        for (int attempt = 0; attempt < 10; attempt++) {
            // Offsets run from -8 to 8 horizontally and from -2 to 2 vertically around the fish's
            // block.
            BlockPos start = origin.m_7918_(random.m_188503_(HORIZONTAL_RANGE * 2 + 1) - HORIZONTAL_RANGE,
                    random.m_188503_(5) - 2,
                    random.m_188503_(HORIZONTAL_RANGE * 2 + 1) - HORIZONTAL_RANGE);
            // A dry sample uses up an attempt; ten dry samples give null, and the goal does not
            // start.
            if (!isWater(level, start)) {
                continue;
            }
            BlockPos bottom = start;
            // From the sampled block, the scan walks down and then up while the next block holds
            // fluid, giving the lowest and highest fluid blocks of this column.
            for (int i = 0; i < MAX_COLUMN_SCAN && isWater(level, bottom.m_7495_()); i++) {
                bottom = bottom.m_7495_();
            }
            BlockPos top = start;
            for (int i = 0; i < MAX_COLUMN_SCAN && isWater(level, top.m_7494_()); i++) {
                top = top.m_7494_();
            }
            double x = start.m_123341_() + 0.5D;
            double z = start.m_123343_() + 0.5D;
            // Set only on a successful attempt, at the upper face of the top water block.
            this.surfaceY = top.m_123342_() + 1.0D;
            double y = switch (currentLayer) {
                case BOTTOM_CRAWLING -> bottom.m_123342_() + distanceFromBottom;
                case SURFACE -> top.m_123342_() + 0.5D;
                // Mid-water aims at the column's centre plus a shift in -0.5..0.5; bottom 60 and
                // top 69 give 65 ± 0.5.
                case MID_WATER -> (bottom.m_123342_() + top.m_123342_() + 1.0D) * 0.5D
                        + (random.m_188501_() - 0.5D);
            };
            // Keeps y between the bottom block's base and 0.9 above the top block's base. For
            // example, bottom 60, top 62 and distanceFromBottom 4 give 64, which is clamped to
            // 62.9.
            y = Math.max(bottom.m_123342_(), Math.min(y, top.m_123342_() + 0.9D));
            return new Vec3(x, y, z);
        }
        return null;
    }

    private static boolean isWater(Level level, BlockPos pos) {
        return !level.m_6425_(pos).m_76178_();
    }
}
