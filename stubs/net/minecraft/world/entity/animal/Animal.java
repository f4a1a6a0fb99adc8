// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal (1.20.1).
package net.minecraft.world.entity.animal;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) { return isFood(stack); }
    /**
     * False here, whereas Minecraft's default accepts wheat.
     */
    public boolean isFood(ItemStack stack) { return false; }
    public boolean m_5957_() { return inLove <= 0; }
    public void m_27595_(Player player) {
        // Unlike Minecraft, broadcasts no love-mode entity event.
        inLove = 600;
        if (player != null) loveCause = player.m_20148_();
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Unlike Minecraft, feeding a baby does not speed its growth, and this also runs on the
        // client side.
        if (m_6898_(stack) && m_146764_() == 0 && m_5957_()) {
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            m_27595_(player);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (m_146764_() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("InLove", inLove);
        if (loveCause != null) tag.m_128362_("LoveCause", loveCause);
    }
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inLove = tag.m_128451_("InLove");
        loveCause = tag.m_128403_("LoveCause") ? tag.m_128342_("LoveCause") : null;
    }
}
