// Stand-in for Minecraft's net.minecraft.world.entity.animal.AbstractFish (1.20.1).
package net.minecraft.world.entity.animal;

import java.util.EnumSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractFish extends WaterAnimal implements Bucketable {
    private boolean fromBucket;

    public AbstractFish(EntityType<? extends AbstractFish> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_27495_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 3.0); }

    @Override
    protected void registerGoals() {
        // Unlike Minecraft, no goal to flee nearby players is added here.
        f_21345_.m_25352_(0, new PanicGoal(this, 1.25));
        f_21345_.m_25352_(4, new FishSwimGoal(this));
    }

    @Override
    public boolean m_27487_() { return fromBucket; }
    @Override
    public void m_27497_(boolean b) { fromBucket = b; }
    @Override
    public void m_6872_(ItemStack stack) { saveToBucketTag(stack); }
    public void saveToBucketTag(ItemStack stack) { Bucketable.m_148822_(this, stack); }
    @Override
    public void m_142278_(CompoundTag tag) { loadFromBucketTag(tag); }
    public void loadFromBucketTag(CompoundTag tag) { Bucketable.m_148825_(this, tag); }
    @Override
    public ItemStack m_28282_() { return getBucketItemStack(); }
    /**
     * Returns the empty stack, whereas in Minecraft each fish type supplies its own bucket item.
     */
    public ItemStack getBucketItemStack() { return ItemStack.f_41583_; }

    /**
     * Null here, whereas in Minecraft the flop sound is abstract and each fish supplies one.
     */
    protected SoundEvent m_5699_() { return null; }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return Bucketable.m_148828_(player, hand, this).orElse(super.mobInteract(player, hand));
    }

    @Override
    public void aiStep() {
        if (!m_20069_() && m_20096_() && f_19863_) {
            m_20256_(m_20184_().m_82520_((f_19796_.m_188501_() * 2.0F - 1.0F) * 0.05F, 0.4F, (f_19796_.m_188501_() * 2.0F - 1.0F) * 0.05F));
            m_6853_(false);
            // Plays at fixed volume and pitch 1.0, where Minecraft uses the mob's sound volume and
            // voice pitch.
            m_5496_(m_5699_(), 1.0F, 1.0F);
        }
        super.aiStep();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); tag.m_128379_("FromBucket", fromBucket); }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); fromBucket = tag.m_128471_("FromBucket"); }

    static class FishSwimGoal extends Goal {
        private final AbstractFish fish;

        FishSwimGoal(AbstractFish fish) {
            this.fish = fish;
            m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return fish.m_20069_() && fish.m_21573_().m_26571_() && fish.m_217043_().m_188503_(m_183277_(40)) == 0;
        }

        @Override
        public void start() {
            Vec3 v = DefaultRandomPos.m_148403_(fish, 10, 7);
            if (v != null) fish.m_21573_().m_26519_(v.f_82479_, v.f_82480_, v.f_82481_, 1.0);
        }

        @Override
        public boolean canContinueToUse() { return !fish.m_21573_().m_26571_(); }
    }
}
