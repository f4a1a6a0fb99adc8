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
    public final GoalSelector goalSelector = f_21345_;
    public final GoalSelector targetSelector = f_21346_;
    protected PathNavigation f_21344_;
    protected LookControl f_21365_;
    private LivingEntity target;
    private boolean persistenceRequired, noAi;
    public int f_21363_;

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
    public PathNavigation getNavigation() { return m_21573_(); }
    public LookControl m_21563_() { return f_21365_; }

    public LivingEntity m_5448_() { return target; }
    public LivingEntity getTarget() { return m_5448_(); }
    public void m_6710_(LivingEntity t) { target = t; }
    public void setTarget(LivingEntity t) { m_6710_(t); }

    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean b) { noAi = b; }
    public boolean m_8023_() { return false; }
    public boolean m_6785_(double distSqr) { return true; }
    public int m_5792_() { return 4; }
    public int m_8100_() { return 80; }

    @Override
    protected void m_6140_() {
        if (noAi) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21365_.m_8128_();
    }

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
