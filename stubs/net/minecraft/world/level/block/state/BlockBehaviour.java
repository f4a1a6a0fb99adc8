// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (1.20.1).
package net.minecraft.world.level.block.state;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_;
    protected final boolean f_60443_;
    protected final float f_60444_;
    protected final boolean f_60445_;
    protected final SoundType f_60446_;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
        this.f_60444_ = properties.explosionResistance;
        this.f_60445_ = properties.isRandomlyTicking;
        this.f_60446_ = properties.soundType;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60443_ ? state.m_60651_(level, pos, ctx) : Shapes.m_83040_(); }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { this.m_213897_(state, level, pos, random); }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public boolean m_6724_(BlockState state) { return f_60445_; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {}
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(newState.m_60734_())) level.m_46747_(pos);
    }
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) {}
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.m_76145_(); }

    public abstract Item m_5456_();

    public enum OffsetType { NONE, XZ, XYZ }

    public static class Properties {
        public boolean hasCollision = true;
        public boolean canOcclude = true;
        public boolean isRandomlyTicking;
        public boolean requiresCorrectToolForDrops;
        public boolean replaceable;
        public boolean noLootTable;
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.f_56742_;
        public OffsetType offsetType = OffsetType.NONE;

        private Properties() {}

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60910_() { hasCollision = false; canOcclude = false; return this; }
        public Properties m_60955_() { canOcclude = false; return this; }
        public Properties m_60977_() { isRandomlyTicking = true; return this; }
        public Properties m_60966_() { return m_60978_(0.0F); }
        public Properties m_60913_(float destroy, float resist) { destroyTime = destroy; explosionResistance = Math.max(0.0F, resist); return this; }
        public Properties m_60978_(float both) { return m_60913_(both, both); }
        public Properties m_60918_(SoundType sound) { soundType = sound; return this; }
        public Properties m_60999_() { requiresCorrectToolForDrops = true; return this; }
        public Properties m_222979_(OffsetType type) { offsetType = type; return this; }
        public Properties m_280170_() { replaceable = true; return this; }
        public Properties m_60993_() { noLootTable = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) { super(owner, values); }

        protected abstract BlockState m_7160_();

        public Block m_60734_() { return f_61112_; }
        public boolean m_60713_(Block block) { return f_61112_ == block; }
        public boolean m_204336_(TagKey<Block> tag) { return Block.isInTag(f_61112_, tag); }
        public boolean m_60795_() { return f_61112_.isAirBlock(); }
        public boolean m_247087_() { return f_61112_.f_60439_.replaceable || m_60795_(); }
        public boolean m_60834_() { return f_61112_.f_60439_.requiresCorrectToolForDrops; }
        public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }
        public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }
        public boolean m_60823_() { return f_61112_.m_6724_(m_7160_()); }
        public boolean m_280555_() { return f_61112_.f_60439_.hasCollision; }
        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }

        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5940_(m_7160_(), level, pos, ctx); }
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_61112_.m_5939_(m_7160_(), level, pos, ctx); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction dir) {
            // The game counts a face as sturdy when the union of the shape's boxes covers it. This
            // stub needs one box spanning the whole face, so a face split between boxes fails
            // here.
            for (AABB b : m_60812_(level, pos).m_83299_()) {
                boolean xs = b.minX <= 0 && b.maxX >= 1, ys = b.minY <= 0 && b.maxY >= 1, zs = b.minZ <= 0 && b.maxZ >= 1;
                boolean ok = switch (dir) {
                    case UP -> xs && zs && b.maxY >= 1;
                    case DOWN -> xs && zs && b.minY <= 0;
                    case NORTH -> xs && ys && b.minZ <= 0;
                    case SOUTH -> xs && ys && b.maxZ >= 1;
                    case WEST -> ys && zs && b.minX <= 0;
                    case EAST -> ys && zs && b.maxX >= 1;
                    default -> false;
                };
                if (ok) return true;
            }
            return false;
        }

        public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }
        public BlockState m_60728_(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
            return f_61112_.m_7417_(m_7160_(), dir, neighbor, level, pos, neighborPos);
        }
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
        }
        public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(m_7160_(), level, pos, random); }
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213897_(m_7160_(), level, pos, random); }
        public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moving) { f_61112_.m_6807_(m_7160_(), level, pos, oldState, moving); }
        public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moving) { f_61112_.m_6810_(m_7160_(), level, pos, newState, moving); }
        public void m_60690_(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moving) { f_61112_.m_6861_(m_7160_(), level, pos, neighbor, neighborPos, moving); }
    }
}
