// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider (1.20.1).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        public Font m_174028_() { return Minecraft.getInstance().f_91062_; }
    }
}
