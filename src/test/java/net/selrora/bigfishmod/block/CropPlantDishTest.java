/*
 * Runs crop, decorative plant and placed-dish blocks on a booted StandInHost level and asserts on
 * the block states that result. Each test uses its own x range (3100s, 3200s, 3300s) so that
 * placements do not overlap in the shared level. Placing, using, breaking and collecting drops go
 * through the static helpers of FishBoxAndStationTest. Corn is grown by calling m_222963_ on
 * states, with a fixed RandomSource seed so that runs repeat.
 */
package net.selrora.bigfishmod.block;

import static net.selrora.bigfishmod.block.FishBoxAndStationTest.breakBlock;
import static net.selrora.bigfishmod.block.FishBoxAndStationTest.collect;
import static net.selrora.bigfishmod.block.FishBoxAndStationTest.placeOn;
import static net.selrora.bigfishmod.block.FishBoxAndStationTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.block.custom.CronCropBlock;
import net.selrora.bigfishmod.block.custom.DecorativePlantBlock;
import net.selrora.bigfishmod.blockentity.custom.PlaceableFoodBlockEntity;
import net.selrora.bigfishmod.item.ModItems;

class CropPlantDishTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    static BlockState at(BlockPos pos) {
        // Reads the current state each time, because the tests keep reading after the level has
        // changed it.
        return HOST.level.m_8055_(pos);
    }

    // A seed planted on farmland at (x, 64, z); returns the crop's position.
    static BlockPos plantCorn(ServerPlayer player, int x) {
        // The block below is set to Blocks.f_50093_ before the seed is placed; the assertion fails
        // the test if placement is refused.
        BlockPos pos = new BlockPos(x, 64, 0);
        HOST.level.m_46597_(pos.m_7495_(), Blocks.f_50093_.m_49966_());
        assertTrue(placeOn(player, pos, new ItemStack(ModItems.CORN_SEED.get())).m_19077_());
        return pos;
    }

    @Test
    void cornGrowsIntoTwoBlocksAndRightClickHarvestsAndReplants() {
        ServerPlayer player = HOST.join("Farmer");
        BlockPos pos = plantCorn(player, 3100);
        Block corn = ModBlocks.CORN_CROP.get();
        RandomSource random = RandomSource.m_216335_(5);
        // The loop ticks the bottom half, and the top half too once a corn block exists above. It
        // stops at age 6 or after 2000 rounds, which bounds a crop that never ripens.
        for (int i = 0; i < 2000 && at(pos).m_61143_(CronCropBlock.AGE) < 6; i++) {
            at(pos).m_222963_(HOST.level, pos, random);
            if (at(pos.m_7494_()).m_60713_(corn)) at(pos.m_7494_()).m_222963_(HOST.level, pos.m_7494_(), random);
        }
        assertEquals(6, at(pos).m_61143_(CronCropBlock.AGE));
        BlockState top = at(pos.m_7494_());
        assertTrue(top.m_60713_(corn) && top.m_61143_(CronCropBlock.TOP));
        assertEquals(6, top.m_61143_(CronCropBlock.AGE));

        // Using the top half harvests. The crop then drops 1 to 3 corn, the top is cleared, and
        // the bottom stays as corn reset to age 0.
        assertTrue(use(player, pos.m_7494_()).m_19077_());
        int cornCount = collect(pos).getOrDefault(ModItems.CORN.get(), 0);
        assertTrue(cornCount >= 1 && cornCount <= 3, "corn " + cornCount);
        assertTrue(at(pos.m_7494_()).m_60795_());
        assertTrue(at(pos).m_60713_(corn));
        assertEquals(0, at(pos).m_61143_(CronCropBlock.AGE));
    }

    @Test
    void cornUnderARoofDoesNotGrow() {
        BlockPos pos = plantCorn(HOST.join("DarkFarmer"), 3120);
        // A block is set three above the crop; after 200 ticks the age must still be 0.
        HOST.level.m_46597_(pos.m_6630_(3), Blocks.f_50069_.m_49966_());
        RandomSource random = RandomSource.m_216335_(5);
        for (int i = 0; i < 200; i++) at(pos).m_222963_(HOST.level, pos, random);
        assertEquals(0, at(pos).m_61143_(CronCropBlock.AGE));
    }

    @Test
    void cropAgesTopHalfAndWhenHarvestIsRefused() {
        ServerPlayer player = HOST.join("CropRules");
        CronCropBlock corn = (CronCropBlock) ModBlocks.CORN_CROP.get();
        BlockPos pos = plantCorn(player, 3110);
        // bonemeal adds 2..5 ages; below age 4 no top half
        HOST.level.m_46597_(pos, corn.m_52289_(1));
        corn.m_214148_(HOST.level, RandomSource.m_216335_(1), pos, at(pos));
        int age = at(pos).m_61143_(CronCropBlock.AGE);
        // Starting from age 1, a gain of 2 to 5 lands in 3 to 6, so the range also checks the cap
        // at 6.
        assertTrue(age >= 3 && age <= 6);
        assertEquals(age >= 4, at(pos.m_7494_()).m_60713_(corn));

        HOST.level.m_46597_(pos, corn.m_52289_(5));
        // From age 5 any gain is clipped to 6, and the top half follows to age 6.
        corn.m_214148_(HOST.level, RandomSource.m_216335_(1), pos, at(pos));
        assertEquals(6, at(pos).m_61143_(CronCropBlock.AGE));
        assertEquals(6, at(pos.m_7494_()).m_61143_(CronCropBlock.AGE));
        // At full age both halves report false from m_7370_.
        assertFalse(corn.m_7370_(HOST.level, pos, at(pos), false));
        assertFalse(corn.m_7370_(HOST.level, pos.m_7494_(), at(pos.m_7494_()), false));

        // the bottom half and an unripe top both refuse the harvest
        assertEquals(InteractionResult.PASS, use(player, pos));
        // The bottom is lowered to age 5 while the age 6 top stays in place. Use on the top then
        // passes, and the bottom's age is not reset by it.
        HOST.level.m_7731_(pos, corn.m_52289_(5), 2 | 16);
        assertEquals(InteractionResult.PASS, use(player, pos.m_7494_()));
        assertEquals(5, at(pos).m_61143_(CronCropBlock.AGE));

        // a top half survives only on a bottom of age 4 or more
        BlockState topState = corn.m_49966_().m_61124_(CronCropBlock.TOP, true).m_61124_(CronCropBlock.AGE, 4);
        // A bottom at age 3 cannot hold a top half, but age 4 can, which matches the earlier check
        // that only ages 4 and up grow a top.
        HOST.level.m_7731_(pos, corn.m_52289_(3), 2 | 16);
        assertFalse(topState.m_60710_(HOST.level, pos.m_7494_()));
        HOST.level.m_46597_(pos, corn.m_52289_(4));
        assertTrue(topState.m_60710_(HOST.level, pos.m_7494_()));

        // breaking the bottom takes the top with it; a seed does not take on stone
        breakBlock(player, pos);
        assertTrue(at(pos).m_60795_() && at(pos.m_7494_()).m_60795_());
        collect(pos);
        // ground(3110, 4) serves as a spot that is not farmland, so placing a seed there must
        // fail.
        BlockPos stone = FishBoxAndStationTest.ground(3110, 4);
        assertFalse(placeOn(player, stone, new ItemStack(ModItems.CORN_SEED.get())).m_19077_());
    }

    static Block plant(String name) {
        // Plant blocks are looked up by name in PlantRegistry and then through ModBlocks.plant.
        return ModBlocks.plant(PlantRegistry.byName(name)).get();
    }

    @Test
    void decorativePlantsPickVariantsAndTakeWaterWhenTheyMay() {
        ServerPlayer player = HOST.join("Gardener");
        Set<Integer> variants = new HashSet<>();
        // With 24 placements, the test expects every variant from 0 to 2 to appear and no other;
        // dry ground never sets WATERLOGGED.
        for (int i = 0; i < 24; i++) {
            BlockPos pos = FishBoxAndStationTest.ground(3200 + i, 8);
            placeOn(player, pos, new ItemStack(plant("wet_cluster_grass")));
            variants.add(at(pos).m_61143_(DecorativePlantBlock.VARIANT));
            assertFalse(at(pos).m_61143_(DecorativePlantBlock.WATERLOGGED));
        }
        assertEquals(Set.of(0, 1, 2), variants);

        BlockPos wet = FishBoxAndStationTest.ground(3200, 4);
        // A plant placed into water takes it in, and the fluid at that spot is still water
        // afterwards.
        HOST.level.m_46597_(wet, Blocks.f_49990_.m_49966_());
        assertTrue(placeOn(player, wet, new ItemStack(plant("shallow_water_grass"))).m_19077_());
        assertTrue(at(wet).m_61143_(DecorativePlantBlock.WATERLOGGED));
        assertSame(Fluids.f_76193_, HOST.level.m_6425_(wet).m_76152_());

        BlockPos pond = FishBoxAndStationTest.ground(3202, 4);
        // The star petal flower refuses water, so placement fails and the water block is left as
        // it was.
        HOST.level.m_46597_(pond, Blocks.f_49990_.m_49966_());
        assertFalse(placeOn(player, pond, new ItemStack(plant("star_petal_flower"))).m_19077_());
        assertTrue(at(pond).m_60713_(Blocks.f_49990_));

        // a water bucket emptied on a plant that cannot hold water keeps its water
        BlockPos flower = FishBoxAndStationTest.ground(3204, 4);
        placeOn(player, flower, new ItemStack(plant("star_petal_flower")));
        // The player is moved above the flower's column and uses the item held in the main hand.
        // The flower must end up not waterlogged, with water at its spot or the one above.
        player.m_7678_(3204.5, 66, 4.5, 0, 90);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        Items.f_42447_.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertFalse(at(flower).m_60734_() instanceof DecorativePlantBlock && at(flower).m_61143_(DecorativePlantBlock.WATERLOGGED));
        assertTrue(HOST.level.m_6425_(flower).m_76152_() == Fluids.f_76193_ || HOST.level.m_6425_(flower.m_7494_()).m_76152_() == Fluids.f_76193_);
    }

    @Test
    void plantsNeedASturdyBlockBelowAndRefuseWaterUnlessWaterloggable() {
        BlockState star = plant("star_petal_flower").m_49966_();
        BlockPos pos = FishBoxAndStationTest.ground(3220, 0);
        // The flower can stay on this position but not on the one above it. Once water fills the
        // position, it no longer can, while the submerged plant can.
        assertTrue(star.m_60710_(HOST.level, pos));
        assertFalse(star.m_60710_(HOST.level, pos.m_7494_()));
        HOST.level.m_46597_(pos, Blocks.f_49990_.m_49966_());
        assertFalse(star.m_60710_(HOST.level, pos));
        assertTrue(plant("submerged_starcrown_flower").m_49966_().m_60710_(HOST.level, pos));

        // losing its support pops the plant
        BlockPos dry = FishBoxAndStationTest.ground(3222, 0);
        HOST.level.m_46597_(dry, star);
        // Replacing the block beneath with f_50016_ must leave the plant's own position empty.
        HOST.level.m_46597_(dry.m_7495_(), Blocks.f_50016_.m_49966_());
        assertTrue(at(dry).m_60795_());
        // a single-variant plant never picks another variant
        ServerPlayer player = HOST.join("Gardener2");
        BlockPos one = FishBoxAndStationTest.ground(3224, 0);
        placeOn(player, one, new ItemStack(plant("shore_spike_grass")));
        // A single-variant plant keeps variant 0 however it is placed.
        assertEquals(0, at(one).m_61143_(DecorativePlantBlock.VARIANT));
    }

    @Test
    void dishesArePlacedAndEatenOneServingAtATime() {
        ServerPlayer player = HOST.join("Diner");
        BlockPos pos = FishBoxAndStationTest.ground(3300, 0);
        assertTrue(placeOn(player, pos, new ItemStack(ModItems.FISH_SOUP_BLOCK.get())).m_19077_());
        PlaceableFoodBlockEntity dish = (PlaceableFoodBlockEntity) HOST.level.m_7702_(pos);
        // A freshly placed soup starts with 3 servings.
        assertEquals(3, dish.getRemainingServings());

        player.m_36324_().setFoodLevel(2);
        // Eating works only while the player can still eat: at food level 2 it consumes a serving
        // and raises the food level, while at 20 it passes and the count stays at 2.
        assertEquals(InteractionResult.CONSUME, use(player, pos));
        assertEquals(2, dish.getRemainingServings());
        assertTrue(player.m_36324_().m_38702_() > 2);

        player.m_36324_().setFoodLevel(20);
        assertEquals(InteractionResult.PASS, use(player, pos));
        assertEquals(2, dish.getRemainingServings());

        // Two more servings at food level 0 bring the count to 0, but the block stays as fish
        // soup.
        for (int i = 0; i < 2; i++) {
            player.m_36324_().setFoodLevel(0);
            use(player, pos);
        }
        assertEquals(0, dish.getRemainingServings());
        assertTrue(at(pos).m_60713_(ModBlocks.FISH_SOUP.get()));
        // Using an empty dish consumes it. The block becomes empty and drops nothing.
        assertEquals(InteractionResult.CONSUME, use(player, pos));
        assertTrue(at(pos).m_60795_());
        assertTrue(collect(pos).isEmpty());
    }
}
