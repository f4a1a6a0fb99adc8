package net.selrora.bigfishmod.item.custom;

import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.entity.custom.ThrownRoe;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;

/**
 * Roe thrown into water hatches a few young fish of a random registered species (see ThrownRoe).
 */
public class RoeItem extends ThrowableItem {
    public RoeItem(Properties properties) {
        super(properties);
    }

    @Override
    protected ThrowableItemProjectile createProjectile(Level level, Player player) {
        // Only the server calls this. ThrowableItem then gives the projectile its item, aim and
        // speed and adds it to the level.
        return new ThrownRoe(ModEntities.THROWN_ROE.get(), player, level);
    }
}
