// Stand-in for Minecraft's net.minecraft.client.model.EntityModel (1.20.1): no geometry.
package net.minecraft.client.model;


import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public float f_102608_;
    public boolean f_102609_;
    public boolean f_102610_;

    protected EntityModel() { }

    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) { }

}
