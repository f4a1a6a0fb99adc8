package net.selrora.bigfishmod.item.custom;

import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.entity.custom.ThrownWaterDrop;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;

/**
 * A thrown water droplet that bursts into a small rain cloud which puts out fire and wets farmland (see ThrownWaterDrop).
 */
public class WaterDropItem extends ThrowableItem {
    public WaterDropItem(Properties properties) {
        super(properties);
    }

    @Override
    protected ThrowableItemProjectile createProjectile(Level level, Player player) {
        // Only the server creates this. The base class gives it the stack copy and aim, then adds
        // it to the level.
        return new ThrownWaterDrop(ModEntities.THROWN_WATER_DROP.get(), player, level);
    }
}
