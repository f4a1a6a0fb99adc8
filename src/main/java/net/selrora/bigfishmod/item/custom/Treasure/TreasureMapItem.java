/*
 * Turns a held treasure-map item, on the server, into a filled map that marks a chest it places in
 * the world near the player. The use handler ignores client calls and stops in any dimension but
 * one. findTreasureChestPosition then walks SEARCH_RINGS from nearest to farthest, and in each
 * ring tries deep water, then shallow water, then dry shoreline close to water, using random
 * samples. A found spot gets a chest filled from the treasure_rewards pool by
 * TreasureRewardPoolManager. Only after that chest exists is the map built and one item consumed;
 * each failure sends a gray status message and leaves the stack as it was.
 */
package net.selrora.bigfishmod.item.custom.Treasure;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class TreasureMapItem extends Item {
    private static final byte MAP_SCALE = 2;      // 中等缩放
    /**
     * Each ring is minimum distance, maximum distance and sample count, in blocks from the player.
     * A ring runs three searches of its own sample count, so the worst case is 3 × (32 + 48 + 64)
     * = 432 samples before giving up.
     */
    private static final SearchRing[] SEARCH_RINGS = new SearchRing[]{
            new SearchRing(128, 512, 32),
            new SearchRing(512, 1024, 48),
            new SearchRing(1024, 1600, 64)
    };
    private static final ResourceLocation TREASURE_REWARD_POOL = new ResourceLocation("bigfishmod", "treasure_rewards");

    public TreasureMapItem(Properties properties) {
        // With a stack size of 1, consuming the item normally empties the stack, which leads to
        // the branch below that hands back the map in place of the item.
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client returns at once; all searching, placing and item changes happen on the server
        // only.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // Only one dimension is accepted; anywhere else the stack is returned unchanged.
        if (serverLevel.m_46472_() != Level.f_46428_) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.treasure_map.wrong_dimension")
                    .m_130940_(ChatFormatting.GRAY), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        // The search is centered on the player's block position, with its height recomputed per
        // sample from heightmaps.
        Optional<BlockPos> chestPosOpt = findTreasureChestPosition(serverLevel, player.m_20183_());
        if (chestPosOpt.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.treasure_map.no_target")
                    .m_130940_(ChatFormatting.GRAY), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        BlockPos chestPos = chestPosOpt.get();
        // The chest is placed before the map is made or the item used, so a failed placement costs
        // the player nothing.
        if (!placeTreasureChest(serverLevel, chestPos)) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.treasure_map.spawn_failed")
                    .m_130940_(ChatFormatting.GRAY), true);
            return InteractionResultHolder.m_19090_(stack);
        }

        ItemStack mapStack = createTreasureMap(serverLevel, chestPos);

        // Players with this ability flag keep their item; everyone else loses one.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }

        player.m_5661_(Component.m_237115_("message.bigfishmod.treasure_map.created")
                .m_130940_(ChatFormatting.GOLD), true);

        // An emptied stack is replaced in hand by the map; otherwise the map goes into the
        // inventory, or is dropped at the player when it does not fit.
        if (stack.m_41619_()) {
            return InteractionResultHolder.m_19090_(mapStack);
        }

        if (!player.m_150109_().m_36054_(mapStack)) {
            player.m_36176_(mapStack, false);
        }

        return InteractionResultHolder.m_19090_(stack);
    }

    private Optional<BlockPos> findTreasureChestPosition(ServerLevel level, BlockPos origin) {
        for (SearchRing ring : SEARCH_RINGS) {
            // Depth 5 is tried before depth 1 inside the same ring, so deep water is preferred but
            // never at the cost of moving to a farther ring. Each call draws fresh samples.
            Optional<BlockPos> deepWaterPos = findUnderwaterTreasurePosition(level, origin, ring, 5);
            if (deepWaterPos.isPresent()) {
                return deepWaterPos;
            }

            Optional<BlockPos> normalWaterPos = findUnderwaterTreasurePosition(level, origin, ring, 1);
            if (normalWaterPos.isPresent()) {
                return normalWaterPos;
            }

            Optional<BlockPos> shorePos = findShorelineTreasurePosition(level, origin, ring);
            if (shorePos.isPresent()) {
                return shorePos;
            }
        }

        return Optional.empty();
    }

    private Optional<BlockPos> findUnderwaterTreasurePosition(ServerLevel level, BlockPos origin, SearchRing ring,
                                                              int requiredWaterDepth) {
        RandomSource random = level.f_46441_;
        for (int attempt = 0; attempt < ring.attempts(); attempt++) {
            BlockPos samplePos = randomPositionInRing(origin, ring, random);
            // The OCEAN_FLOOR height is the first position above the solid floor, so floorPos is
            // the floor block and the chest sits buried one below it. Example: floor at y 40 gives
            // height 41, floorPos 40, chestPos 39, and water depth is counted upward from 41.
            BlockPos oceanFloorAirPos = level.m_5452_(Heightmap.Types.OCEAN_FLOOR,
                    new BlockPos(samplePos.m_123341_(), 0, samplePos.m_123343_()));
            BlockPos floorPos = oceanFloorAirPos.m_7495_();
            BlockPos chestPos = floorPos.m_7495_();

            // Samples whose chest position falls outside the world border are skipped.
            if (!level.m_6857_().m_61937_(chestPos)) {
                continue;
            }
            if (!hasWaterDepth(level, floorPos.m_7494_(), requiredWaterDepth)) {
                continue;
            }
            if (!isGoodWaterFloor(level, floorPos)) {
                continue;
            }
            if (!isSafeChestReplacement(level, chestPos)) {
                continue;
            }
            return Optional.of(chestPos);
        }
        return Optional.empty();
    }

    private Optional<BlockPos> findShorelineTreasurePosition(ServerLevel level, BlockPos origin, SearchRing ring) {
        RandomSource random = level.f_46441_;
        for (int attempt = 0; attempt < ring.attempts(); attempt++) {
            BlockPos samplePos = randomPositionInRing(origin, ring, random);
            // Here the height ignores leaves, so surfacePos is the top solid or motion-blocking
            // block and the chest again goes one block beneath it.
            BlockPos topPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(samplePos.m_123341_(), 0, samplePos.m_123343_()));
            BlockPos surfacePos = topPos.m_7495_();
            BlockPos chestPos = surfacePos.m_7495_();

            if (!level.m_6857_().m_61937_(chestPos)) {
                continue;
            }
            // The block above the surface must hold no fluid, which separates dry shoreline from
            // the underwater case.
            if (!level.m_6425_(topPos).m_76178_()) {
                continue;
            }
            // The same floor block list is reused for land surfaces.
            if (!isGoodWaterFloor(level, surfacePos)) {
                continue;
            }
            // 允许靠近一点水域（比如 5 格范围）
            if (!hasNearbyWater(level, surfacePos, 5)) {
                continue;
            }
            if (!isSafeChestReplacement(level, chestPos)) {
                continue;
            }
            return Optional.of(chestPos);
        }
        return Optional.empty();
    }

    private BlockPos randomPositionInRing(BlockPos origin, SearchRing ring, RandomSource random) {
        // The distance is uniform over min..max inclusive: for the first ring, nextInt(385) gives
        // 0..384, plus 128, so 128..512. Because the radius rather than the area is uniform,
        // samples fall more densely near the inner edge.
        int distance = ring.minDistance() + random.m_188503_(ring.maxDistance() - ring.minDistance() + 1);
        double angle = random.m_188500_() * Math.PI * 2.0D;
        int dx = (int) Math.round(Math.cos(angle) * distance);
        int dz = (int) Math.round(Math.sin(angle) * distance);
        // Y stays at the origin's level; callers only use x and z and take the height from a
        // heightmap.
        return origin.m_7918_(dx, 0, dz);
    }

    /**
     * Counts water-tagged blocks upward from startPos and stops at the first non-water block,
     * checking at most 12. A requiredDepth above 12 can never pass, and even a requiredDepth of 0
     * needs the first block to be water.
     */
    private boolean hasWaterDepth(ServerLevel level, BlockPos startPos, int requiredDepth) {
        int depth = 0;
        for (int y = 0; y < 12; y++) {
            BlockPos checkPos = startPos.m_6630_(y);
            if (!level.m_6425_(checkPos).m_205070_(FluidTags.f_13131_)) {
                break;
            }
            depth++;
            if (depth >= requiredDepth) {
                return true;
            }
        }
        return false;
    }

    // 查找附近的水（水平范围 radius 格，上下各 2 格）
    private boolean hasNearbyWater(ServerLevel level, BlockPos center, int radius) {
        // Radius 5 means 11 × 11 × 5 = 605 fluid lookups in the worst case, ending early at the
        // first water found.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -2; dy <= 2; dy++) {
                    BlockPos checkPos = center.m_7918_(dx, dy, dz);
                    if (level.m_6425_(checkPos).m_205070_(FluidTags.f_13131_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isGoodWaterFloor(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Seven fixed block types count as a valid floor, both under water and on the shoreline
        // surface.
        return state.m_60713_(Blocks.f_49992_)
                || state.m_60713_(Blocks.f_49993_)
                || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_220864_);
    }

    /**
     * Rejects air, one specific block type, any position holding fluid, and any position that
     * already has a block entity, so the chest never replaces an existing container or fluid.
     */
    private boolean isSafeChestReplacement(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (state.m_60713_(Blocks.f_50752_)) {
            return false;
        }
        if (!level.m_6425_(pos).m_76178_()) {
            return false;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        return blockEntity == null;
    }

    private boolean placeTreasureChest(ServerLevel level, BlockPos chestPos) {
        // Flag 3 both updates neighbours and sends the change to clients. The block entity is
        // looked up right after placement, and the method only reports success when it is a
        // ChestBlockEntity.
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity blockEntity = level.m_7702_(chestPos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            TreasureRewardPoolManager.fillContainer(chest, TREASURE_REWARD_POOL, level.f_46441_);
            // Marks the chest as changed so the filled contents are saved.
            chest.m_6596_();
            return true;
        }
        return false;
    }

    private ItemStack createTreasureMap(ServerLevel level, BlockPos targetPos) {
        // The map is centered on the chest's x and z at scale 2, so the marker lands in the middle
        // of the map.
        ItemStack mapStack = MapItem.m_42886_(level, targetPos.m_123341_(), targetPos.m_123343_(),
                MAP_SCALE, true, true);
        MapItem.m_42850_(level, mapStack);
        // Adds a red X decoration with id "+" at the chest position. The custom name is set
        // afterward so it shows on the returned stack.
        MapItemSavedData.m_77925_(mapStack, targetPos, "+", MapDecoration.Type.RED_X);
        mapStack.m_41714_(Component.m_237115_("item.bigfishmod.treasure_map.filled")
                .m_130940_(ChatFormatting.GOLD));
        return mapStack;
    }

    /**
     * Distances and attempts are read only by the search methods above.
     */
    private record SearchRing(int minDistance, int maxDistance, int attempts) {}
}
