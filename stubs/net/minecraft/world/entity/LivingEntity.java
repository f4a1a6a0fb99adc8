// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (1.20.1).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int f_20916_, f_20917_, f_20919_;
    protected boolean f_20890_;
    protected Player f_20888_;
    protected int f_20889_;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private float speed;
    public float f_20900_, f_20901_, f_20902_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Falls back to the base living attributes when no supplier is found, which the game does
        // not do.
        AttributeSupplier s = type == null ? null : DefaultAttributes.m_22297_(type);
        if (s == null) s = m_21183_().m_22265_();
        this.attributes = new AttributeMap(s);
        this.health = (float) m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    public AttributeInstance m_21051_(Attribute a) { return attributes.m_22146_(a); }
    public double m_21133_(Attribute a) { return attributes.m_22181_(a); }

    // --- health ---
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0.0F, Math.min(h, m_21233_())); }
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (health > 0.0F) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }
    public float m_6134_() { return m_6162_() ? 0.5F : 1.0F; }
    public boolean m_6162_() { return false; }
    public boolean m_6040_() { return false; }

    // --- damage ---
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Unlike the game, there is no invulnerability window, armor, absorption, knockback or
        // Forge attack and hurt event, so damage goes straight to health.
        if (m_6673_(source) || m_9236_() == null || m_9236_().f_46443_ || m_21224_()) return false;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity le && le != this) m_6703_(le);
        if (attacker instanceof Player p) { f_20888_ = p; f_20889_ = 100; }
        f_20916_ = f_20917_ = 10;
        m_6475_(source, amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }
    protected void m_6475_(DamageSource source, float amount) { actuallyHurt(source, amount); }
    protected void actuallyHurt(DamageSource source, float amount) { if (amount > 0) m_21153_(health - amount); }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity e) { lastHurtByMob = e; lastHurtByMobTimestamp = f_19797_; }

    /**
     * Posts no LivingKnockBackEvent, unlike Forge; the velocity formula follows the game's.
     */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        Vec3 v = m_20184_();
        Vec3 d = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0 - d.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_, v.f_82481_ / 2.0 - d.f_82481_);
    }

    public void m_6667_(DamageSource source) { die(source); }
    /**
     * Unlike the game, there is no killer credit, experience or loot-table drop, and looting is
     * always 0.
     */
    public void die(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        LivingDeathEvent ev = new LivingDeathEvent(this, source);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.isCanceled()) return;
        f_20890_ = true;
        if (m_9236_() != null && !m_9236_().f_46443_) {
            Collection<ItemEntity> old = captureDrops(new ArrayList<>());
            m_6668_(source);
            Collection<ItemEntity> drops = captureDrops(old);
            LivingDropsEvent de = new LivingDropsEvent(this, source, drops, 0, f_20889_ > 0);
            MinecraftForge.EVENT_BUS.post(de);
            if (!de.isCanceled()) for (ItemEntity item : drops) m_9236_().m_7967_(item);
        }
    }
    protected void m_6668_(DamageSource source) { dropAllDeathLoot(source); }
    protected void dropAllDeathLoot(DamageSource source) {
        m_7472_(source, 0, f_20889_ > 0);
        m_5907_();
    }
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { dropCustomDeathLoot(source, looting, recentlyHit); }
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {}
    protected void m_5907_() {}

    /**
     * Both sounds are null here; the game gives the generic hurt and death sounds.
     */
    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }

    // --- effects ---
    public boolean m_7292_(MobEffectInstance inst) { return m_147207_(inst, null); }
    /**
     * There is no canBeAffected check and no Forge effect event here, unlike the game.
     */
    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) {
            activeEffects.put(inst.m_19544_(), new MobEffectInstance(inst));
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        boolean changed = old.m_19558_(inst);
        if (changed && oldAmp != old.m_19564_()) {
            old.m_19544_().m_6386_(this, attributes, oldAmp);
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        }
        return changed;
    }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    /**
     * Posts no Forge removal event, so removal cannot be cancelled here.
     */
    public boolean m_21195_(MobEffect e) {
        MobEffectInstance old = activeEffects.remove(e);
        if (old != null) e.m_6386_(this, attributes, old.m_19564_());
        return old != null;
    }
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffect e : new ArrayList<>(activeEffects.keySet())) m_21195_(e);
        return any;
    }
    protected void m_21217_() {
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> it = new ArrayList<>(activeEffects.entrySet()).iterator();
        while (it.hasNext()) {
            Map.Entry<MobEffect, MobEffectInstance> en = it.next();
            if (!en.getValue().m_19552_(this, () -> {})) {
                if (activeEffects.get(en.getKey()) == en.getValue()) m_21195_(en.getKey());
            }
        }
    }

    // --- equipment and hands ---
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack getOffhandItem() { return m_21206_(); }
    /**
     * Does nothing here; the game starts the arm-swing animation.
     */
    public void m_21190_(InteractionHand hand) {}

    // --- item use ---
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public ItemStack m_21211_() { return f_20935_; }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        int duration = stack.m_41779_();
        LivingEntityUseItemEvent.Start ev = new LivingEntityUseItemEvent.Start(this, stack, duration);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.isCanceled() || ev.getDuration() <= 0) return;
        f_20935_ = stack;
        f_20936_ = ev.getDuration();
        usedHand = hand;
    }
    public void m_5810_() {
        if (m_6117_()) MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, f_20935_, f_20936_));
        f_20935_ = ItemStack.f_41583_;
        f_20936_ = 0;
    }
    protected void m_8095_() {
        if (!m_6117_()) return;
        ItemStack using = f_20935_.m_41777_();
        ItemStack result = f_20935_.finishUsingItem(m_9236_(), this);
        LivingEntityUseItemEvent.Finish ev = new LivingEntityUseItemEvent.Finish(this, using, 0, result);
        MinecraftForge.EVENT_BUS.post(ev);
        m_21008_(usedHand, ev.getResultStack());
        m_5810_();
    }
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != f_20935_) { m_5810_(); return; }
        LivingEntityUseItemEvent.Tick ev = new LivingEntityUseItemEvent.Tick(this, f_20935_, f_20936_);
        MinecraftForge.EVENT_BUS.post(ev);
        f_20936_ = ev.isCanceled() ? f_20936_ : ev.getDuration();
        if (--f_20936_ <= 0) m_8095_();
    }

    // --- ticking ---
    @Override
    public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        updateUsingItem();
        m_8107_();
        if (f_20916_ > 0) f_20916_--;
        if (f_20889_ > 0) f_20889_--;
        else f_20888_ = null;
        if (m_21224_()) m_6153_();
    }
    @Override
    public void baseTick() {
        super.baseTick();
        if (m_6084_()) {
            if (!m_6040_() && m_5842_()) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() <= -20) { m_20301_(0); m_6469_(m_269291_().m_269063_(), 2.0F); }
            } else if (m_20146_() < m_6062_()) {
                m_20301_(Math.min(m_20146_() + 4, m_6062_()));
            }
        }
        if (m_9236_() != null && !m_9236_().f_46443_) m_21217_();
    }
    protected void m_6153_() {
        // Skips the game's server-side check and the death-particle broadcast before removal.
        if (++f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    public void m_8107_() { aiStep(); }
    public void aiStep() {
        if (m_21224_()) { f_20900_ = f_20902_ = 0; }
        else if (!m_9236_().f_46443_) m_6140_();
        m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }
    protected void m_6140_() {}

    // Applies motion with gravity, water drag and ground friction.
    public void m_7023_(Vec3 input) { travel(input); }
    /**
     * Uses fixed friction instead of the friction of the block underfoot, and has no lava, elytra
     * or climbing handling, unlike the game.
     */
    public void travel(Vec3 input) {
        boolean water = m_20069_();
        if (input.m_82556_() > 1.0E-7) {
            float sp = speed > 0 ? speed : (float) m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_);
            float f = (water ? 0.02F : (m_20096_() ? 0.1F : 0.02F)) * (sp > 0 ? sp * 10.0F : 1.0F);
            double yaw = Math.toRadians(m_146908_());
            double sin = Math.sin(yaw), cos = Math.cos(yaw);
            Vec3 in = input.m_82553_() > 1.0 ? input.m_82541_() : input;
            m_246865_(new Vec3((in.f_82479_ * cos - in.f_82481_ * sin) * f, in.f_82480_ * f, (in.f_82481_ * cos + in.f_82479_ * sin) * f));
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        if (water) {
            double dy = v.f_82480_ * 0.8;
            if (!m_20068_() && !m_6040_()) dy -= 0.02;
            m_20334_(v.f_82479_ * 0.8, dy, v.f_82481_ * 0.8);
        } else {
            double dy = m_20068_() ? v.f_82480_ * 0.98 : (v.f_82480_ - 0.08) * 0.98;
            double fr = m_20096_() ? 0.546 : 0.91;
            m_20334_(v.f_82479_ * fr, dy, v.f_82481_ * fr);
        }
    }

    // --- save / load ---
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Saves only health, hurt time and death time; the game also stores effects, attributes,
        // absorption and more.
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128405_("DeathTime", f_20919_);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }

}
