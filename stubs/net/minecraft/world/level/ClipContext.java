// Stand-in for Minecraft's net.minecraft.world.level.ClipContext (1.20.1).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final CollisionContext collisionContext;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.collisionContext = entity == null ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
    }

    public Vec3 m_45693_() { return to; }
    public Vec3 m_45702_() { return from; }
    public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) { return block.get(state, level, pos, collisionContext); }
    public boolean m_45688_(FluidState state) { return fluid.canPick(state); }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING;

        /**
         * VISUAL uses OUTLINE's shape here, and FALLDAMAGE_RESETTING uses COLLIDER's. Vanilla
         * gives VISUAL the visual shape, and gives FALLDAMAGE_RESETTING a full block only for
         * blocks in the fall-damage-resetting tag.
         */
        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
            return this == COLLIDER || this == FALLDAMAGE_RESETTING ? state.m_60742_(level, pos, ctx) : state.m_60651_(level, pos, ctx);
        }
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;

        public boolean canPick(FluidState state) {
            return switch (this) {
                case NONE -> false;
                case SOURCE_ONLY -> state.m_76170_();
                case ANY -> !state.m_76178_();
                case WATER -> state.m_192917_(net.minecraft.world.level.material.Fluids.f_76193_) || state.m_192917_(net.minecraft.world.level.material.Fluids.f_76192_);
            };
        }
    }
}
