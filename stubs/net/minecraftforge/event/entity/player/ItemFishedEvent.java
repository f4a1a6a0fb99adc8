// Stand-in for Forge's net.minecraftforge.event.entity.player.ItemFishedEvent (1.20.1).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

import java.util.ArrayList;
import java.util.List;

@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    /**
     * Unlike Forge, no getDrops exposes these copies and no damageRodBy changes the rod damage.
     */
    private final List<ItemStack> stacks = new ArrayList<>();
    private final FishingHook hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.getPlayerOwner());
        this.stacks.addAll(stacks);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public int getRodDamage() {
        return rodDamage;
    }

    public FishingHook getHookEntity() {
        return hook;
    }
}
