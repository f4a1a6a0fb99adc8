// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile (1.20.1).
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(Entity owner) {
        cachedOwner = owner;
        ownerUUID = owner == null ? null : owner.m_20148_();
    }
    /**
     * Returns only the cached owner, while Minecraft's Projectile looks the saved owner UUID up
     * again, so here the owner is null after loading.
     */
    public Entity m_19749_() { return cachedOwner; }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy), f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy), f_19796_.m_216328_(0.0, 0.0172275 * inaccuracy)).m_82490_(velocity);
        m_20256_(v);
        double h = v.m_165924_();
        m_146922_((float) (Math.atan2(v.f_82479_, v.f_82481_) * (180.0 / Math.PI)));
        m_146926_((float) (Math.atan2(v.f_82480_, h) * (180.0 / Math.PI)));
        f_19859_ = m_146908_();
        f_19860_ = m_146909_();
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float r = (float) Math.PI / 180F;
        float x = (float) (-Math.sin(yRot * r) * Math.cos(xRot * r));
        float y = (float) -Math.sin((xRot + roll) * r);
        float z = (float) (Math.cos(yRot * r) * Math.cos(xRot * r));
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 sv = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(sv.f_82479_, shooter.m_20096_() ? 0.0 : sv.f_82480_, sv.f_82481_));
    }

    protected void m_6532_(HitResult result) { onHit(result); }
    protected void onHit(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (result.m_6662_() == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }
    protected void m_5790_(EntityHitResult result) { onHitEntity(result); }
    protected void onHitEntity(EntityHitResult result) {}
    protected void m_8060_(BlockHitResult result) { onHitBlock(result); }
    protected void onHitBlock(BlockHitResult result) {}

    protected boolean m_5603_(Entity target) {
        if (!target.m_6084_() || target.m_5833_()) return false;
        // Never hits its owner, while Minecraft's lets the projectile hit it once it has left the
        // owner.
        return target != cachedOwner;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) { if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID); }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) { if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner"); }
}
