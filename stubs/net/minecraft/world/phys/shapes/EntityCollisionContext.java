// Stand-in for Minecraft's net.minecraft.world.phys.shapes.EntityCollisionContext (1.20.1).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    private final Entity entity;

    public EntityCollisionContext(Entity entity) { this.entity = entity; }
}
