// Stand-in for Minecraft's net.minecraft.world.entity.Entity (1.20.1).
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_ = new SynchedEntityData(this);
    public int f_19797_;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean onGround;
    public boolean f_19862_, f_19863_;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private Component customName;
    private boolean noGravity, invulnerable, silent;
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.dimensions = type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_();
        m_6034_(0, 0, 0);
        m_8097_();
    }

    protected void m_8097_() {}

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);
        private final boolean destroy, save;
        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }
        public boolean m_146965_() { return destroy; }
    }

    // --- identity ---
    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public int getId() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return f_19820_; }
    public UUID getUUID() { return m_20148_(); }
    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }
    public String m_20149_() { return f_19820_.toString(); }
    public Level m_9236_() { return level; }
    public RandomSource m_217043_() { return f_19796_; }
    public RandomSource getRandom() { return f_19796_; }
    public DamageSources m_269291_() { return DamageSources.INSTANCE; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // --- position and rotation ---
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public BlockPos m_20097_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.2), (int) Math.floor(z)); }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = dimensions.f_20377_ / 2.0F;
        this.bb = new AABB(x - w, y, z - w, x + w, y + dimensions.f_20378_, z + w);
    }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        m_146922_(yRot); m_146926_(xRot);
        f_19859_ = yRot; f_19860_ = xRot;
    }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    public float m_146908_() { return yRot; }
    public void m_146922_(float r) { this.yRot = r; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float r) { this.xRot = r; }
    public void m_5616_(float r) {}

    public Vec3 m_20154_() { return m_20171_(xRot, yRot); }
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F), f1 = -yRot * ((float) Math.PI / 180F);
        double c1 = Math.cos(f1), s1 = Math.sin(f1), c = Math.cos(f), s = Math.sin(f);
        return new Vec3(s1 * c, -s, c1 * c);
    }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    // --- motion ---
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }
    public void m_5997_(double x, double y, double z) { m_20256_(deltaMovement.m_82520_(x, y, z)); }
    public void m_246865_(Vec3 v) { m_20256_(deltaMovement.m_82549_(v)); }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean b) { noGravity = b; }

    // Moves by the given offset; stops at blocks with a collision shape (a simple per-axis check).
    public void m_6478_(MoverType type, Vec3 d) { move(type, d); }
    public void move(MoverType type, Vec3 d) {
        double nx = x + d.f_82479_, ny = y + d.f_82480_, nz = z + d.f_82481_;
        f_19862_ = false; f_19863_ = false;
        if (level != null && dimensions.f_20378_ > 0) {
            if (d.f_82480_ != 0 && isSolid(x, ny, z)) {
                f_19863_ = true;
                ny = d.f_82480_ < 0 ? Math.floor(ny) + 1.0 : y;
                deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
            }
            if ((d.f_82479_ != 0 || d.f_82481_ != 0) && isSolid(nx, ny, nz)) {
                f_19862_ = true;
                nx = x; nz = z;
            }
        }
        onGround = f_19863_ && d.f_82480_ < 0;
        m_6034_(nx, ny, nz);
    }

    private boolean isSolid(double px, double py, double pz) {
        BlockPos p = new BlockPos((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz));
        try {
            return !level.m_8055_(p).m_60812_(level, p).m_83281_();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean b) { onGround = b; }

    // --- size ---
    public EntityDimensions m_6972_(Pose pose) { return getDimensions(pose); }
    public EntityDimensions getDimensions(Pose pose) { return type == null ? dimensions : type.m_20680_(); }
    public void m_6210_() {
        this.dimensions = m_6972_(Pose.STANDING);
        m_6034_(x, y, z);
    }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public float m_20192_() { return dimensions.f_20378_ * 0.85F; }
    public AABB m_20191_() { return bb; }

    // --- distance ---
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }

    // --- fluids, fire, air ---
    public boolean m_20069_() {
        if (level == null) return false;
        try {
            // Reads one fluid at the block holding the entity's feet; Minecraft instead reads a
            // flag refreshed each tick from water touching the bounding box.
            FluidState fs = level.m_6425_(m_20183_());
            return fs != null && fs.m_76152_() == Fluids.f_76193_;
        } catch (RuntimeException e) {
            return false;
        }
    }
    public boolean m_20072_() { return m_20069_(); }
    public boolean m_5842_() { return m_20069_(); }

    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int t) { remainingFireTicks = t; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_20095_() { remainingFireTicks = 0; }
    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int t) { ticksFrozen = t; }
    public int m_20146_() { return airSupply; }
    public void m_20301_(int a) { airSupply = a; }
    public int m_6062_() { return 300; }

    // --- names ---
    public Component m_7755_() { return customName != null ? customName : m_6095_() == null ? Component.m_237113_("entity") : m_6095_().m_20676_(); }
    public boolean m_8077_() { return customName != null; }
    public Component m_7770_() { return customName; }
    public void m_213846_(Component message) {}

    // --- flags ---
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean b) { invulnerable = b; }
    public boolean m_20067_() { return silent; }
    public void m_20225_(boolean b) { silent = b; }
    public boolean m_5833_() { return false; }
    public boolean m_20159_() { return false; }

    // --- life cycle ---
    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_142687_(RemovalReason reason) { setRemoved(reason); }
    public void m_142467_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.m_146965_()) invalidateCaps();
    }
    public void setRemoved(RemovalReason reason) { m_142467_(reason); }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void discard() { m_146870_(); }

    public void m_8119_() { tick(); }
    public void tick() { m_6075_(); }
    public void m_6075_() { baseTick(); }
    public void baseTick() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        // Burning only counts down here; Minecraft also deals fire damage every 20 ticks to
        // entities that are not fire immune.
        if (remainingFireTicks > 0) {
            if (m_20069_()) remainingFireTicks = 0;
            else remainingFireTicks--;
        }
        // A fixed floor; Minecraft uses 64 below the level's minimum build height, which equals
        // -128 only where that height is -64.
        if (y < -128.0) m_6088_();
        f_19797_++;
    }
    protected void m_6088_() { m_146870_(); }

    public boolean m_6469_(DamageSource source, float amount) { return hurt(source, amount); }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * The source is ignored; Minecraft lets sources that bypass invulnerability, and creative
     * players, still hurt an invulnerable entity.
     */
    public boolean m_6673_(DamageSource source) { return m_213877_() || invulnerable; }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return interact(player, hand); }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void m_7350_(EntityDataAccessor<?> key) {}
    /**
     * Plays nothing; Minecraft plays the sound at the entity unless it is silent.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {}

    // --- drops ---
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    public ItemEntity m_5552_(ItemStack stack, float offsetY) {
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + offsetY, z, stack);
        item.m_32060_();
        if (captureDrops != null) captureDrops.add(item);
        else level.m_7967_(item);
        return item;
    }
    public Collection<ItemEntity> captureDrops(Collection<ItemEntity> value) {
        Collection<ItemEntity> old = captureDrops;
        captureDrops = value;
        return old;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position, motion and rotation go under separate scalar keys, whereas Minecraft writes
        // the list tags Pos, Motion and Rotation, so saves from one are not read by the other.
        tag.m_128347_("PosX", x); tag.m_128347_("PosY", y); tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_); tag.m_128347_("MotionY", deltaMovement.f_82480_); tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot); tag.m_128350_("Pitch", xRot);
        tag.m_128405_("Fire", remainingFireTicks); tag.m_128405_("Air", airSupply);
        tag.m_128379_("OnGround", onGround); tag.m_128379_("NoGravity", noGravity); tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", f_19820_);
        // Stores plain text; Minecraft stores the name as a JSON text component.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null && !caps.m_128456_()) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }
    public void load(CompoundTag tag) {
        m_6034_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        yRot = tag.m_128457_("Yaw"); xRot = tag.m_128457_("Pitch");
        remainingFireTicks = tag.m_128451_("Fire");
        if (tag.m_128441_("Air")) airSupply = tag.m_128451_("Air");
        onGround = tag.m_128471_("OnGround"); noGravity = tag.m_128471_("NoGravity"); invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }
    protected void m_7380_(CompoundTag tag) { addAdditionalSaveData(tag); }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) { readAdditionalSaveData(tag); }
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + String.format("%.2f", x) + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }
}
