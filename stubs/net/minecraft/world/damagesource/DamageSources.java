// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (1.20.1).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * A single shared instance; in Minecraft each level builds its own DamageSources from its
     * registry access.
     */
    public static final DamageSources INSTANCE = new DamageSources();
    private static final DamageType DROWN = new DamageType("drown", 0.0F);
    private static final DamageType MOB_ATTACK = new DamageType("mob_attack", 0.1F);
    private static final DamageType PLAYER_ATTACK = new DamageType("player_attack", 0.1F);
    private static final DamageType THROWN = new DamageType("thrown", 0.1F);

    public DamageSource m_269063_() { return new DamageSource(DROWN); }
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource m_269075_(Player player) { return new DamageSource(PLAYER_ATTACK, player); }
    public DamageSource m_269390_(Entity projectile, Entity owner) { return new DamageSource(THROWN, projectile, owner); }
}
