// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (1.20.1).
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    /**
     * Takes the damage type directly, where the game's constructors take a registry holder for it.
     */
    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity, Vec3 pos) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
        this.damageSourcePosition = pos;
    }
    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(DamageType type, Entity entity) { this(type, entity, entity); }
    public DamageSource(DamageType type) { this(type, null, null); }

    public Entity m_7639_() { return causingEntity; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.containsId(type.id()) || tag.contains(type); }

    @Override
    public String toString() { return "DamageSource (" + type.msgId() + ")"; }
}
