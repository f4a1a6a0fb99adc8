// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (1.20.1).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    protected FoodData f_36097_ = new FoodData();
    public AbstractContainerMenu f_36096_;
    public FishingHook f_36083_;
    public int f_36078_, f_36079_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        if (profile != null && profile.getId() != null) m_20084_(profile.getId());
        if (pos != null) m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public GameProfile m_36316_() { return gameProfile; }
    public GameProfile getGameProfile() { return m_36316_(); }
    public String m_6302_() { return gameProfile == null ? "" : gameProfile.getName(); }
    @Override
    public Component m_7755_() { return m_8077_() ? m_7770_() : Component.m_237113_(m_6302_()); }

    public Inventory m_150109_() { return inventory; }
    public Inventory getInventory() { return m_150109_(); }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public boolean m_36298_(net.minecraft.world.level.block.state.BlockState state) { return !state.m_60834_() || m_21205_().m_41720_().m_8096_(state); }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public FoodData m_36324_() { return f_36097_; }
    // Right-click on an entity: Forge's EntityInteract first, then the entity's own interaction.
    public net.minecraft.world.InteractionResult m_36157_(Entity entity, net.minecraft.world.InteractionHand hand) {
        var event = new net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract(this, hand, entity);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return entity.m_6096_(this, hand);
    }
    public void m_36399_(float exhaustion) { if (!abilities.f_35934_ && !m_9236_().f_46443_) f_36097_.m_38703_(exhaustion); }
    public float m_36336_() { return (float) m_21133_(Attributes.f_22286_); }
    public float getLuck() { return m_36336_(); }

    // --- messages (ServerPlayer and LocalPlayer record them) ---
    public void m_5661_(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }
    public void displayClientMessage(Component message, boolean actionBar) {}

    // --- equipment maps onto the inventory ---
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return m_7197_(stack, false, includeThrowerName); }
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return m_36176_(stack, includeThrowerName); }
    /**
     * With dropAround the item gets no velocity, and otherwise no random spread; Minecraft's drop
     * scatters it randomly in both cases.
     */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) item.m_266426_(m_20148_());
        if (!dropAround) {
            net.minecraft.world.phys.Vec3 look = m_20154_();
            item.m_20334_(look.f_82479_ * 0.3, look.f_82480_ * 0.3 + 0.1, look.f_82481_ * 0.3);
        }
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    // --- experience ---
    public void m_6756_(int points) {
        f_36080_ += (float) points / m_36323_();
        f_36079_ = Math.max(0, f_36079_ + points);
        while (f_36080_ < 0.0F) {
            float f = f_36080_ * m_36323_();
            if (f_36078_ > 0) { m_6749_(-1); f_36080_ = 1.0F + f / m_36323_(); }
            else { m_6749_(-1); f_36080_ = 0.0F; }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }
    public void giveExperiencePoints(int points) { m_6756_(points); }
    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) { f_36078_ = 0; f_36080_ = 0.0F; f_36079_ = 0; }
    }
    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6915_() { closeContainer(); }
    /**
     * Leaves the menu null, while Minecraft's closeContainer falls back to the player's own
     * inventory menu.
     */
    public void closeContainer() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    // --- ticking, damage ---
    @Override
    public void tick() {
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.START, this));
        super.tick();
        cooldowns.m_41518_();
        // Food ticks on both sides through the no-argument tick, so hunger never heals or starves
        // here; Minecraft ticks food only on the server, with the player.
        f_36097_.tick();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) m_6915_();
        inventory.tick();
        // Picks up the items it touches (vanilla's aiStep).
        if (!m_9236_().f_46443_) for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.5, 1.0))) item.m_6123_(this);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.TickEvent.PlayerTickEvent(net.minecraftforge.event.TickEvent.Phase.END, this));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Blocks every source, even those that bypass invulnerability, and scales nothing by
        // difficulty, unlike Minecraft's Player.hurt.
        if (abilities.f_35934_) return false;
        return super.hurt(source, amount);
    }

    @Override
    public boolean m_5833_() { return false; }

    // Player movement comes from the client (input, packets), so the stand-in applies no physics to players.
    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {}
    @Override
    protected void m_6088_() {}

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
        tag.m_128405_("foodLevel", f_36097_.m_38702_());
        abilities.m_35945_(tag);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36080_ = tag.m_128457_("XpP");
        if (tag.m_128441_("foodLevel")) f_36097_.m_38705_(tag.m_128451_("foodLevel"));
        abilities.m_35950_(tag);
    }

}
