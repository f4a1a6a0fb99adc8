// Stand-in for Minecraft's net.minecraft.world.entity.EntityDimensions (1.20.1).
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_, f_20378_;
    public final boolean f_20379_;
    /**
     * Copies of the two fields above; Minecraft's class has only width, height and fixed.
     */
    public final float width, height;
    public final boolean fixed;

    public EntityDimensions(float width, float height, boolean fixed) {
        this.f_20377_ = this.width = width;
        this.f_20378_ = this.height = height;
        this.f_20379_ = this.fixed = fixed;
    }

    public static EntityDimensions m_20395_(float w, float h) { return new EntityDimensions(w, h, false); }

    public EntityDimensions m_20388_(float f) { return m_20390_(f, f); }
    public EntityDimensions m_20390_(float fw, float fh) {
        return fixed || fw == 1.0F && fh == 1.0F ? this : m_20395_(width * fw, height * fh);
    }

    @Override
    public String toString() { return "EntityDimensions w=" + width + ", h=" + height + ", fixed=" + fixed; }
}
