// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (1.20.1).
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age, pickupDelay;
    public int lifespan = 6000;
    private UUID thrower, target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_((float) (f_19796_.m_188500_() * 360.0));
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        this.item = stack;
    }

    public ItemStack m_32055_() { return item; }
    public ItemEntity m_32066_() {
        ItemEntity copy = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), item.m_41777_());
        copy.m_20256_(m_20184_());
        copy.pickupDelay = pickupDelay;
        copy.age = age;
        copy.thrower = thrower;
        copy.target = target;
        return copy;
    }
    public void m_32010_(int ticks) { pickupDelay = ticks; }
    public void m_32060_() { pickupDelay = 10; }
    public void m_266426_(UUID uuid) { thrower = uuid; }
    public Entity m_19749_() { return thrower == null || m_9236_() == null ? null : m_9236_().m_46003_(thrower); }

    @Override
    public void tick() {
        if (item.m_41619_()) { m_146870_(); return; }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 v = m_20184_();
        if (m_20069_()) m_20334_(v.f_82479_ * 0.99, v.f_82480_ + (v.f_82480_ < 0.06 ? 5.0E-4 : 0.0), v.f_82481_ * 0.99);
        else if (!m_20068_()) m_20256_(v.m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        // Uses a fixed ground factor, where Minecraft scales by the friction of the block
        // underneath.
        double f = m_20096_() ? 0.588 : 0.98;
        v = m_20184_();
        m_20334_(v.f_82479_ * f, v.f_82480_ * 0.98, v.f_82481_ * f);
        if (age != -32768) age++;
        // Unlike Forge, expires without posting an expiry event, and the stack never merges with
        // nearby items.
        if (!m_9236_().f_46443_ && age >= lifespan) m_146870_();
    }

    // Hands the item to the player (posting EntityItemPickupEvent); called by the host when they touch.
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0 || m_213877_()) return;
        EntityItemPickupEvent ev = new EntityItemPickupEvent(player, this);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.isCanceled()) return;
        int before = item.m_41613_();
        // Unlike Minecraft, ignores the target UUID, so any player may take it, and plays no
        // pickup animation or stat.
        if (player.m_150109_().m_36054_(item) || item.m_41613_() < before) {
            if (item.m_41619_()) m_146870_();
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        if (tag.m_128403_("Thrower")) thrower = tag.m_128342_("Thrower");
        if (tag.m_128441_("Item")) item = ItemStack.m_41712_(tag.m_128469_("Item"));
    }
}
