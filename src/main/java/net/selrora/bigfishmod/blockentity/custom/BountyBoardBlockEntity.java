/*
 * Keeps the state of one bounty board block: a level from 1 to 3 with progress toward the next, at
 * most one current bounty task, a game-time mark for when the board went empty, and bias
 * statistics fed to BountyGenerator. recordCompletedBounty carries progress over level thresholds,
 * and getOrCreateCurrentTask generates a new task only once the cooldown started by clearTask has
 * passed. Every mutator ends in markChanged, and m_142466_ and m_183515_ round-trip the same
 * fields through NBT under the TAG_ keys.
 */
package net.selrora.bigfishmod.blockentity.custom;

import net.selrora.bigfishmod.blockentity.ModBlockEntities;
import net.selrora.bigfishmod.bounty.BountyBoardBiasStats;
import net.selrora.bigfishmod.bounty.BountyDataManager;
import net.selrora.bigfishmod.bounty.BountyGenerator;
import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class BountyBoardBlockEntity extends BlockEntity {
    public static final int DEFAULT_BOARD_LEVEL = 1;
    public static final int MAX_BOARD_LEVEL = 3;
    /**
     * Ticks the board must stay empty after clearTask before canAutoGenerateTask allows a new
     * task.
     */
    public static final long DEFAULT_EMPTY_COOLDOWN_TICKS = 6000L;

    private static final String TAG_BOARD_LEVEL = "BoardLevel";
    private static final String TAG_LEVEL_PROGRESS = "LevelProgress";
    private static final String TAG_EMPTY_SINCE_GAME_TIME = "EmptySinceGameTime";
    private static final String TAG_CURRENT_TASK = "CurrentTask";
    private static final String TAG_BIAS_STATS = "BiasStats";

    private int boardLevel = DEFAULT_BOARD_LEVEL;
    private int levelProgress = 0;
    /**
     * Never holds an empty task: every setter and the loader turn empty tasks into null, so a null
     * check alone means no task.
     */
    private @Nullable BountyTaskInstance currentTask;
    /**
     * -1 means no cooldown is running; otherwise the game time at which clearTask emptied the
     * board.
     */
    private long emptySinceGameTime = -1L;
    private final BountyBoardBiasStats biasStats = new BountyBoardBiasStats();

    public BountyBoardBlockEntity(final BlockPos pos, final BlockState blockState) {
        super(ModBlockEntities.BOUNTY_BOARD_BLOCK_ENTITY.get(), pos, blockState);
    }

    public int getBoardLevel() {
        return this.boardLevel;
    }

    public void setBoardLevel(final int boardLevel) {
        // Clamped to 1..3, so input such as 0 or 7 lands on 1 or 3; reaching the top level drops
        // leftover progress, keeping the rule that a max board has progress 0.
        this.boardLevel = Math.max(DEFAULT_BOARD_LEVEL, Math.min(MAX_BOARD_LEVEL, boardLevel));
        if (this.boardLevel >= MAX_BOARD_LEVEL) {
            this.levelProgress = 0;
        }
        this.markChanged();
    }

    public int getLevelProgress() {
        return this.levelProgress;
    }

    public int getNextLevelRequirement() {
        return getNextLevelRequirement(this.boardLevel);
    }

    public boolean isMaxLevel() {
        return this.boardLevel >= MAX_BOARD_LEVEL;
    }

    public static int getNextLevelRequirement(final int level) {
        if (level >= MAX_BOARD_LEVEL) {
            return 0;
        }
        // Level 1 needs 10 completions and level 2 needs 30; levels below 1 are treated as level
        // 1, and 3 or above returns 0, meaning no further level.
        final int steps = Math.max(0, level - DEFAULT_BOARD_LEVEL);
        return 10 + (20 * steps);
    }

    /**
     * Returns the live instance that m_183515_ saves and getOrCreateCurrentTask updates, not a
     * copy.
     */
    public BountyBoardBiasStats getBiasStats() {
        return this.biasStats;
    }

    /**
     * Adds one completion and spends progress on as many level-ups as it covers, e.g. level 1 with
     * 9 progress becomes level 2 with 0 progress and returns (true, 2, 0, 30); at max level
     * nothing is counted and the result carries requirement 0.
     */
    public LevelUpResult recordCompletedBounty() {
        if (isMaxLevel()) {
            this.markChanged();
            return new LevelUpResult(false, this.boardLevel, this.levelProgress, 0);
        }

        this.levelProgress += 1;
        boolean leveledUp = false;

        while (!isMaxLevel()) {
            final int requirement = getNextLevelRequirement();
            // The requirement check stops the loop if a level ever reports 0, which would
            // otherwise subtract nothing and never end.
            if (requirement <= 0 || this.levelProgress < requirement) {
                break;
            }

            this.levelProgress -= requirement;
            this.boardLevel += 1;
            leveledUp = true;
        }

        if (isMaxLevel()) {
            this.levelProgress = 0;
        }

        this.markChanged();
        return new LevelUpResult(
                leveledUp,
                this.boardLevel,
                this.levelProgress,
                getNextLevelRequirement()
        );
    }

    public boolean hasTask() {
        return this.currentTask != null && !this.currentTask.isEmptyTask();
    }

    public @Nullable BountyTaskInstance getCurrentTask() {
        return this.currentTask;
    }

    public void setCurrentTask(final @Nullable BountyTaskInstance currentTask) {
        // Passing null or an empty task leaves emptySinceGameTime as it was, so unlike clearTask
        // it starts no cooldown; a real task cancels any running cooldown.
        this.currentTask = (currentTask == null || currentTask.isEmptyTask()) ? null : currentTask;
        this.emptySinceGameTime = (this.currentTask == null) ? this.emptySinceGameTime : -1L;
        this.markChanged();
    }

    public void clearTask(final long gameTime) {
        this.currentTask = null;
        this.emptySinceGameTime = gameTime;
        this.markChanged();
    }

    public long getEmptySinceGameTime() {
        return this.emptySinceGameTime;
    }

    public boolean canAutoGenerateTask(final long gameTime) {
        if (this.currentTask != null) {
            return false;
        }
        if (this.emptySinceGameTime < 0L) {
            return true;
        }

        // Example: cleared at tick 1000, generation is allowed again from tick 7000, since tick
        // 6999 gives only 5999 elapsed ticks.
        return (gameTime - this.emptySinceGameTime) >= DEFAULT_EMPTY_COOLDOWN_TICKS;
    }

    public @Nullable BountyTaskInstance getOrCreateCurrentTask(
            final BountyDataManager dataManager,
            final String language,
            final RandomSource random,
            final long gameTime
    ) {
        // An existing task is returned without touching the cooldown or bias stats; otherwise the
        // cooldown gate applies before BountyGenerator is called with the board level and bias
        // stats.
        if (hasTask()) {
            return this.currentTask;
        }
        if (!canAutoGenerateTask(gameTime)) {
            return null;
        }

        final BountyTaskInstance generated = BountyGenerator.generate(
                dataManager,
                this.boardLevel,
                language,
                random,
                this.biasStats
        );
        // An empty result is stored as null, as setCurrentTask does, so the board can generate
        // again; the cooldown timestamp is cleared either way and only real tasks count toward
        // the bias stats.
        this.currentTask = (generated == null || generated.isEmptyTask()) ? null : generated;
        this.emptySinceGameTime = -1L;
        if (this.currentTask != null) {
            this.biasStats.recordGenerated(this.currentTask.bountyTypeId());
        }
        this.markChanged();
        // Returns the generator's result itself, so a caller can receive an empty task or null
        // while the board stores null.
        return generated;
    }

    public long getRemainingCooldownTicks(final long gameTime) {
        if (this.currentTask != null) {
            return 0L;
        }
        if (this.emptySinceGameTime < 0L) {
            return 0L;
        }

        // E.g. cleared at tick 1000 and asked at 4000 gives 3000 remaining; the floor at 0 covers
        // times past the cooldown.
        final long passed = gameTime - this.emptySinceGameTime;
        return Math.max(0L, DEFAULT_EMPTY_COOLDOWN_TICKS - passed);
    }

    @Override
    public void m_142466_(final CompoundTag nbt) {
        super.m_142466_(nbt);

        // Levels read from NBT are clamped as in setBoardLevel, and a missing key falls back to
        // level 1.
        if (nbt.m_128441_(TAG_BOARD_LEVEL)) {
            this.boardLevel = Math.max(DEFAULT_BOARD_LEVEL, Math.min(MAX_BOARD_LEVEL, nbt.m_128451_(TAG_BOARD_LEVEL)));
        } else {
            this.boardLevel = DEFAULT_BOARD_LEVEL;
        }

        // Negative stored progress is floored at 0, and a max-level board drops its progress as
        // elsewhere.
        this.levelProgress = Math.max(0, nbt.m_128451_(TAG_LEVEL_PROGRESS));
        if (this.boardLevel >= MAX_BOARD_LEVEL) {
            this.levelProgress = 0;
        }

        this.emptySinceGameTime = nbt.m_128454_(TAG_EMPTY_SINCE_GAME_TIME);

        // A task that loads as empty is discarded.
        if (nbt.m_128425_(TAG_CURRENT_TASK, Tag.TAG_COMPOUND)) {
            this.currentTask = BountyTaskInstance.fromTag(nbt.m_128469_(TAG_CURRENT_TASK));
            if (this.currentTask.isEmptyTask()) {
                this.currentTask = null;
            }
        } else {
            this.currentTask = null;
        }

        if (nbt.m_128425_(TAG_BIAS_STATS, Tag.TAG_COMPOUND)) {
            // biasStats is final and reused, so it is loaded in place or reset rather than
            // replaced, which clears stats left from any earlier load.
            this.biasStats.load(nbt.m_128469_(TAG_BIAS_STATS));
        } else {
            this.biasStats.reset();
        }
    }

    @Override
    protected void m_183515_(final CompoundTag nbt) {
        super.m_183515_(nbt);
        nbt.m_128405_(TAG_BOARD_LEVEL, this.boardLevel);
        nbt.m_128405_(TAG_LEVEL_PROGRESS, this.levelProgress);
        nbt.m_128356_(TAG_EMPTY_SINCE_GAME_TIME, this.emptySinceGameTime);
        nbt.m_128365_(TAG_BIAS_STATS, this.biasStats.save());
        // Only a real task is written, so a board without one has no TAG_CURRENT_TASK entry and
        // loads back with a null task.
        if (this.currentTask != null && !this.currentTask.isEmptyTask()) {
            nbt.m_128365_(TAG_CURRENT_TASK, this.currentTask.toTag());
        }
    }

    /**
     * Every mutator calls this; the m_7260_ call passes the current state as both old and new with
     * flag 3, and is skipped while f_58857_ is null.
     */
    private void markChanged() {
        this.m_6596_();
        if (this.f_58857_ != null) {
            final BlockState state = this.m_58900_();
            this.f_58857_.m_7260_(this.f_58858_, state, state, 3);
        }
    }

    /**
     * requirement is 0 once boardLevel is the maximum, as getNextLevelRequirement returns there.
     */
    public record LevelUpResult(boolean leveledUp, int boardLevel, int progress, int requirement) {
    }
}
