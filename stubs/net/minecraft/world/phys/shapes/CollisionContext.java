// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext (1.20.1).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext m_82749_() { return EMPTY; }
    static CollisionContext m_82750_(Entity entity) { return new EntityCollisionContext(entity); }
}
