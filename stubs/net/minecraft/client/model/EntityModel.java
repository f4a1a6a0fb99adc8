// Stand-in for Minecraft's net.minecraft.client.model.EntityModel (1.20.1): no geometry.
package net.minecraft.client.model;


import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    /**
     * Empty here, where the game declares it abstract.
     */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { }

}
