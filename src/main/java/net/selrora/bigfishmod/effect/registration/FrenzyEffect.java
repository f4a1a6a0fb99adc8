/*
 * Drives a staged attack buff for players on the server, keeping all of its state in the player's
 * persistent data: points, active ticks, cooldown and current stage. Each tick, a running cooldown
 * is counted down first; otherwise, a food level below 6 starts a 400-tick cooldown and strips the
 * buff. Otherwise, active ticks rise, the stage follows fixed tick thresholds, and the
 * attack-damage modifier is swapped only when the stage changes. Each tick then spends frenzy
 * points, or adds food exhaustion once they run out. Removing the effect resets the ticks, the
 * stage and the modifiers.
 */
package net.selrora.bigfishmod.effect.registration;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class FrenzyEffect extends MobEffect {

    /**
     * These are active-tick thresholds; at 20 ticks a second, stage 2 begins after 30 seconds and
     * stage 3 after 60.
     */
    private static final int STAGE_2_THRESHOLD_TICKS = 600;
    private static final int STAGE_3_THRESHOLD_TICKS = 1200;
    private static final int STAGE_4_THRESHOLD_TICKS = 1800;
    private static final int LOW_HUNGER_SAFETY_THRESHOLD = 6;
    private static final int COOLDOWN_DURATION_TICKS = 400;

    /**
     * Fixed UUIDs let a stage's modifier be found and removed by id on later ticks and after
     * reloads.
     */
    private static final UUID STAGE_1_UUID = UUID.fromString("6dc3cccb-4792-49fc-b8c7-f2a0eff10b97");
    private static final UUID STAGE_2_UUID = UUID.fromString("7ece155c-31c3-469d-a2f1-1c0aaa589f90");
    private static final UUID STAGE_3_UUID = UUID.fromString("d55fe80d-4e57-482c-92cd-c76bdbe93f69");
    private static final UUID STAGE_4_UUID = UUID.fromString("1678a2de-29e7-4fda-9e00-c626444e1a74");

    private static final String TAG_POINTS = "FrenzyPoints";
    private static final String TAG_ACTIVE_TICKS = "FrenzyActiveTicks";
    private static final String TAG_COOLDOWN = "FrenzyCooldown";
    private static final String TAG_CURRENT_STAGE = "FrenzyCurrentStage";


    public FrenzyEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void m_6742_(@NotNull LivingEntity pLivingEntity, int pAmplifier) {
        if (!(pLivingEntity instanceof Player player) || player.m_9236_().m_5776_()) {
            return;
        }

        // A missing key reads as 0, so a player who has never had a cooldown goes straight on.
        int cooldown = player.getPersistentData().m_128451_(TAG_COOLDOWN);
        if (cooldown > 0) {
            // Counting down ends the tick early, so the effect does nothing for the whole 400-tick
            // cooldown.
            player.getPersistentData().m_128405_(TAG_COOLDOWN, cooldown - 1);
            return;
        }

        // Entering cooldown removes the modifier and resets the stage, so the buff restarts from
        // stage 1 after the cooldown.
        if (player.m_36324_().m_38702_() < LOW_HUNGER_SAFETY_THRESHOLD) {
            triggerCooldown(player);
            return;
        }

        int activeTicks = player.getPersistentData().m_128451_(TAG_ACTIVE_TICKS) + 1;
        player.getPersistentData().m_128405_(TAG_ACTIVE_TICKS, activeTicks);

        // A missing stage reads as 0, so the first active tick always differs from target 1 and
        // applies the stage 1 modifier.
        int currentStage = player.getPersistentData().m_128451_(TAG_CURRENT_STAGE);
        int targetStage = getTargetStage(activeTicks);

        // The modifier is replaced only when the stage changes, rather than rebuilt every tick.
        if (currentStage != targetStage) {
            updateAttributeModifier(player, targetStage);
            player.getPersistentData().m_128405_(TAG_CURRENT_STAGE, targetStage);
        }

        // For example, stage 2 spends 1.5 points a tick, so 10 points become 8.5.
        float pointsToConsume = getPointsConsumption(targetStage);
        float currentPoints = player.getPersistentData().m_128457_(TAG_POINTS);

        // Out of frenzy points: drain hunger through exhaustion instead
        if (currentPoints >= pointsToConsume) {
            player.getPersistentData().m_128350_(TAG_POINTS, currentPoints - pointsToConsume);
        } else {
            // A shortfall discards the leftover points; for example, 1.0 left at stage 2 drops to
            // 0 and adds 0.04 exhaustion.
            player.getPersistentData().m_128350_(TAG_POINTS, 0.0f);
            player.m_36399_(0.02f * targetStage);
        }
    }

    private int getTargetStage(int activeTicks) {
        // The comparisons are strict, so tick 600 is still stage 1 and tick 601 is stage 2. This
        // method returns only 1 to 3.
        if (activeTicks > STAGE_3_THRESHOLD_TICKS) return 3;
        if (activeTicks > STAGE_2_THRESHOLD_TICKS) return 2;
        return 1;
    }

    private float getPointsConsumption(int stage) {
        // Stage 0, the cleared state, spends nothing.
        return switch (stage) {
            case 4 -> 5.0f;
            case 3 -> 2.5f;
            case 2 -> 1.5f;
            case 1 -> 1.0f;
            default -> 0.0f;
        };
    }

    private void updateAttributeModifier(Player player, int newStage) {
        // A player without this attribute instance is left as is.
        AttributeInstance attribute = player.m_21051_(Attributes.f_22281_);
        if (attribute == null) return;

        // All four ids are removed first, so at most one stage modifier is on the attribute at a
        // time.
        attribute.m_22120_(STAGE_1_UUID);
        attribute.m_22120_(STAGE_2_UUID);
        attribute.m_22120_(STAGE_3_UUID);
        attribute.m_22120_(STAGE_4_UUID);

        AttributeModifier newModifier = switch (newStage) {
            // MULTIPLY_BASE adds base times amount; for example, a base of 1.0 at stage 3 gains
            // 1.6.
            case 1 -> new AttributeModifier(STAGE_1_UUID, "Frenzy S1", 0.40, AttributeModifier.Operation.MULTIPLY_BASE);
            case 2 -> new AttributeModifier(STAGE_2_UUID, "Frenzy S2", 0.80, AttributeModifier.Operation.MULTIPLY_BASE);
            case 3 -> new AttributeModifier(STAGE_3_UUID, "Frenzy S3", 1.60, AttributeModifier.Operation.MULTIPLY_BASE);
            case 4 -> new AttributeModifier(STAGE_4_UUID, "Frenzy S4", 2.50, AttributeModifier.Operation.MULTIPLY_BASE);
            default -> null;
        };

        // Stage 0 maps to null, so cleanup leaves no Frenzy modifier at all.
        if (newModifier != null) {
            attribute.m_22118_(newModifier);
        }
    }

    private void triggerCooldown(Player player) {
        // The cooldown is set before cleanup; FrenzyPoints is kept as it is.
        player.getPersistentData().m_128405_(TAG_COOLDOWN, COOLDOWN_DURATION_TICKS);
        cleanup(player);
    }

    private void cleanup(Player player) {
        // Only the ticks and the stage are cleared, so the next activation starts again from stage
        // 1 while points and cooldown survive.
        updateAttributeModifier(player, 0);
        player.getPersistentData().m_128473_(TAG_ACTIVE_TICKS);
        player.getPersistentData().m_128473_(TAG_CURRENT_STAGE);
    }

    @Override
    public void m_6386_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        // Cleanup runs before the base removal, so the stage modifier, which is added by UUID
        // rather than registered on the effect, is also taken off.
        if (pLivingEntity instanceof Player player) {
            cleanup(player);
        }
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }
}
