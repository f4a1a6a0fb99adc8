// Stand-in for Minecraft's net.minecraft.world.entity.projectile.FishingHook (1.20.1): a bobber that waits for a bite and posts ItemFishedEvent when reeled in.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;

public class FishingHook extends Projectile {
    // Host hook for the catch (the fishing loot table); the default catch is one cod.
    public static BiFunction<FishingHook, ItemStack, List<ItemStack>> lootProvider = (hook, rod) -> List.of(new ItemStack(Items.f_42526_));
    private final int luck, lureSpeed;
    private int timeUntilHooked, nibble;
    private boolean biting;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) {
        this(type, level, 0, 0);
    }

    private FishingHook(EntityType<? extends FishingHook> type, Level level, int luck, int lureSpeed) {
        super(type, level);
        this.luck = Math.max(0, luck);
        this.lureSpeed = Math.max(0, lureSpeed);
    }

    public FishingHook(Player player, Level level, int luck, int lureSpeed) {
        this(EntityType.f_20533_, level, luck, lureSpeed);
        m_5602_(player);
        float yaw = player.m_146908_(), pitch = player.m_146909_();
        m_7678_(player.m_20185_(), player.m_20188_(), player.m_20189_(), yaw, pitch);
        Vec3 look = player.m_20154_();
        m_20256_(look.m_82490_(0.6));
        player.f_36083_ = this;
    }

    public Player m_37168_() { return m_19749_() instanceof Player p ? p : null; }
    public Player getPlayerOwner() { return m_37168_(); }
    public boolean isBiting() { return biting; }

    @Override
    public void m_142687_(RemovalReason reason) {
        Player p = m_37168_();
        if (p != null && p.f_36083_ == this) p.f_36083_ = null;
        super.m_142687_(reason);
    }

    @Override
    public void tick() {
        super.tick();
        Player owner = m_37168_();
        // Ends fishing on distance alone, while Minecraft's hook also ends when the owner no
        // longer holds a rod.
        if (owner == null || owner.m_213877_() || m_20280_(owner) > 1024.0) { m_146870_(); return; }
        Vec3 v = m_20184_();
        if (m_20069_()) {
            m_20334_(v.f_82479_ * 0.9, v.f_82480_ * 0.8 + 0.01, v.f_82481_ * 0.9);
            if (biting) {
                if (--nibble <= 0) { biting = false; timeUntilHooked = 0; }
            } else {
                // Counts straight down to a bite, with none of Minecraft's fish-approach phase or
                // open-water check.
                if (timeUntilHooked <= 0) timeUntilHooked = Math.max(20, 100 + f_19796_.m_188503_(500) - lureSpeed * 100);
                if (--timeUntilHooked <= 0) { biting = true; nibble = 20 + f_19796_.m_188503_(40); }
            }
        } else {
            m_20334_(v.f_82479_ * 0.92, v.f_82480_ - 0.03, v.f_82481_ * 0.92);
        }
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
    }

    public int m_37156_(ItemStack rod) {
        Player owner = m_37168_();
        if (m_9236_().f_46443_ || owner == null) return 0;
        int damage = 0;
        ItemFishedEvent event = null;
        // Hooks no entity and gives the experience points directly, where Minecraft spawns
        // experience orbs; the event also starts at rod damage 1 even on ground, where Minecraft
        // starts it at 2.
        if (biting) {
            List<ItemStack> loot = new ArrayList<>(lootProvider.apply(this, rod));
            event = new ItemFishedEvent(loot, 1, this);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isCanceled()) { m_146870_(); return event.getRodDamage(); }
            for (ItemStack stack : loot) {
                ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
                double dx = owner.m_20185_() - m_20185_(), dy = owner.m_20186_() - m_20186_(), dz = owner.m_20189_() - m_20189_();
                item.m_20334_(dx * 0.1, dy * 0.1 + Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.08, dz * 0.1);
                m_9236_().m_7967_(item);
                owner.giveExperiencePoints(1 + f_19796_.m_188503_(6));
            }
            damage = 1;
        }
        if (m_20096_()) damage = 2;
        m_146870_();
        return event == null ? damage : event.getRodDamage();
    }
}
