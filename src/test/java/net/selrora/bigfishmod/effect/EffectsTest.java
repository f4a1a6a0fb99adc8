/*
 * Exercises the mod's status effects on a booted server level. Each test sets up players, blocks
 * and entities, advances the world with HOST.tick(), and reads back air, health, attributes,
 * persistent NBT keys and dropped items. Every test works at its own coordinates, because all
 * share one static HOST level and dropped items are counted by position. For the Void's Gift
 * tests, seed() picks a value for which java.util.Random yields floats in a chosen band. gifted()
 * then passes that value to the player's random source through m_188584_, which the tests rely on
 * to push a roll just under or just over a chance threshold, and count() measures the resulting
 * drops.
 */
package net.selrora.bigfishmod.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishManager;

class EffectsTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Joins a player at the given spot, calls m_20242_(true) on it and sets its food level to 10,
     * the common start for these tests.
     */
    static ServerPlayer at(String name, double x, double y, double z) {
        ServerPlayer player = HOST.join(name);
        player.m_6034_(x, y, z);
        player.m_20242_(true);
        player.m_36324_().setFoodLevel(10);
        return player;
    }

    @Test
    void oxygenatingAndWarmCurrentTickAsTheirClassesSay() {
        ServerPlayer diver = at("Diver", 1000.5, 64, 1000.5);
        // Two water blocks at the diver's position and the one below; the walker, ten blocks away,
        // stays on dry ground.
        HOST.level.m_7731_(new BlockPos(1000, 64, 1000), Blocks.f_49990_.m_49966_(), 3);
        HOST.level.m_7731_(new BlockPos(1000, 63, 1000), Blocks.f_49990_.m_49966_(), 3);
        ServerPlayer walker = at("Walker", 1010.5, 64, 1000.5);
        for (ServerPlayer p : List.of(diver, walker)) {
            // Both start at air 100 with an OXYGENATING effect lasting 41 ticks, so the effect is
            // still active through the two ticks below.
            p.m_20301_(100);
            p.m_7292_(new MobEffectInstance(ModEffects.OXYGENATING.get(), 41));
        }
        HOST.tick();
        HOST.tick();
        // The diver is expected at 128: 100, minus 2 across the two ticks in water, plus 30. The
        // walker gains 4 per tick instead: 100 + 2 * 4 = 108.
        assertEquals(100 - 2 + 30, diver.m_20146_());
        assertEquals(100 + 2 * 4, walker.m_20146_());

        // Sets the three values WARM_CURRENT acts on: m_146917_ and m_7311_ to 100, and m_21153_
        // to 10.
        walker.m_146917_(100);
        walker.m_7311_(100);
        walker.m_21153_(10);
        walker.m_7292_(new MobEffectInstance(ModEffects.WARM_CURRENT.get(), 200));
        HOST.tick();
        // After one tick the m_146888_ reading is 0, while the m_20094_ reading has only gone from
        // 100 to 98.
        assertEquals(0, walker.m_146888_());
        assertEquals(98, walker.m_20094_());
        // Forty ticks in all under the effect bring the value set through m_21153_ from 10.0 to
        // 11.0.
        for (int i = 0; i < 39; i++) HOST.tick();
        assertEquals(11.0F, walker.m_21223_(), 0.001F);
    }

    @Test
    void eatingUnderFrenzyStoresPointsFromTheFood() {
        ServerPlayer player = at("FrenzyEater", 1020.5, 64, 1000.5);
        player.m_7292_(new MobEffectInstance(ModEffects.FRENZY.get(), 2000));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42530_));
        Items.f_42530_.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        // Ticks until m_6117_ turns false, at most 40 times, so the food is finished before
        // FrenzyPoints is read.
        for (int i = 0; i < 40 && player.m_6117_(); i++) HOST.tick();
        // cooked cod: nutrition 5, saturation 0.6 -> 5 * 2 * 0.6 * 10
        assertEquals(60.0F, player.getPersistentData().m_128457_("FrenzyPoints"), 0.01F);
    }

    @Test
    void frenzyStagesDrainPointsThenHungerAndCoolDown() {
        ServerPlayer player = at("FrenzyStages", 1030.5, 64, 1000.5);
        CompoundTag data = player.getPersistentData();
        // Food 20 keeps the frenzy going through the stage checks; the drop to 5 further down is
        // what ends it.
        player.m_36324_().setFoodLevel(20);
        data.m_128350_("FrenzyPoints", 100.0F);
        player.m_7292_(new MobEffectInstance(ModEffects.FRENZY.get(), 20000));
        // Per stage: the expected f_22281_ attribute value, the points spent in one tick, and the
        // FrenzyActiveTicks value that selects the stage. Starting from 100 points, the three
        // ticks leave 99, then 97.5, then 95.
        double[] damage = {1.4, 1.8, 2.6};
        float[] cost = {1.0F, 1.5F, 2.5F};
        int[] startTicks = {0, 600, 1200};
        for (int stage = 0; stage < 3; stage++) {
            data.m_128405_("FrenzyActiveTicks", startTicks[stage]);
            float before = data.m_128457_("FrenzyPoints");
            HOST.tick();
            assertEquals(stage + 1, data.m_128451_("FrenzyCurrentStage"));
            assertEquals(damage[stage], player.m_21133_(Attributes.f_22281_), 1e-6);
            assertEquals(before - cost[stage], data.m_128457_("FrenzyPoints"), 1e-4);
        }
        // With points at zero, each tick adds 0.06 exhaustion instead of spending points.
        data.m_128350_("FrenzyPoints", 0.0F);
        float exhaustion = player.m_36324_().getExhaustionLevel();
        HOST.tick();
        assertEquals(exhaustion + 0.06F, player.m_36324_().getExhaustionLevel(), 1e-4);

        // At food level 5 the frenzy stops: a 400-tick FrenzyCooldown starts, the attribute
        // returns to 1.0 and FrenzyCurrentStage is removed; the cooldown then drops by one per
        // tick.
        player.m_36324_().setFoodLevel(5);
        HOST.tick();
        assertEquals(400, data.m_128451_("FrenzyCooldown"));
        assertEquals(1.0, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertFalse(data.m_128441_("FrenzyCurrentStage"));
        HOST.tick();
        assertEquals(399, data.m_128451_("FrenzyCooldown"));

        // With the cooldown cleared and food back at 20, a single tick restarts at stage 1 with
        // 1.4.
        data.m_128405_("FrenzyCooldown", 0);
        player.m_36324_().setFoodLevel(20);
        HOST.tick();
        assertEquals(1.4, player.m_21133_(Attributes.f_22281_), 1e-6);
        // Removing the effect resets the attribute to 1.0 at once, with no tick needed, and drops
        // FrenzyActiveTicks.
        player.m_21195_(ModEffects.FRENZY.get());
        assertEquals(1.0, player.m_21133_(Attributes.f_22281_), 1e-6);
        assertFalse(data.m_128441_("FrenzyActiveTicks"));
    }

    /**
     * Spawns a minnow on a freshly set water block at the given spot, with m_20242_(true) applied
     * as for the players.
     */
    static UniversalFishEntity fishAt(double x, double y, double z) {
        UniversalFishEntity fish = FishManager.REGISTERED_ENTITIES.get("minnow").get().m_20615_(HOST.level);
        HOST.level.m_7731_(BlockPos.m_274561_(x, y, z), Blocks.f_49990_.m_49966_(), 3);
        fish.m_6034_(x, y, z);
        fish.m_20242_(true);
        HOST.level.m_7967_(fish);
        return fish;
    }

    @Test
    void abyssalSenseMarksNearbyFishThatThenGlow() {
        ServerPlayer player = at("Sonar", 2000.5, 64, 2000.5);
        UniversalFishEntity fish = fishAt(2010.5, 64, 2000.5);
        player.m_7292_(new MobEffectInstance(ModEffects.ABYSSAL_SENSE.get(), 1000));
        int ticks = 0;
        while (!fish.getPersistentData().m_128441_("AbyssalGlowDelay") && ticks++ < 100) HOST.tick();
        int delay = fish.getPersistentData().m_128451_("AbyssalGlowDelay");
        // The delay is expected between 8 and 12 ticks, and the mark stores the player's UUID.
        assertTrue(delay >= 8 && delay <= 12, "delay " + delay);
        assertEquals(player.m_20148_(), fish.getPersistentData().m_128342_("AbyssalMarkedBy"));
        // At most 12 more ticks cover the longest delay; once f_19619_ is applied, the delay key
        // is gone.
        for (int i = 0; i < 12 && !fish.m_21023_(MobEffects.f_19619_); i++) HOST.tick();
        assertTrue(fish.m_21023_(MobEffects.f_19619_));
        assertFalse(fish.getPersistentData().m_128441_("AbyssalGlowDelay"));

        // the marker lost the effect: the mark is dropped without a glow
        UniversalFishEntity other = fishAt(2012.5, 64, 2003.5);
        player.m_21195_(ModEffects.ABYSSAL_SENSE.get());
        // A hand-made mark due on the next tick, pointing at a player who no longer has
        // ABYSSAL_SENSE.
        other.getPersistentData().m_128405_("AbyssalGlowDelay", 1);
        other.getPersistentData().m_128362_("AbyssalMarkedBy", player.m_20148_());
        HOST.tick();
        assertFalse(other.getPersistentData().m_128441_("AbyssalGlowDelay"));
        assertFalse(other.m_21023_(MobEffects.f_19619_));
    }

    // A seed for which the first n floats of the entity random all fall in [lo, hi).
    static long seed(double lo, double hi, int n) {
        for (long s = 1; ; s++) {
            // The value fed to Random and the one returned are the same product, so the floats
            // checked here come from exactly the seed that is returned; s counts up from 1 until a
            // match, with no upper bound.
            Random r = new Random(s * 0x9E3779B97F4A7C15L);
            boolean ok = true;
            for (int i = 0; i < n && ok; i++) {
                float f = r.nextFloat();
                ok = f >= lo && f < hi;
            }
            if (ok) return s * 0x9E3779B97F4A7C15L;
        }
    }

    static long count(BlockPos pos, Set<String> ids) {
        // Counts item entities passing m_6084_ inside the block's box grown by 2 on every side,
        // keeping those whose registry id string, such as minecraft:iron_ingot, is in ids.
        return HOST.level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(2), e -> e.m_6084_()).stream()
                .filter(e -> ids.contains(ForgeRegistries.ITEMS.getKey(e.m_32055_().m_41720_()).toString())).count();
    }

    static ServerPlayer gifted(String name, BlockPos pos, long seed) {
        // The player stands at y 70, 3.5 blocks along z from the block, and holds VOIDS_GIFT for
        // 1000 ticks. The random is seeded last, so no setup step consumes the chosen floats.
        ServerPlayer player = at(name, pos.m_123341_() + 0.5, 70, pos.m_123343_() + 3.5);
        player.m_7292_(new MobEffectInstance(ModEffects.VOIDS_GIFT.get(), 1000));
        player.m_217043_().m_188584_(seed);
        return player;
    }

    static final Set<String> MINING = Set.of("minecraft:iron_ingot", "minecraft:gold_ingot", "minecraft:diamond");

    /**
     * An item whose m_8096_ answers true for every block state; the bare-hand case below holds no
     * item and gets no ore drop.
     */
    static final Item PICKAXE = new Item(new Item.Properties()) {
        @Override
        public boolean m_8096_(BlockState state) { return true; }
    };

    @Test
    void voidsGiftDoublesAnOreAndGivesBonusLootWhenMining() {
        // Adds graphite ore to the Forge ores tag so that mining it counts as mining an ore.
        Tags.Blocks.ORES.add(ModBlocks.GRAPHITE_ORE.get());
        BlockPos pos = new BlockPos(3000, 64, 3000);
        HOST.level.m_7731_(pos, ModBlocks.GRAPHITE_ORE.get().m_49966_(), 3);
        // The first two floats both fall below 0.35, so both rolls pass; the test then expects a
        // doubled ore drop plus one bonus item.
        ServerPlayer miner = gifted("Miner", pos, seed(0.0, 0.35, 2));
        miner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(PICKAXE));
        assertTrue(miner.f_8941_.m_9280_(pos));
        assertTrue(HOST.level.m_8055_(pos).m_60795_());
        // Two ore items: the normal drop plus one copy.
        assertEquals(2, count(pos, Set.of("bigfishmod:graphite_ore")));
        assertEquals(1, count(pos, MINING));

        // by hand the ore drops nothing, so nothing is doubled; the bonus loot still comes
        BlockPos bare = new BlockPos(3020, 64, 3000);
        HOST.level.m_7731_(bare, ModBlocks.GRAPHITE_ORE.get().m_49966_(), 3);
        assertTrue(gifted("BareMiner", bare, seed(0.0, 0.35, 2)).f_8941_.m_9280_(bare));
        assertEquals(0, count(bare, Set.of("bigfishmod:graphite_ore")));
        assertEquals(1, count(bare, MINING));
    }

    /**
     * Its m_7472_ drops one Items.f_42526_ stack, the item the last two assertions of
     * voidsGiftChancePerActivity count near the slay spots.
     */
    static class TestMonster extends Monster {
        TestMonster(EntityType<? extends Monster> type, Level level) { super(type, level); }

        @Override
        protected void m_7472_(net.minecraft.world.damagesource.DamageSource source, int looting, boolean recentlyHit) {
            m_19983_(new ItemStack(Items.f_42526_));
        }
    }

    /**
     * An animal whose isFood accepts Items.f_42405_, the stack the breed activity hands the
     * player.
     */
    static class TestAnimal extends Animal {
        TestAnimal(EntityType<? extends Animal> type, Level level) { super(type, level); }

        @Override
        public boolean isFood(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }
    }

    static final EntityType<TestMonster> MONSTER = EntityType.Builder.<TestMonster>m_20704_(TestMonster::new, MobCategory.MONSTER).m_20712_("t8_monster");
    static final EntityType<TestAnimal> ANIMAL = EntityType.Builder.<TestAnimal>m_20704_(TestAnimal::new, MobCategory.CREATURE).m_20712_("t8_animal");

    /**
     * One player action at a block; each case below runs it once where the roll should pass and
     * once where it should fail.
     */
    interface Activity { void run(ServerPlayer player, BlockPos pos); }

    @Test
    void voidsGiftChancePerActivity() {
        // A plain block added to the minecraft logs tag, so breaking it counts as breaking a log.
        Block log = new Block(BlockBehaviour.Properties.m_284310_());
        BlockTags.create(new ResourceLocation("minecraft", "logs")).add(log);
        CropBlock corn = (CropBlock) ModBlocks.CORN_CROP.get();
        Activity breakLog = (p, pos) -> { HOST.level.m_7731_(pos, log.m_49966_(), 3); p.f_8941_.m_9280_(pos); };
        Activity harvest = (p, pos) -> { HOST.level.m_7731_(pos, corn.m_52289_(corn.m_7419_()), 3); p.f_8941_.m_9280_(pos); };
        // Kills a fresh TestMonster with 1000 damage dealt straight from the player; shoot does
        // the same, but its damage source also carries a THROWN_FEED entity.
        Activity slay = (p, pos) -> spawned(MONSTER, pos).m_6469_(p.m_269291_().m_269075_(p), 1000);
        Activity shoot = (p, pos) -> spawned(MONSTER, pos).m_6469_(p.m_269291_().m_269390_(ModEntities.THROWN_FEED.get().m_20615_(HOST.level), p), 1000);
        Activity breed = (p, pos) -> {
            p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42405_));
            p.m_36157_(spawned(ANIMAL, pos), InteractionHand.MAIN_HAND);
        };
        // Each row holds the activity, its chance, how many leading floats must all fall in the
        // band, and the ids of its bonus loot. Slay needs two floats because it rolls both for
        // bonus loot and for a doubled drop.
        Object[][] cases = {
                {breakLog, 0.15, 1, Set.of("minecraft:cocoa_beans", "minecraft:apple", "minecraft:gold_nugget")},
                {harvest, 0.15, 1, Set.of("minecraft:wheat", "minecraft:carrot", "minecraft:gold_nugget")},
                {slay, 0.25, 2, Set.of("minecraft:bone_meal", "minecraft:iron_ingot", "minecraft:emerald")},
                {shoot, 0.25, 1, Set.of("minecraft:prismarine_shard", "minecraft:ink_sac", "minecraft:glow_ink_sac")},
                {breed, 0.25, 1, Set.of("minecraft:beef", "minecraft:chicken", "minecraft:emerald")}};
        int x = 3100;
        for (Object[] c : cases) {
            double chance = (double) c[1];
            int draws = (int) c[2];
            @SuppressWarnings("unchecked") Set<String> loot = (Set<String>) c[3];
            // x grows by 20 before each use, so starting from 3100 the hit and miss spots are 3120
            // and 3140 for breakLog, through 3280 and 3300 for breed; the player name takes the
            // new x.
            BlockPos hit = new BlockPos(x += 20, 64, 3000);
            ((Activity) c[0]).run(gifted("Gift" + x, hit, seed(chance - 0.05, chance, draws)), hit);
            assertEquals(1, count(hit, loot), "below chance " + chance + " at " + x);
            BlockPos miss = new BlockPos(x += 20, 64, 3000);
            ((Activity) c[0]).run(gifted("Gift" + x, miss, seed(chance, chance + 0.05, draws)), miss);
            assertEquals(0, count(miss, loot), "above chance " + chance + " at " + x);
        }
        // the doubled combat drop: one more copy of the monster's own loot
        assertEquals(2, count(new BlockPos(3200, 64, 3000), Set.of("minecraft:cod")));
        assertEquals(1, count(new BlockPos(3220, 64, 3000), Set.of("minecraft:cod")));
    }

    // Casts into a pond, waits for a bite, and reels in with the given player-random seed; returns bonus items by the player.
    static long fishWithSeed(String name, int x, long seed) {
        // Fills a 7 by 12 by 4 block of water, x ± 3, z 2999 to 3010, y 60 to 63, below and ahead
        // of the angler standing at y 64.5.
        for (int dx = -3; dx <= 3; dx++) for (int dz = -1; dz <= 10; dz++) for (int y = 60; y <= 63; y++)
            HOST.level.m_7731_(new BlockPos(x + dx, y, 3000 + dz), Blocks.f_49990_.m_49966_(), 3);
        ServerPlayer angler = at(name, x + 0.5, 64.5, 3000.5);
        angler.m_7292_(new MobEffectInstance(ModEffects.VOIDS_GIFT.get(), 5000));
        angler.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42523_));
        // The first use casts; the loop then ticks up to 1500 times while the hook f_36083_ exists
        // and nothing has bitten yet.
        Items.f_42523_.m_7203_(HOST.level, angler, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 1500 && angler.f_36083_ != null && !angler.f_36083_.isBiting(); i++) HOST.tick();
        assertTrue(angler.f_36083_ != null && angler.f_36083_.isBiting());
        // Seeded only after the bite, so the waiting ticks do not use up the chosen floats; the
        // second use then reels in.
        angler.m_217043_().m_188584_(seed);
        Items.f_42523_.m_7203_(HOST.level, angler, InteractionHand.MAIN_HAND);
        return count(angler.m_20183_(), Set.of("minecraft:cod", "bigfishmod:silver_scales", "bigfishmod:golden_scales"));
    }

    @Test
    void voidsGiftOnACatch() {
        // A float in [0.20, 0.25) yields one bonus item and one in [0.25, 0.30) yields none,
        // placing the catch threshold at 0.25. The two ponds are 100 blocks apart.
        assertEquals(1, fishWithSeed("AnglerHit", 3500, seed(0.20, 0.25, 1)));
        assertEquals(0, fishWithSeed("AnglerMiss", 3600, seed(0.25, 0.30, 1)));
    }

    /**
     * Creates the entity, centers it on the block in x and z, and adds it to the shared level.
     */
    static <T extends net.minecraft.world.entity.LivingEntity> T spawned(EntityType<T> type, BlockPos pos) {
        T e = type.m_20615_(HOST.level);
        e.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        HOST.level.m_7967_(e);
        return e;
    }
}
