// Stand-in for Minecraft's net.minecraft.world.entity.Mob (1.20.1).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_;
    protected LookControl f_21365_;
    private boolean persistenceRequired, noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() { registerGoals(); }
    protected void registerGoals() {}

    protected PathNavigation m_6037_(Level level) { return createNavigation(level); }
    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }

    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean b) { noAi = b; }

    /**
     * Unlike the game, there is no sensing, move control or jump control step; only the goals,
     * navigation and look control tick.
     */
    @Override
    protected void m_6140_() {
        if (noAi) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21365_.m_8128_();
    }

    /**
     * Skips the game's leash, name tag and spawn egg handling and goes straight to mobInteract.
     */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        return m_6071_(player, hand);
    }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return mobInteract(player, hand); }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
