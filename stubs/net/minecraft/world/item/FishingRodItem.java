// Stand-in for Minecraft's net.minecraft.world.item.FishingRodItem (1.20.1).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Plays no sounds and fires no game events or statistics, and the damage callback ignores
        // breaking.
        ItemStack stack = player.m_21120_(hand);
        if (player.f_36083_ != null) {
            if (!level.f_46443_) {
                int damage = player.f_36083_.m_37156_(stack);
                stack.m_41622_(damage, player, p -> {});
            }
        } else if (!level.f_46443_) {
            int lure = EnchantmentHelper.m_44916_(stack);
            int luck = EnchantmentHelper.m_44904_(stack);
            level.m_7967_(new FishingHook(player, level, luck, lure));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override public int getEnchantmentValue() { return 1; }
}
