/*
 * Makes a fish chase the player recorded as its last attacker and bite that player once. m_8036_
 * accepts the player only when the recorded hit is recent and not yet answered, the level is a
 * ServerLevel, and the player is within 14 blocks. m_8056_ then starts the chase timer and the
 * cooldown and marks that hit as consumed. m_8037_ steers toward the player on each tick. Once in
 * bite reach it deals damage and knockback, then calls m_8041_, which stops navigation and clears
 * the fish's hit record.
 */
package net.selrora.bigfishmod.api.ai;

import java.util.EnumSet;
import java.util.UUID;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Retaliates against the last player that hit this fish.
 * Trigger: last hit within memoryWindowTicks.
 */
public class RetaliatePlayerGoal extends Goal {
    private final AbstractCustomFish fish;
    private final double chaseSpeed;
    private final int durationTicks;
    private final int memoryWindowTicks;
    private final int cooldownTicks;
    private final boolean debug;

    private int retaliateLeft = 0;
    private int cooldownLeft = 0;
    /**
     * Tick of the last hit that already started a retaliation; the very low start value keeps a
     * fresh hit from matching it.
     */
    private int lastConsumedHitTick = -999999;

    private UUID targetUUID = null;
    private Player targetPlayer = null;

    /**
     * Bite reach in blocks; it is compared against squared distance, so 1.6 becomes 2.56.
     */
    private static final double BITE_RANGE = 1.6;
    /**
     * Unused; the bite is limited to one by stopping right after it.
     */
    private static final int BITE_COOLDOWN_ONCE = 999999;

    public RetaliatePlayerGoal(AbstractCustomFish fish, double chaseSpeed, int durationTicks, int memoryWindowTicks, int cooldownTicks, boolean debug) {
        this.fish = fish;
        this.chaseSpeed = chaseSpeed;
        this.durationTicks = durationTicks;
        this.memoryWindowTicks = memoryWindowTicks;
        this.cooldownTicks = cooldownTicks;
        this.debug = debug;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private void dbg(String msg) {
        if (!debug) return;
        System.out.println("[RetaliatePlayerGoal] " + fish.m_20149_() + " " + fish.m_6095_() + " " + msg);
    }

    @Override
    public boolean m_8036_() {
        // The cooldown only runs down here and in m_8037_, one step per call, and every call
        // during it is rejected.
        if (cooldownLeft > 0) {
            cooldownLeft--;
            return false;
        }
        if (!fish.m_6084_()) return false;

        if (!fish.m_20069_()) return false;

        int hitTick = fish.getLastHitByPlayerTick();
        UUID hitUUID = fish.getLastHitByPlayerUUID();
        if (hitUUID == null) return false;

        // Age of the hit in ticks. With memoryWindowTicks 100, a hit at tick 500 qualifies at tick
        // 560 (dt 60) but not at 620 (dt 120); a negative dt is rejected too.
        int dt = fish.f_19797_ - hitTick;
        if (dt < 0 || dt > memoryWindowTicks) return false;

        // Each hit starts at most one retaliation, because m_8056_ records its tick in
        // lastConsumedHitTick.
        if (hitTick == lastConsumedHitTick) return false;

        if (!(fish.m_9236_() instanceof ServerLevel sl)) return false;
        Player p = sl.m_46003_(hitUUID);
        if (p == null || !p.m_6084_()) return false;

        // ignore far targets
        double maxChase = 14.0;
        // Comparing squared distance against 14 squared (196) avoids a square root.
        if (fish.m_20280_(p) > maxChase * maxChase) return false;

        targetUUID = hitUUID;
        targetPlayer = p;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (retaliateLeft <= 0) return false;
        if (!fish.m_6084_()) return false;

        if (!fish.m_20069_()) return false;

        if (targetUUID == null) return false;
        if (!(fish.m_9236_() instanceof ServerLevel sl)) return false;

        Player p = sl.m_46003_(targetUUID);
        if (p == null || !p.m_6084_()) return false;

        // The player is looked up by UUID again on every check, so m_8037_ steers at the current
        // instance.
        targetPlayer = p;
        return true;
    }

    @Override
    public void m_8056_() {
        // Both timers restart together, so the cooldown also runs down while chasing, one step per
        // m_8037_ call.
        retaliateLeft = durationTicks;
        cooldownLeft = cooldownTicks;

        lastConsumedHitTick = fish.getLastHitByPlayerTick();
        dbg("START retaliate, hitTick=" + lastConsumedHitTick + ", player=" + targetUUID);

        if (targetPlayer != null) {
            fish.m_21573_().m_5624_(targetPlayer, chaseSpeed);
        }
    }

    @Override
    public void m_8041_() {
        dbg("STOP retaliate");
        retaliateLeft = 0;
        fish.m_21573_().m_26573_();

        // Together with lastConsumedHitTick, this keeps an answered hit from restarting the chase.
        fish.clearLastHitByPlayerMemory();
        targetUUID = null;
        targetPlayer = null;
    }

    @Override
    public void m_8037_() {
        if (cooldownLeft > 0) cooldownLeft--;
        // When retaliateLeft reaches zero, m_8045_ returns false and the chase ends without a
        // bite.
        if (retaliateLeft > 0) retaliateLeft--;

        if (targetPlayer == null) return;

        fish.m_21563_().m_24960_(targetPlayer, 30f, 30f);
        fish.m_21573_().m_5624_(targetPlayer, chaseSpeed);

        double distSqr = fish.m_20280_(targetPlayer);
        // In bite reach the bite happens once, and m_8041_ zeroes retaliateLeft and the target, so
        // m_8045_ fails on its next check.
        if (distSqr <= BITE_RANGE * BITE_RANGE) {
            biteOnce(targetPlayer);
            // single bite then stop retaliating
            m_8041_();
        }
    }

    private void biteOnce(Player player) {
        float scale = fish.m_6134_();
        float strength = fish.getStrength();

        // Damage grows with scale and strength and is clamped to 1..8. Scale 1 and strength 0 give
        // 1.0; scale 2 and strength 20 give 1 + 1.2 + 1 = 3.2.
        float dmg = Mth.m_14036_(1.0F + (scale - 1.0F) * 1.2F + strength * 0.05F, 1.0F, 8.0F);

        player.m_6469_(fish.m_269291_().m_269333_(fish), dmg);

        // knockback
        Vec3 dir = player.m_20182_().m_82546_(fish.m_20182_());
        double x = dir.f_82479_;
        double z = dir.f_82481_;
        // Only the horizontal offset is used. The length check skips knockback when the player is
        // straight above or below, avoiding a division by zero.
        double len = Math.sqrt(x * x + z * z);
        if (len > 0.0001) {
            x /= len;
            z /= len;
            // Scale 2 gives 0.25 + 0.15 = 0.4, clamped to 0.25..0.8; the negated unit offset is
            // passed as the direction arguments.
            float kb = Mth.m_14036_(0.25F + (scale - 1.0F) * 0.15F, 0.25F, 0.8F);
            player.m_147240_(kb, -x, -z);
        }

        dbg("BITE player, dmg=" + dmg);
    }
}
