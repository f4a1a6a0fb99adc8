/*
 * Lets a player summon a mixed school of this mod's fish into nearby water. On a server-side use,
 * the item finds the closest qualifying water block around the player and lists the mod's own
 * spawn entries from that block's biome. It then rolls a group size and spawns each fish near that
 * block, picking species by weight and rolling each fish's level. Each of the three failure points
 * (no water, no mod fish in the biome, nothing spawned) shows a gray message and sets only the
 * short cooldown, with no durability cost. Spawning at least one fish sets the long cooldown and
 * costs one durability point.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedRandom;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class SeaShantyHarmonicaItem extends Item {
    /**
     * Durability given to the item properties; each successful use removes one point. The cooldown
     * of 400 ticks is 20 seconds at the standard 20 ticks per second.
     */
    private static final int MAX_DURABILITY = 24;
    private static final int COOLDOWN_TICKS = 400;

    /**
     * Used on every failure path, so a player can retry after 3 seconds instead of waiting out the
     * full cooldown.
     */
    private static final int FAIL_COOLDOWN_TICKS = 60;

    /**
     * The water search box spans 25 x 25 blocks horizontally and 11 vertically around the player,
     * so each use checks 6875 positions.
     */
    private static final int SEARCH_RADIUS_XZ = 12;
    private static final int SEARCH_RADIUS_Y = 5;
    /**
     * Random tries per fish to land on a qualifying water block within 4 horizontal and 2 vertical
     * blocks of the chosen water.
     */
    private static final int SPAWN_ATTEMPTS_PER_FISH = 12;
    /**
     * Equals the largest value rollTotalSpawnCount can return, so the clamp in the use handler
     * changes nothing while the roll ranges stay as they are.
     */
    private static final int MAX_TOTAL_SPAWNS = 12;

    // Global level cap for harmonica-spawned fish.
    private static final int FISH_LEVEL_CAP = 50;

    public SeaShantyHarmonicaItem(Properties pProperties) {
        super(pProperties.m_41503_(MAX_DURABILITY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Returns before any world access; everything below needs a ServerLevel for block scans
        // and entity spawning.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.m_19098_(stack);
        }

        // The search is centred on the player's own block position, not on where the player is
        // looking.
        Optional<BlockPos> waterPosOpt = findNearbyWater(serverLevel, player.m_20183_());
        if (waterPosOpt.isEmpty()) {
            player.m_5661_(
                    Component.m_237115_("message.bigfishmod.sea_shanty_harmonica.no_water")
                            .m_130940_(ChatFormatting.GRAY),
                    true
            );

            player.m_36335_().m_41524_(this, FAIL_COOLDOWN_TICKS);
            return InteractionResultHolder.m_19090_(stack);
        }

        BlockPos waterPos = waterPosOpt.get();

        // The biome is read at the found water block, so a player standing on a biome edge gets
        // the water's biome.
        Holder<Biome> biomeHolder = serverLevel.m_204166_(waterPos);
        Biome biome = biomeHolder.m_203334_();

        List<MobSpawnSettings.SpawnerData> fishSpawns = collectBigFishSpawns(biome);
        if (fishSpawns.isEmpty()) {
            player.m_5661_(
                    Component.m_237115_("message.bigfishmod.sea_shanty_harmonica.no_biome_fish")
                            .m_130940_(ChatFormatting.GRAY),
                    true
            );

            player.m_36335_().m_41524_(this, FAIL_COOLDOWN_TICKS);
            return InteractionResultHolder.m_19090_(stack);
        }

        int plannedCount = rollTotalSpawnCount(serverLevel);
        plannedCount = Math.min(plannedCount, MAX_TOTAL_SPAWNS);

        int spawned = spawnMixedFishGroup(serverLevel, fishSpawns, waterPos, plannedCount);

        // Zero means every attempt failed, whether at the weighted pick, at finding a spot or at
        // the level check.
        if (spawned <= 0) {
            player.m_5661_(
                    Component.m_237115_("message.bigfishmod.sea_shanty_harmonica.spawn_failed")
                            .m_130940_(ChatFormatting.GRAY),
                    true
            );

            player.m_36335_().m_41524_(this, FAIL_COOLDOWN_TICKS);
            return InteractionResultHolder.m_19090_(stack);
        }

        // Example: a planned count of 9 that spawns 7 fish shows the partial message with 7; only
        // a full 9 shows the success message.
        if (spawned < plannedCount) {
            player.m_5661_(
                    Component.m_237110_(
                            "message.bigfishmod.sea_shanty_harmonica.partial_success",
                            spawned
                    ).m_130940_(ChatFormatting.AQUA),
                    true
            );
        } else {
            player.m_5661_(
                    Component.m_237110_(
                            "message.bigfishmod.sea_shanty_harmonica.success",
                            spawned
                    ).m_130940_(ChatFormatting.AQUA),
                    true
            );
        }

        // Cooldown and durability damage are applied only here, after at least one fish has
        // appeared.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        stack.m_41622_(1, player, owner -> owner.m_21190_(hand));

        return InteractionResultHolder.m_19090_(stack);
    }

    /**
     * Scans every position in the box and keeps the qualifying one with the smallest squared
     * distance to origin. The strict comparison keeps the first match on ties, and in this loop
     * order that favours lower y, then lower x, then lower z. Returns empty when nothing
     * qualifies.
     */
    private Optional<BlockPos> findNearbyWater(ServerLevel level, BlockPos origin) {
        BlockPos best = null;
        double bestDistSq = Double.MAX_VALUE;

        BlockPos.MutableBlockPos mutable = new BlockPos.MutableBlockPos();

        for (int y = -SEARCH_RADIUS_Y; y <= SEARCH_RADIUS_Y; y++) {
            for (int x = -SEARCH_RADIUS_XZ; x <= SEARCH_RADIUS_XZ; x++) {
                for (int z = -SEARCH_RADIUS_XZ; z <= SEARCH_RADIUS_XZ; z++) {
                    mutable.m_122178_(
                            origin.m_123341_() + x,
                            origin.m_123342_() + y,
                            origin.m_123343_() + z
                    );

                    if (!isGoodWaterBlock(level, mutable)) {
                        continue;
                    }

                    double distSq = mutable.m_123331_(origin);
                    if (distSq < bestDistSq) {
                        bestDistSq = distSq;
                        best = mutable.m_7949_();
                    }
                }
            }
        }

        return Optional.ofNullable(best);
    }

    /**
     * Water source block inside the world border with water directly above it.
     */
    private boolean isGoodWaterBlock(ServerLevel level, BlockPos pos) {
        if (!level.m_6857_().m_61937_(pos)) {
            return false;
        }

        FluidState fluidState = level.m_6425_(pos);

        if (!fluidState.m_192917_(Fluids.f_76193_)) {
            return false;
        }

        if (!fluidState.m_76170_()) {
            return false;
        }

        // Requiring water above rejects the top layer of any body of water, so a chosen block
        // always has at least one more water block over it.
        FluidState aboveFluid = level.m_6425_(pos.m_7494_());
        return aboveFluid.m_192917_(Fluids.f_76193_);
    }

    /**
     * Gathers entries from both water categories into one list. An entity listed in both
     * categories appears twice and so carries both weights into the later weighted pick.
     */
    private List<MobSpawnSettings.SpawnerData> collectBigFishSpawns(Biome biome) {
        List<MobSpawnSettings.SpawnerData> result = new ArrayList<>();

        addBigFishSpawnsFromCategory(result, biome, MobCategory.WATER_AMBIENT);
        addBigFishSpawnsFromCategory(result, biome, MobCategory.WATER_CREATURE);

        return result;
    }

    private void addBigFishSpawnsFromCategory(
            List<MobSpawnSettings.SpawnerData> result,
            Biome biome,
            MobCategory category
    ) {
        List<MobSpawnSettings.SpawnerData> spawns = biome.m_47518_()
                .m_151798_(category)
                .m_146338_();

        for (MobSpawnSettings.SpawnerData data : spawns) {
            ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(data.f_48404_);
            // Keeps only entries whose registry namespace is this mod's; entries without a
            // registered key are skipped too.
            if (id == null || !"bigfishmod".equals(id.m_135827_())) {
                continue;
            }

            result.add(data);
        }
    }

    private int spawnMixedFishGroup(
            ServerLevel level,
            List<MobSpawnSettings.SpawnerData> fishSpawns,
            BlockPos center,
            int plannedCount
    ) {
        int spawned = 0;

        // Each iteration picks a species on its own by spawn weight, so one group can mix species.
        // A failed iteration is not retried, so the result never exceeds plannedCount.
        for (int i = 0; i < plannedCount; i++) {
            Optional<MobSpawnSettings.SpawnerData> pickedOpt =
                    WeightedRandom.m_216822_(level.f_46441_, fishSpawns);

            if (pickedOpt.isEmpty()) {
                continue;
            }

            MobSpawnSettings.SpawnerData picked = pickedOpt.get();

            if (spawnSingleFish(level, picked.f_48404_, center)) {
                spawned++;
            }
        }

        return spawned;
    }

    private boolean spawnSingleFish(ServerLevel level, EntityType<?> entityType, BlockPos center) {
        Optional<BlockPos> spawnPosOpt = findSpawnPositionNear(level, center);
        if (spawnPosOpt.isEmpty()) {
            return false;
        }

        BlockPos spawnPos = spawnPosOpt.get();
        Entity entity = entityType.m_20615_(level);

        // An entity type from this mod that is not an AbstractCustomFish counts as a failed spawn
        // and is never added.
        if (!(entity instanceof AbstractCustomFish fish)) {
            return false;
        }

        // Centres the fish horizontally in the block, raises it 0.2 above the block's base, and
        // gives it a random yaw from 0 to 360 degrees with a pitch of zero.
        fish.m_7678_(
                spawnPos.m_123341_() + 0.5D,
                spawnPos.m_123342_() + 0.2D,
                spawnPos.m_123343_() + 0.5D,
                level.f_46441_.m_188501_() * 360.0F,
                0.0F
        );

        // If this level check fails, the fish is never added to the world.
        if (!level.m_45786_(fish)) {
            return false;
        }

        level.m_7967_(fish);

        // The level is rolled and applied separately for each fish, after the fish has been added.
        applyHarmonicaFishLevel(level, fish);

        return true;
    }

    private Optional<BlockPos> findSpawnPositionNear(ServerLevel level, BlockPos center) {
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS_PER_FISH; attempt++) {
            // Offsets run from -4 to 4 on x and z and from -2 to 2 on y. Each try is independent,
            // so several fish may share one block, and a try may land on the centre itself.
            int x = center.m_123341_() + level.f_46441_.m_188503_(9) - 4;
            int y = center.m_123342_() + level.f_46441_.m_188503_(5) - 2;
            int z = center.m_123343_() + level.f_46441_.m_188503_(9) - 4;

            BlockPos pos = new BlockPos(x, y, z);

            if (isGoodWaterBlock(level, pos)) {
                return Optional.of(pos);
            }
        }

        return Optional.empty();
    }

    /**
     * Distribution: 30% give 3-6 fish, 45% give 7-9 and 25% give 10-12, for a mean of about 7.7.
     */
    private int rollTotalSpawnCount(ServerLevel level) {
        int roll = level.f_46441_.m_188503_(100);

        if (roll < 30) {
            return 3 + level.f_46441_.m_188503_(4); // 3-6
        } else if (roll < 75) {
            return 7 + level.f_46441_.m_188503_(3); // 7-9
        } else {
            return 10 + level.f_46441_.m_188503_(3); // 10-12
        }
    }

    /**
     * Clamps the rolled level to the smaller of the global cap and the fish's own cap, with a
     * floor of 1. Example: a roll of 42 on a fish whose cap is 30 gives min(50, 30) = 30, so the
     * fish gets level 30. A fish that reports a cap of 0 or less is treated as having cap 1 and
     * gets level 1.
     */
    private void applyHarmonicaFishLevel(ServerLevel level, AbstractCustomFish fish) {
        int levelValue = rollHarmonicaFishLevel(level);

        int fishCap = Math.max(1, fish.getMaxLevelCap());
        int finalCap = Math.min(FISH_LEVEL_CAP, fishCap);

        levelValue = Math.min(levelValue, finalCap);
        levelValue = Math.max(1, levelValue);

        fish.setLevel(levelValue);
        fish.updateScaleFromLevel();
    }

    /**
     * Tiers: 20% for levels 1-15, 40% for 16-35 and 40% for 36 up to the global cap, with levels
     * spread evenly within each tier.
     */
    private int rollHarmonicaFishLevel(ServerLevel level) {
        int roll = level.f_46441_.m_188503_(100);

        int minLevel;
        int maxLevel;

        if (roll < 20) {
            minLevel = 1;
            maxLevel = 15;
        } else if (roll < 60) {
            minLevel = 16;
            maxLevel = 35;
        } else {
            minLevel = 36;
            maxLevel = FISH_LEVEL_CAP;
        }

        // The + 1 makes the upper bound inclusive. For the top tier the bounded draw of 15 yields
        // 0-14, so the result is 36-50.
        return minLevel + level.f_46441_.m_188503_((maxLevel - minLevel) + 1);
    }
}
