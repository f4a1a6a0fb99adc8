/*
 * Tests the fish box and the fish stand decomposing station against the world booted into HOST.
 * The static helpers place a block from the held stack, use a block, break it bare-handed, and
 * gather or discard item drops near a position. Each test lays its own ground at a separate x
 * coordinate, so tests sharing HOST do not see each other's blocks or drops. The box tests follow
 * one box through opening, storing, closing, breaking and placing again. The station tests hand
 * items to a stand and check drop ranges, then sample FishDecomposingConfig with seeded randoms
 * for level gates and experience.
 */
package net.selrora.bigfishmod.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.block.custom.FishBoxBlock;
import net.selrora.bigfishmod.blockentity.custom.FishBoxBlockEntity;
import net.selrora.bigfishmod.client.gui.FishBoxMenu;
import net.selrora.bigfishmod.client.gui.FishBoxScreen;
import net.selrora.bigfishmod.entity.fish.FishDecomposingConfig;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;

class FishBoxAndStationTest {
    /**
     * One host is booted per class and shared by every test here, which is why each test joins
     * players under its own name and builds at its own coordinates.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    // Uses the held item on the top face of the block below pos, as a right-click on it would.
    static InteractionResult placeOn(ServerPlayer player, BlockPos pos, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockPos below = pos.m_7495_();
        // Aiming at the centre of the block below, on its UP face, is what lands the placed block
        // at pos itself, one above the hit block.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(below), Direction.UP, below, false);
        return stack.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
    }

    /**
     * Returns the block's own interaction result, which the station test reads to tell a consumed
     * item (SUCCESS) from a refused one (PASS).
     */
    static InteractionResult use(ServerPlayer player, BlockPos pos) {
        return HOST.level.m_8055_(pos).m_60664_(HOST.level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    // What the server does when a player breaks a block with a bare hand.
    static void breakBlock(ServerPlayer player, BlockPos pos) {
        // State and block entity are read before the block is removed, because the last call still
        // needs them after pos is empty; the empty stack passed there stands for a bare hand.
        BlockState state = HOST.level.m_8055_(pos);
        BlockEntity be = HOST.level.m_7702_(pos);
        state.m_60734_().m_5707_(HOST.level, pos, state, player);
        HOST.level.m_7471_(pos, false);
        state.m_60734_().m_6240_(HOST.level, player, pos, state, be, ItemStack.f_41583_);
    }

    static List<ItemEntity> dropsAt(BlockPos pos) {
        // The search box is the block at pos grown by 1.5 on every side, so drops that scatter a
        // little off the block are still found.
        return HOST.level.m_45976_(ItemEntity.class, new AABB(pos).m_82400_(1.5));
    }

    /**
     * Sums stack sizes per item over all drop entities in range, then removes each entity so the
     * next call counts only fresh drops; two entities of 1 and 2 silver scales give a count of 3.
     */
    static Map<Item, Integer> collect(BlockPos pos) {
        Map<Item, Integer> counts = new HashMap<>();
        for (ItemEntity e : dropsAt(pos)) {
            counts.merge(e.m_32055_().m_41720_(), e.m_32055_().m_41613_(), Integer::sum);
            e.m_146870_();
        }
        return counts;
    }

    static BlockPos ground(int x, int z) {
        // Every test builds at y 64 with a block set at y 63 underneath, which gives placeOn a
        // face to aim at.
        BlockPos pos = new BlockPos(x, 64, z);
        HOST.level.m_46597_(pos.m_7495_(), Blocks.f_50069_.m_49966_());
        return pos;
    }

    @Test
    void fishBoxOpensStoresClosesAndKeepsItsItemsWhenBrokenAndPlacedAgain() {
        ServerPlayer player = HOST.join("BoxKeeper");
        BlockPos pos = ground(3000, 0);
        // A new box must start closed; OPEN only turns true once a player uses it.
        assertTrue(placeOn(player, pos, new ItemStack(ModItems.FISH_BOX.get())).m_19077_());
        assertFalse(HOST.level.m_8055_(pos).m_61143_(FishBoxBlock.OPEN));

        use(player, pos);
        FishBoxMenu menu = assertInstanceOf(FishBoxMenu.class, player.f_36096_);
        assertInstanceOf(FishBoxScreen.class, Minecraft.getInstance().f_91080_);
        assertTrue(HOST.level.m_8055_(pos).m_61143_(FishBoxBlock.OPEN));
        // shift-click 10 cod from the hotbar (slot 27 + 27 + 0) into the box
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42526_, 10));
        // After the quick-move, all 10 items are expected in box slot 0.
        menu.clicked(54, 0, ClickType.QUICK_MOVE, player);
        FishBoxBlockEntity box = (FishBoxBlockEntity) HOST.level.m_7702_(pos);
        assertEquals(10, box.getItems().m_8020_(0).m_41613_());

        Minecraft.getInstance().f_91074_.closeContainer();
        assertNull(player.f_36096_);
        // OPEN is checked only after six ticks, so the block state may follow the close with a
        // delay.
        for (int i = 0; i < 6; i++) HOST.tick();
        assertFalse(HOST.level.m_8055_(pos).m_61143_(FishBoxBlock.OPEN));

        // an unrelated drop lying by the box stays when the box is broken
        ItemEntity lying = new ItemEntity(HOST.level, 3000.5, 64.2, 0.5, new ItemStack(Items.f_42526_, 3));
        HOST.level.m_7967_(lying);
        breakBlock(player, pos);
        assertTrue(lying.m_6084_());
        lying.m_146870_();
        List<ItemEntity> drops = dropsAt(pos);
        // Breaking a filled box yields exactly one drop, the box itself, rather than the 10 stored
        // items spilled out.
        assertEquals(1, drops.size(), drops.toString());
        ItemStack dropped = drops.get(0).m_32055_();
        drops.get(0).m_146870_();

        BlockPos again = ground(3000, 4);
        // Placing that dropped stack at fresh ground must restore the 10 items in slot 0, so the
        // contents travel inside the dropped item.
        placeOn(player, again, dropped);
        FishBoxBlockEntity placed = (FishBoxBlockEntity) HOST.level.m_7702_(again);
        assertSame(Items.f_42526_, placed.getItems().m_8020_(0).m_41720_());
        assertEquals(10, placed.getItems().m_8020_(0).m_41613_());
    }

    @Test
    void fishBoxStaysOpenWhileAViewerRemainsAndItsMenuClosesWhenTheBoxIsBroken() {
        ServerPlayer first = HOST.join("BoxFirst");
        ServerPlayer second = HOST.join("BoxSecond");
        BlockPos pos = ground(3010, 0);
        first.m_6034_(3010.5, 64, 2.5);
        second.m_6034_(3012.5, 64, 0.5);
        placeOn(first, pos, new ItemStack(ModItems.FISH_BOX.get()));
        use(first, pos);
        use(second, pos);
        first.closeContainer();
        for (int i = 0; i < 8; i++) HOST.tick();
        // OPEN stays true after the first player closes, because the second player still has the
        // box open.
        assertTrue(HOST.level.m_8055_(pos).m_61143_(FishBoxBlock.OPEN));

        // box -> player on quick-move
        FishBoxBlockEntity box = (FishBoxBlockEntity) HOST.level.m_7702_(pos);
        box.getItems().m_6836_(3, new ItemStack(Items.f_42527_, 5));
        assertInstanceOf(FishBoxMenu.class, second.f_36096_).clicked(3, 0, ClickType.QUICK_MOVE, second);
        assertTrue(box.getItems().m_8020_(3).m_41619_());
        // The quick-moved stack of 5 is expected in slot 8 of the player's inventory.
        assertEquals(5, second.m_150109_().m_8020_(8).m_41613_());
        second.closeContainer();
        for (int i = 0; i < 8; i++) HOST.tick();
        assertFalse(HOST.level.m_8055_(pos).m_61143_(FishBoxBlock.OPEN));

        // another player breaks the box: the viewer can no longer take out what the dropped box holds
        use(second, pos);
        // The second player has the box open when the first breaks it; one tick later the second
        // player's menu is gone.
        breakBlock(first, pos);
        HOST.tick();
        assertNull(second.f_36096_);
    }

    /**
     * Only the level argument varies between callers; 50 and an empty tag are passed the same way
     * for every trophy built here.
     */
    static ItemStack trophy(String fish, int level) {
        ItemStack stack = new ItemStack(FishManager.getTrophyItem(fish));
        CustomFishTrophyItem.setFishData(stack, level, 50, new CompoundTag());
        return stack;
    }

    @Test
    void stationDecomposesATrophyByLevelAndAStackOfFishByCount() {
        ServerPlayer player = HOST.join("Decomposer");
        BlockPos pos = ground(3020, 0);
        HOST.level.m_46597_(pos, ModBlocks.FISH_STAND.get().m_49966_());

        ItemStack held = trophy("sardine", 12);
        held.m_41764_(1);
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        // SUCCESS together with an empty main hand shows that the stand took the whole trophy.
        assertEquals(InteractionResult.SUCCESS, use(player, pos));
        assertTrue(player.m_21205_().m_41619_());
        // sardine: 1-2 silver scales
        int silver = collect(pos).getOrDefault(ModItems.SILVER_SCALES.get(), 0);
        assertTrue(silver >= 1 && silver <= 2, "silver " + silver);

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(FishManager.FOOD_ITEMS.get("sardine").get(), 5));
        assertEquals(InteractionResult.SUCCESS, use(player, pos));
        assertTrue(player.m_21205_().m_41619_());
        Map<Item, Integer> fromItems = collect(pos);
        int scales = fromItems.getOrDefault(ModItems.SILVER_SCALES.get(), 0);
        // Five sardines at 1–2 silver scales each give the accepted range of 5 to 10.
        assertTrue(scales >= 5 && scales <= 10, "scales " + scales);
        // golden scales need level 5, fish items count as level 1
        assertFalse(fromItems.containsKey(ModItems.GOLDEN_SCALES.get()));

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42405_));
        // An item the stand cannot decompose gets PASS and is left in the hand at count 1.
        assertEquals(InteractionResult.PASS, use(player, pos));
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void decomposingRulesMinLevelVanillaTableAndExperience() {
        int goldenLow = 0, goldenHigh = 0;
        for (long seed = 0; seed < 200; seed++) {
            // Both calls in a round build their random from the same seed times the same constant,
            // so levels 4 and 30 are compared on identical rolls.
            for (ItemStack s : FishDecomposingConfig.getDecomposeResults("sardine", 4, RandomSource.m_216335_(seed * 0x9E3779B97F4A7C15L))) {
                if (s.m_41720_() == ModItems.GOLDEN_SCALES.get()) goldenLow++;
            }
            for (ItemStack s : FishDecomposingConfig.getDecomposeResults("sardine", 30, RandomSource.m_216335_(seed * 0x9E3779B97F4A7C15L))) {
                if (s.m_41720_() == ModItems.GOLDEN_SCALES.get()) goldenHigh++;
            }
        }
        assertEquals(0, goldenLow);
        // 30% of 200 rounds is about 60 golden drops; the bounds of 30 and 90 leave room for the
        // randomness.
        assertTrue(goldenHigh > 30 && goldenHigh < 90, "30% of 200: " + goldenHigh);

        // cod uses the fixed vanilla table: only fillet A and silver scales, at most one each per fish
        for (long seed = 0; seed < 50; seed++) {
            for (ItemStack s : FishDecomposingConfig.getDecomposeResults(Items.f_42526_, 3, RandomSource.m_216335_(seed * 0x9E3779B97F4A7C15L))) {
                assertTrue(s.m_41720_() == ModItems.FISH_FILLET_A.get() || s.m_41720_() == ModItems.SILVER_SCALES.get(), s.toString());
                // Three fish with at most one of each output per fish caps any single stack at 3.
                assertTrue(s.m_41613_() <= 3);
            }
        }
        assertFalse(FishDecomposingConfig.canDecompose(new ItemStack(Items.f_42405_)));
        assertTrue(FishDecomposingConfig.canDecompose(new ItemStack(Items.f_42529_)));
        // An item that cannot be decomposed yields an empty list instead of an error.
        assertTrue(FishDecomposingConfig.getDecomposeResults(Items.f_42405_, 4, RandomSource.m_216335_(1)).isEmpty());

        // trophies give experience 70% of the time, never less than level/5
        ServerPlayer player = HOST.join("Experienced");
        BlockPos pos = ground(3030, 0);
        HOST.level.m_46597_(pos, ModBlocks.FISH_STAND.get().m_49966_());
        int orbs = 0;
        for (int i = 0; i < 30; i++) {
            player.m_21008_(InteractionHand.MAIN_HAND, trophy("minnow", 20));
            use(player, pos);
            for (ExperienceOrb orb : HOST.level.m_45976_(ExperienceOrb.class, new AABB(pos).m_82400_(1.5))) {
                // A level 20 trophy gives at least 20/5 = 4 experience, and the test accepts up to
                // 23.
                assertTrue(orb.m_20801_() >= 4 && orb.m_20801_() <= 23, "xp " + orb.m_20801_());
                orb.m_146870_();
                orbs++;
            }
            // Drops are cleared on every round so the item entities do not pile up near the stand.
            collect(pos);
        }
        // 70% of 30 uses is about 21 orbs; the test accepts anything strictly between 10 and 30.
        assertTrue(orbs > 10 && orbs < 30, "orbs " + orbs);
    }
}
