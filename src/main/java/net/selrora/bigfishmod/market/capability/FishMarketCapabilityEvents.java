/*
 * Gives every player entity a fish market account and carries its balance over when a player is
 * cloned. On attach, a new provider is added under a fixed id, and its invalidate method is
 * registered as a listener. On clone, the original player's capabilities are revived just long
 * enough to copy the account into the new player's account. After the copy they are invalidated
 * again.
 */
package net.selrora.bigfishmod.market.capability;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "bigfishmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FishMarketCapabilityEvents {
    private static final ResourceLocation ACCOUNT_ID =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "fish_market_account");

    private FishMarketCapabilityEvents() {
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player)) {
            return;
        }
        FishMarketAccountProvider provider = new FishMarketAccountProvider();
        event.addCapability(ACCOUNT_ID, provider);
        event.addListener(provider::invalidate);
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player cloned = event.getEntity();
        // Reviving first lets the lookup below find the old account; without it the copy could be
        // skipped and the balance lost.
        original.reviveCaps();
        original.getCapability(FishMarketCapabilities.ACCOUNT)
                .ifPresent(oldCap -> cloned.getCapability(FishMarketCapabilities.ACCOUNT)
                        .ifPresent(newCap -> newCap.copyFrom(oldCap)));
        original.invalidateCaps();
    }
}
