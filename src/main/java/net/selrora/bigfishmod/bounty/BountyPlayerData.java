/*
 * Tracks each server player's bounty refresh charges in one sub-tag of the player's persistent
 * data. The sub-tag holds a count kept within 0..20, the time of the last recovery step, and a
 * flag for the zero-charge hint. One charge comes back per 6000 ticks. getRefreshCount and
 * getRemainingRecoverTicks apply any recovery that is due before they read, and the count-changing
 * methods go through getRefreshCount. setRefreshCount clears the hint whenever charges are above
 * zero.
 */
package net.selrora.bigfishmod.bounty;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

public final class BountyPlayerData {
    private static final String ROOT_KEY = "bigfishmod_BountyPlayerData";
    private static final String REFRESH_COUNT_KEY = "RefreshCount";
    private static final String LAST_REFRESH_RECOVER_TIME_KEY = "LastRefreshRecoverTime";
    private static final String ZERO_REFRESH_HINT_SHOWN_KEY = "ZeroRefreshHintShown";

    public static final int DEFAULT_REFRESH_COUNT = 3;
    public static final int MAX_REFRESH_COUNT = 20;
    public static final long REFRESH_RECOVER_INTERVAL_TICKS = 6000L;
    public static final int REFRESH_SCROLL_RESTORE_AMOUNT = 5;

    private BountyPlayerData() {
    }

    /**
     * On first access this creates the sub-tag with 3 charges, sets the recovery time to now, and
     * sets the hint flag to false.
     */
    private static CompoundTag getRoot(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.m_128441_(ROOT_KEY)) {
            CompoundTag root = new CompoundTag();
            root.m_128405_(REFRESH_COUNT_KEY, DEFAULT_REFRESH_COUNT);
            root.m_128356_(LAST_REFRESH_RECOVER_TIME_KEY, player.m_9236_().m_46467_());
            root.m_128379_(ZERO_REFRESH_HINT_SHOWN_KEY, false);
            persistentData.m_128365_(ROOT_KEY, root);
        }
        return persistentData.m_128469_(ROOT_KEY);
    }

    public static int getRefreshCount(ServerPlayer player) {
        updateRefreshRecovery(player);

        CompoundTag root = getRoot(player);

        if (!root.m_128441_(REFRESH_COUNT_KEY)) {
            root.m_128405_(REFRESH_COUNT_KEY, DEFAULT_REFRESH_COUNT);
        }

        int count = root.m_128451_(REFRESH_COUNT_KEY);
        count = clampRefreshCount(count);

        // Writes the clamped value back, so an out-of-range stored count is corrected on read.
        root.m_128405_(REFRESH_COUNT_KEY, count);

        return count;
    }

    public static void setRefreshCount(ServerPlayer player, int count) {
        CompoundTag root = getRoot(player);

        int clamped = clampRefreshCount(count);
        root.m_128405_(REFRESH_COUNT_KEY, clamped);

        if (clamped > 0) {
            root.m_128379_(ZERO_REFRESH_HINT_SHOWN_KEY, false);
        }

        // Reaching the cap restarts the recovery clock, so time spent full does not bank extra
        // charges.
        if (clamped >= MAX_REFRESH_COUNT) {
            root.m_128356_(LAST_REFRESH_RECOVER_TIME_KEY, player.m_9236_().m_46467_());
        }
    }

    public static boolean hasRefreshCount(ServerPlayer player) {
        return getRefreshCount(player) > 0;
    }

    public static boolean consumeRefreshCount(ServerPlayer player) {
        int count = getRefreshCount(player);

        // At zero this returns false and changes nothing.
        if (count <= 0) {
            return false;
        }

        setRefreshCount(player, count - 1);
        return true;
    }

    public static void addRefreshCount(ServerPlayer player, int amount) {
        if (amount <= 0) {
            return;
        }

        // The sum is clamped. For example, 18 + 5 stores 20.
        int current = getRefreshCount(player);
        setRefreshCount(player, current + amount);
    }

    public static boolean hasShownZeroRefreshHint(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        return root.m_128471_(ZERO_REFRESH_HINT_SHOWN_KEY);
    }

    public static void setZeroRefreshHintShown(ServerPlayer player, boolean shown) {
        CompoundTag root = getRoot(player);
        root.m_128379_(ZERO_REFRESH_HINT_SHOWN_KEY, shown);
    }

    public static long getRemainingRecoverTicks(ServerPlayer player) {
        updateRefreshRecovery(player);

        CompoundTag root = getRoot(player);
        int count = root.m_128451_(REFRESH_COUNT_KEY);

        if (count >= MAX_REFRESH_COUNT) {
            return 0L;
        }

        long now = player.m_9236_().m_46467_();
        long last = root.m_128454_(LAST_REFRESH_RECOVER_TIME_KEY);
        long passed = Math.max(0L, now - last);

        // Example: last 13000 and now 14500 gives 6000 - 1500 = 4500 ticks left. At the cap this
        // is 0.
        return Math.max(0L, REFRESH_RECOVER_INTERVAL_TICKS - passed);
    }

    public static long getNextRefreshRecoverTicks(ServerPlayer player) {
        return getRemainingRecoverTicks(player);
    }

    /**
     * Grants one charge for each full 6000-tick interval since the last recovery time. It also
     * repairs missing keys, so callers can read both keys afterwards.
     */
    private static void updateRefreshRecovery(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        long now = player.m_9236_().m_46467_();

        if (!root.m_128441_(LAST_REFRESH_RECOVER_TIME_KEY)) {
            root.m_128356_(LAST_REFRESH_RECOVER_TIME_KEY, now);
        }

        if (!root.m_128441_(REFRESH_COUNT_KEY)) {
            root.m_128405_(REFRESH_COUNT_KEY, DEFAULT_REFRESH_COUNT);
        }

        int current = root.m_128451_(REFRESH_COUNT_KEY);
        current = clampRefreshCount(current);

        // While full, the clock is pinned to now, so the next interval starts counting only after
        // a charge is spent.
        if (current >= MAX_REFRESH_COUNT) {
            root.m_128405_(REFRESH_COUNT_KEY, MAX_REFRESH_COUNT);
            root.m_128356_(LAST_REFRESH_RECOVER_TIME_KEY, now);
            root.m_128379_(ZERO_REFRESH_HINT_SHOWN_KEY, false);
            return;
        }

        long last = root.m_128454_(LAST_REFRESH_RECOVER_TIME_KEY);
        // If now is behind last, passed is treated as 0 and nothing is recovered.
        long passed = Math.max(0L, now - last);

        if (passed < REFRESH_RECOVER_INTERVAL_TICKS) {
            root.m_128405_(REFRESH_COUNT_KEY, current);
            return;
        }

        // Example: count 2, last 1000 and now 14500 give passed 13500, so 2 charges are recovered
        // and the count becomes 4.
        int recovered = (int) (passed / REFRESH_RECOVER_INTERVAL_TICKS);
        int newCount = clampRefreshCount(current + recovered);

        root.m_128405_(REFRESH_COUNT_KEY, newCount);

        long usedTicks = recovered * REFRESH_RECOVER_INTERVAL_TICKS;
        // The clock advances only by the whole intervals used, 1000 + 12000 = 13000 in the
        // example, so the 1500 ticks of partial progress carry over.
        root.m_128356_(LAST_REFRESH_RECOVER_TIME_KEY, last + usedTicks);

        if (newCount > 0) {
            root.m_128379_(ZERO_REFRESH_HINT_SHOWN_KEY, false);
        }

        // Hitting the cap through recovery also resets the clock to now, for the same reason as in
        // setRefreshCount.
        if (newCount >= MAX_REFRESH_COUNT) {
            root.m_128356_(LAST_REFRESH_RECOVER_TIME_KEY, now);
        }
    }

    private static int clampRefreshCount(int count) {
        return Math.max(0, Math.min(MAX_REFRESH_COUNT, count));
    }
}
