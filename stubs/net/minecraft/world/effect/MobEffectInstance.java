// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance (1.20.1).
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect getEffect() { return effect; }
    public int getAmplifier() { return amplifier; }
    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }
    public String getDescriptionId() { return effect.getDescriptionId(); }

    /**
     * No weaker effect is kept hidden; in Minecraft a higher amplifier stores the replaced effect
     * to resume when the stronger one ends.
     */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.isInfiniteDuration() || (!isInfiniteDuration() && other.duration > duration))) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }

    /**
     * onUpdate is ignored; Minecraft runs it when a hidden effect takes over.
     */
    public boolean tick(LivingEntity entity, Runnable onUpdate) {
        if (isInfiniteDuration() || duration > 0) {
            if (effect.m_6584_(isInfiniteDuration() ? 1 : duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (!isInfiniteDuration()) duration--;
        }
        return isInfiniteDuration() || duration > 0;
    }

    /**
     * Orders by duration alone, unlike Minecraft, which also weighs ambient and color.
     */
    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(duration, o.duration); }

    @Override public String toString() { return getDescriptionId() + " x " + (amplifier + 1) + ", Duration: " + duration; }

    public MobEffect m_19544_() { return getEffect(); }
    public int m_19564_() { return getAmplifier(); }
    public boolean m_19558_(MobEffectInstance other) { return update(other); }
    public boolean m_19552_(LivingEntity entity, Runnable onUpdate) { return tick(entity, onUpdate); }
}
