package net.selrora.bigfishmod.item.custom;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * An item thrown on use, one per use; each subclass makes its own projectile.
 */
public abstract class ThrowableItem extends Item {
    protected ThrowableItem(Properties properties) {
        super(properties);
    }

    /**
     * Called only on the server, once per use, before the held stack shrinks.
     */
    protected abstract ThrowableItemProjectile createProjectile(Level level, Player player);

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // The sound plays on both sides. Pitch is 0.4 divided by a value from 0.8 to 1.2, so about
        // 0.33 to 0.5.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5F, 0.4F / (level.m_213780_().m_188501_() * 0.4F + 0.8F));

        // Only the server spawns the projectile; clients see it through the entity sync.
        if (!level.f_46443_) {
            ThrowableItemProjectile thrown = createProjectile(level, player);
            // The copy is taken before the stack shrinks, so the projectile never shows an empty
            // stack.
            thrown.m_37446_(itemStack);
            // Aimed along the player's pitch and yaw with velocity 1.5 and inaccuracy 1.0.
            thrown.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(thrown);
        }

        // Players with instant-build abilities keep the item.
        if (!player.m_150110_().f_35937_) {
            itemStack.m_41774_(1);
        }

        // Reports success on the client and consume on the server, from the same stack.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }
}
