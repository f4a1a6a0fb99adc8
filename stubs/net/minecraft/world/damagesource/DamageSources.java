// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (1.20.1).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();
    private static final DamageType GENERIC = new DamageType("generic", 0.0F);
    private static final DamageType DROWN = new DamageType("drown", 0.0F);
    private static final DamageType MAGIC = new DamageType("magic", 0.0F);
    private static final DamageType IN_FIRE = new DamageType("in_fire", 0.1F);
    private static final DamageType ON_FIRE = new DamageType("on_fire", 0.0F);
    private static final DamageType FALL = new DamageType("fall", 0.0F);
    private static final DamageType OUT_OF_WORLD = new DamageType("out_of_world", 0.0F);
    private static final DamageType MOB_ATTACK = new DamageType("mob_attack", 0.1F);
    private static final DamageType PLAYER_ATTACK = new DamageType("player_attack", 0.1F);
    private static final DamageType THROWN = new DamageType("thrown", 0.1F);
    private static final DamageType MOB_PROJECTILE = new DamageType("mob_projectile", 0.1F);
    private static final DamageType STARVE = new DamageType("starve", 0.0F);

    public DamageSource m_269341_() { return new DamageSource(GENERIC); }
    public DamageSource generic() { return m_269341_(); }
    public DamageSource m_269063_() { return new DamageSource(DROWN); }
    public DamageSource drown() { return m_269063_(); }
    public DamageSource m_269425_() { return new DamageSource(MAGIC); }
    public DamageSource magic() { return m_269425_(); }
    public DamageSource m_269233_() { return new DamageSource(IN_FIRE); }
    public DamageSource inFire() { return m_269233_(); }
    public DamageSource m_269387_() { return new DamageSource(ON_FIRE); }
    public DamageSource onFire() { return m_269387_(); }
    public DamageSource m_268989_() { return new DamageSource(FALL); }
    public DamageSource fall() { return m_268989_(); }
    public DamageSource m_269064_() { return new DamageSource(STARVE); }
    public DamageSource starve() { return m_269064_(); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource mobAttack(LivingEntity mob) { return m_269333_(mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    public DamageSource playerAttack(Player player) { return m_269075_(player); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return new DamageSource(THROWN, projectile, owner); }
    public DamageSource thrown(Entity projectile, Entity owner) { return m_269390_(projectile, owner); }
    public DamageSource m_269299_(Entity projectile, LivingEntity owner) { return new DamageSource(MOB_PROJECTILE, projectile, owner); }
    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) { return m_269299_(projectile, owner); }
}
