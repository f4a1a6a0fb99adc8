/*
 * Spawns fish in separate FishWorld pools and checks behaviour driven by their definitions. The
 * tests cover rolled stats and goal sets, panic after a hit, a retaliating bite, feeding into
 * breeding, predation limited by size, and schooling. goals() lists the simple class names of a
 * fish's goals, optionally only the running ones. Several tests seed a fish's random source and
 * tick in a bounded loop until the awaited behaviour appears, so a failure shows as the loop
 * running out rather than as a hang.
 */
package net.selrora.bigfishmod.fish;

import static net.selrora.bigfishmod.fish.FishWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.selrora.bigfishmod.api.ai.HurtPanicGoal;
import net.selrora.bigfishmod.api.ai.RetaliatePlayerGoal;
import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishManager;

class FishLifeTest {
    /**
     * With running false every registered goal is listed; with true, only the active ones. Simple
     * class names are used, so two goals of one class collapse into one entry.
     */
    private static Set<String> goals(AbstractCustomFish fish, boolean running) {
        return fish.f_21345_.m_148105_().stream().filter(w -> !running || w.m_7620_())
                .map(w -> w.m_26015_().getClass().getSimpleName()).collect(Collectors.toSet());
    }

    @Test
    void fishLivesByItsDefinitionAndDropsItsTrophy() {
        BlockPos at = pool(1000, 0, 5);
        ServerPlayer player = HOST.join("LifeA");
        UniversalFishEntity fish = fish("piranha", 1000.5, 61, 0.5);

        CompoundTag stats = fish.getAttributesTag();
        // Rolled stats must fall inside the piranha file's ranges: strength base 9 to 16 and
        // weight growth 0.05 to 0.08. The tag is printed on failure.
        assertTrue(stats.m_128457_("StrBase") >= 9 && stats.m_128457_("StrBase") <= 16, stats.toString());
        assertTrue(stats.m_128457_("WeightGrowth") >= 0.05f && stats.m_128457_("WeightGrowth") <= 0.08f, stats.toString());
        assertTrue(fish.getMaxLevelCap() >= 15 && fish.getMaxLevelCap() <= 50);
        // The starting level is at least 1 and at most 40 or the cap, whichever is lower.
        assertTrue(fish.getLevel() >= 1 && fish.getLevel() <= Math.min(40, fish.getMaxLevelCap()));
        assertEquals(6.0, fish.m_21233_(), 1e-6);
        // The goal set mirrors the five behaviors in the piranha file, plus FishSwimGoal, which
        // the file does not list.
        assertEquals(Set.of("HurtPanicGoal", "SimpleBreedGoal", "SchoolingGoal", "AdaptiveFishMovementGoal", "PredatorGoal", "FishSwimGoal"), goals(fish, false));

        // A small hit from the player records who hit the fish and, one tick later, has
        // HurtPanicGoal running.
        fish.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        assertEquals(player.m_20148_(), fish.getLastHitByPlayerUUID());
        ticks(1);
        assertTrue(goals(fish, true).contains("HurtPanicGoal"), goals(fish, true).toString());

        // 100 damage kills the fish. Exactly one drop is expected: the trophy, carrying the level,
        // the cap and the full attribute tag.
        fish.m_6469_(player.m_269291_().m_269075_(player), 100.0F);
        assertFalse(fish.m_6084_());
        List<ItemEntity> drops = near(ItemEntity.class, at, 4);
        assertEquals(1, drops.size());
        ItemStack trophy = drops.get(0).m_32055_();
        assertSame(FishManager.getTrophyItem("piranha"), trophy.m_41720_());
        assertEquals(fish.getLevel(), trophy.m_41783_().m_128451_("FishLevel"));
        assertEquals(fish.getMaxLevelCap(), trophy.m_41783_().m_128451_("FishMaxLevel"));
        assertEquals(stats, trophy.m_41783_().m_128469_("Attributes"));
    }

    @Test
    void aHitRetaliatorBitesThePlayerOnce() {
        pool(1100, 0, 4);
        ServerPlayer player = HOST.join("LifeB");
        // The player stands in the water one block from the pike.
        player.m_7678_(1100.5, 61, 1.5, 0, 0);
        UniversalFishEntity pike = fish("northern_pike", 1100.5, 61, 0.5);
        float health = player.m_21223_();
        pike.m_6469_(player.m_269291_().m_269075_(player), 1.0F);
        ticks(3);
        assertTrue(player.m_21223_() < health);
        // The last-hit uuid is cleared after the bite, so the retaliation does not repeat.
        assertNull(pike.getLastHitByPlayerUUID());
    }

    @Test
    void kelpPutsTwoFishInLoveAndTheyBreedOnce() {
        BlockPos at = pool(1200, 0, 4);
        ServerPlayer player = HOST.join("LifeC");
        UniversalFishEntity a = fish("minnow", 1200.5, 61, 0.5);
        UniversalFishEntity b = fish("minnow", 1201.2, 61, 0.5);
        // Three of the item: feeding each minnow uses one, leaving one.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41910_, 3));
        assertTrue(a.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        assertTrue(b.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        assertEquals(1, player.m_21205_().m_41613_());
        // 120 ticks give the pair time to meet and breed; exactly one new minnow at level 1 is
        // expected.
        ticks(120);
        List<UniversalFishEntity> minnows = near(UniversalFishEntity.class, at, 6);
        assertEquals(3, minnows.size());
        assertTrue(minnows.stream().anyMatch(f -> f != a && f != b && f.getLevel() == 1));
        // Feeding again right after breeding is refused, so the stack stays at one.
        a.m_6096_(player, InteractionHand.MAIN_HAND);
        b.m_6096_(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
    }

    @Test
    void predatorBitesSmallerPreyOnly() {
        pool(1300, 0, 4);
        UniversalFishEntity piranha = fish("piranha", 1300.5, 61, 0.5);
        UniversalFishEntity prey = fish("guppy", 1302.5, 61, 0.5);
        UniversalFishEntity bigPrey = fish("guppy", 1298.5, 61, 0.5);
        // The level-20 piranha may bite the level-1 guppy but not the level-30 one; the caps are
        // raised so that these levels are not clipped.
        piranha.setMaxLevelCap(50);
        piranha.setLevel(20);
        prey.setLevel(1);
        bigPrey.setMaxLevelCap(50);
        bigPrey.setLevel(30);
        // A fixed seed keeps the hunt reproducible. The loop stops at 1200 ticks or as soon as the
        // prey is hurt or dead.
        piranha.m_217043_().m_188584_(7L);
        float preyHealth = prey.m_21223_();
        for (int i = 0; i < 1200 && prey.m_21223_() >= preyHealth && prey.m_6084_(); i++) ticks(1);
        assertTrue(!prey.m_6084_() || prey.m_21223_() < preyHealth);
        // The larger guppy must still be at full health.
        assertEquals(bigPrey.m_21233_(), bigPrey.m_21223_());
    }

    @Test
    void aMinnowBecomesLeaderAndAnotherFollowsIt() {
        pool(1400, 0, 4);
        UniversalFishEntity a = fish("minnow", 1400.5, 61, 0.5), b = fish("minnow", 1402.5, 61, 0.5);
        a.setLevel(10); // a leader needs level 8
        b.setLevel(10);
        // Both seeds are fixed. Either fish may end up as leader, so the loop ends as soon as
        // either one runs SchoolingGoal, or after 3000 ticks.
        a.m_217043_().m_188584_(3L);
        b.m_217043_().m_188584_(4L);
        for (int i = 0; i < 3000 && !goals(a, true).contains("SchoolingGoal") && !goals(b, true).contains("SchoolingGoal"); i++) ticks(1);
        assertTrue(goals(a, true).contains("SchoolingGoal") || goals(b, true).contains("SchoolingGoal"));
    }
}
