/*
 * Sends each item picked up by a ServerPlayer to FishLedgerManager.recordIfNeeded, which applies
 * the remaining filtering.
 */
package net.selrora.bigfishmod.ledger;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bigfishmod")
public class FishLedgerEvents {
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        ItemStack stack = event.getItem().m_32055_();
        if (stack.m_41619_()) {
            return;
        }

        // The returned flag is ignored; stacks already marked as recorded are skipped inside, so
        // picking up the same fish again adds nothing.
        FishLedgerManager.recordIfNeeded(serverPlayer, stack);
    }
}
