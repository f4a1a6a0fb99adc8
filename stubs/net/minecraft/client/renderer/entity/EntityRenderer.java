// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer (1.20.1): draws nothing, counts calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;
    private final Font font;
    public int renderCount;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.font = context.m_174028_();
    }

    public ResourceLocation m_5478_(T entity) {
        // A fixed empty texture here; the game leaves this abstract.
        return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/empty.png");
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        renderCount++;
    }

}
