/*
 * Exercises the mod's items inside the shared FishWorld. Each test builds its own pool at a
 * distinct x (2000, 2100 and so on up to 2500), so fish and drops from one test stay out of
 * another test's near() search. use() runs an item's action with the stack in the player's main
 * hand and keeps the returned stack there. Tests then tick the host and inspect the entities and
 * blocks around the pool.
 */
package net.selrora.bigfishmod.fish;

import static net.selrora.bigfishmod.fish.FishWorld.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FarmBlock;
import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.entity.custom.RainCloudEntity;
import net.selrora.bigfishmod.entity.custom.ThrownRoe;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.item.ModItems;

class FishItemsTest {
    /**
     * Writing the returned stack back into the hand matters because callers chain several uses on
     * what remains, such as a filled bucket or a partly spent feed stack.
     */
    private static ItemStack use(ServerPlayer player, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        ItemStack result = stack.m_41720_().m_7203_(LEVEL, player, InteractionHand.MAIN_HAND).m_19095_();
        player.m_21008_(InteractionHand.MAIN_HAND, result);
        return result;
    }

    // Stands the player at the basin's edge looking straight down into it.
    private static ServerPlayer lookingDown(String name, double x, double z) {
        ServerPlayer player = HOST.join(name);
        player.m_7678_(x, 64, z, 0, 90);
        return player;
    }

    @Test
    void waterBucketTakesTheFishWithItsDataAndReleasesIt() {
        // The returned position is the centre column at y = 62, one below the top water layer;
        // released fish are searched for within 5 blocks of it.
        BlockPos at = pool(2000, 0, 3);
        ServerPlayer player = lookingDown("BucketA", 2000.5, 0.5);
        UniversalFishEntity fish = fish("haddock", 2000.5, 62, 0.5);
        int level = fish.getLevel();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42447_));
        // The interaction swaps the hand stack. The asserts below check the bucket kind, the
        // FishLevel tag copied from the fish, and that the fish is gone.
        assertTrue(fish.m_6096_(player, InteractionHand.MAIN_HAND).m_19077_());
        ItemStack bucket = player.m_21205_();
        assertSame(FishManager.getBucketItem("haddock"), bucket.m_41720_());
        assertEquals(level, bucket.m_41783_().m_128451_("FishLevel"));
        assertFalse(fish.m_6084_());

        // Emptying the filled bucket puts one fish back with the same level and attribute tag, so
        // no stats are rerolled on release.
        assertSame(Items.f_42446_, use(player, bucket).m_41720_());
        List<UniversalFishEntity> back = near(UniversalFishEntity.class, at, 5);
        assertEquals(1, back.size());
        assertEquals(level, back.get(0).getLevel());
        assertEquals(fish.getAttributesTag(), back.get(0).getAttributesTag());
    }

    @Test
    void woodenBucketFillsScoopsAFishPoursAndReleases() {
        BlockPos at = pool(2100, 0, 3);
        ServerPlayer player = lookingDown("BucketB", 2100.5, 0.5);
        // Using the empty wooden bucket while looking down fills it (the HasWater tag). The next
        // line asserts on the block at (2100, 63, 0) that the water was taken from.
        ItemStack water = use(player, new ItemStack(ModItems.WOODEN_BUCKET.get()));
        assertTrue(water.m_41783_().m_128471_("HasWater"));
        assertTrue(LEVEL.m_8055_(new BlockPos(2100, 63, 0)).m_60795_());

        UniversalFishEntity fish = fish("tilapia", 2100.5, 62, 1.5);
        // The cap of 40 is set before the level so that 33 stays within it, whatever cap the fish
        // spawned with.
        fish.setMaxLevelCap(40);
        fish.setLevel(33);
        // With water in it, the wooden bucket scoops the fish into a wooden bucket for that
        // species, which keeps FishLevel.
        ItemStack wooden = use(player, water);
        assertSame(FishManager.getWoodenBucketItem("tilapia"), wooden.m_41720_());
        assertEquals(33, wooden.m_41783_().m_128451_("FishLevel"));
        assertTrue(fish.m_213877_());

        // Using the scooped bucket releases the fish and gives back the plain wooden bucket; the
        // released fish keeps level 33.
        assertSame(ModItems.WOODEN_BUCKET.get(), use(player, wooden).m_41720_());
        List<UniversalFishEntity> back = near(UniversalFishEntity.class, at, 5);
        assertEquals(1, back.size());
        assertEquals(33, back.get(0).getLevel());
        assertTrue(back.get(0).m_27487_());

        // A fresh spot at x = 2110 with a single stone block at y = 63 under the player gives the
        // full bucket something to pour onto.
        player.m_7678_(2110.5, 64, 10.5, 0, 90);
        LEVEL.m_7731_(new BlockPos(2110, 63, 10), Blocks.f_50069_.m_49966_(), 3);
        ItemStack full = new ItemStack(ModItems.WOODEN_BUCKET.get());
        full.m_41784_().m_128379_("HasWater", true);
        // Pouring clears HasWater and places water above the target block, at y = 64.
        assertFalse(use(player, full).m_41783_().m_128471_("HasWater"));
        assertSame(Blocks.f_49990_, LEVEL.m_8055_(new BlockPos(2110, 64, 10)).m_60734_());

        // looking up at the open sky the ray hits nothing, and the bucket stays full
        player.m_7678_(2120.5, 64, 10.5, 0, -90);
        full = new ItemStack(ModItems.WOODEN_BUCKET.get());
        full.m_41784_().m_128379_("HasWater", true);
        assertTrue(use(player, full).m_41783_().m_128471_("HasWater"));
    }

    @Test
    void feedInWaterGivesMatchingDietsExperienceAndDrawsFish() {
        pool(2200, 0, 3);
        ServerPlayer player = lookingDown("Feeder", 2200.5, 0.5);
        // The pike and the carp each sit about one block from the feeding point, while the sea
        // bass starts about four blocks away, so diet rather than distance decides who gains
        // levels.
        UniversalFishEntity pike = fish("northern_pike", 2200.5, 62, 1.5);
        UniversalFishEntity carp = fish("grass_carp", 2201.5, 62, 0.5);
        UniversalFishEntity far = fish("sea_bass", 2203.5, 62, 3.5);
        // A cap of 50 and level 1 make the gain visible: the pike reaching level 5 means the one
        // meat feed was worth four levels.
        for (UniversalFishEntity f : List.of(pike, carp, far)) { f.setMaxLevelCap(50); f.setLevel(1); }
        // One of the two feeds is used per use. It is thrown as a projectile, which the check
        // below expects to be gone after 5 ticks.
        ItemStack left = use(player, new ItemStack(ModItems.MEAT_FEED.get(), 2));
        assertEquals(1, left.m_41613_());
        ticks(5);
        assertEquals(5, pike.getLevel());
        // The grass carp is a herbivore, as the data test checks, so meat gives it nothing.
        assertEquals(1, carp.getLevel());
        // The distant sea bass gains no level but is expected to be moving toward the food, which
        // is checked on its navigation.
        assertFalse(far.m_21573_().m_26571_());
        assertTrue(near(ThrowableItemProjectile.class, new BlockPos(2200, 62, 0), 6).isEmpty());
    }

    @Test
    void roeInWaterHatchesFish() {
        BlockPos at = pool(2300, 0, 3);
        ServerPlayer player = lookingDown("Roe", 2300.5, 0.5);
        // A fixed seed source makes the 40 throws repeatable, while each roe gets its own seed so
        // the hatching outcomes vary between throws.
        java.util.Random seeds = new java.util.Random(4);
        for (int i = 0; i < 40; i++) {
            ThrownRoe roe = new ThrownRoe(ModEntities.THROWN_ROE.get(), player, LEVEL);
            roe.m_37446_(new ItemStack(ModItems.ROE.get()));
            roe.m_7678_(2300.5, 62, 0.5, 0, 0);
            roe.m_217043_().m_188584_(seeds.nextLong());
            LEVEL.m_7967_(roe);
            ticks(1);
            // Each roe is expected to be gone within one tick of being added inside the water.
            assertTrue(roe.m_213877_());
        }
        List<UniversalFishEntity> fish = near(UniversalFishEntity.class, at, 6);
        assertFalse(fish.isEmpty());
        // Hatchlings start between level 1 and level 10.
        assertTrue(fish.stream().allMatch(f -> f.getLevel() >= 1 && f.getLevel() <= 10));
        // Using a stack of 16 throws exactly one, leaving 15.
        assertEquals(15, use(player, new ItemStack(ModItems.ROE.get(), 16)).m_41613_());
    }

    @Test
    void waterDropletCloudPutsOutFireAndWetsFarmland() {
        ServerPlayer player = HOST.join("Rain");
        // The player stands two blocks above y = 64, looking down.
        player.m_7678_(2400.5, 66, 0.5, 0, 90);
        // The stone block gives the droplet something to land on. The block at (2401, 64, 0) is
        // expected to be cleared, and the moisture of the block at (2399, 63, 1) is read later.
        LEVEL.m_7731_(new BlockPos(2400, 63, 0), Blocks.f_50069_.m_49966_(), 3);
        LEVEL.m_7731_(new BlockPos(2401, 64, 0), Blocks.f_50083_.m_49966_(), 3);
        LEVEL.m_7731_(new BlockPos(2399, 63, 1), Blocks.f_50093_.m_49966_(), 3);
        use(player, new ItemStack(ModItems.WATER_DROPLET.get()));
        // After 20 ticks a rain cloud is near the landing spot, the neighbouring block is gone,
        // and the moisture is 7, the top of the farmland range.
        ticks(20);
        assertFalse(near(RainCloudEntity.class, new BlockPos(2400, 64, 0), 3).isEmpty());
        assertTrue(LEVEL.m_8055_(new BlockPos(2401, 64, 0)).m_60795_());
        assertEquals(7, LEVEL.m_8055_(new BlockPos(2399, 63, 1)).m_61143_(FarmBlock.f_53243_));
        // The cloud is temporary: after 100 more ticks it is gone.
        ticks(100);
        assertTrue(near(RainCloudEntity.class, new BlockPos(2400, 64, 0), 3).isEmpty());
    }

    @Test
    void harmonicaCallsTheBiomesFishNearWater() {
        ServerPlayer player = HOST.join("Shanty");
        player.m_7678_(2500.5, 64, 0.5, 0, 0);
        ItemStack harmonica = new ItemStack(ModItems.SEA_SHANTY_HARMONICA.get());
        use(player, harmonica);
        // Away from any water the harmonica only reports on the actionbar; the received messages
        // are printed on failure.
        assertTrue(player.receivedMessages.contains("[actionbar] There is no water nearby."), player.receivedMessages.toString());

        BlockPos at = pool(2500, 0, 4);
        Biome plains = LEVEL.getBiomeValue();
        // The level's biome is swapped for a river biome here and restored in finally, because the
        // shared level would otherwise keep it for every later test.
        LEVEL.setBiome(new Biome(new ResourceLocation("minecraft", "river"), 0.5F, 0.5F, true, new MobSpawnSettings()));
        try {
            // Reads the water-ambient spawn list at the pool; minnow must be in it, so the
            // harmonica has something to call.
            List<MobSpawnSettings.SpawnerData> spawns = LEVEL.m_204166_(at).m_203334_().m_47518_().m_151798_(MobCategory.WATER_AMBIENT).m_146338_();
            assertTrue(spawns.stream().anyMatch(s -> s.f_48404_ == FishManager.REGISTERED_ENTITIES.get("minnow").get()));
            player.m_36335_().m_41524_(harmonica.m_41720_(), 0);
            use(player, harmonica);
            List<UniversalFishEntity> fish = near(UniversalFishEntity.class, at, 6);
            // Between 1 and 12 fish arrive, and each one must be of a type from that spawn list.
            assertTrue(fish.size() >= 1 && fish.size() <= 12, "" + fish.size());
            assertTrue(fish.stream().allMatch(f -> spawns.stream().anyMatch(s -> s.f_48404_ == f.m_6095_())));
            assertEquals(1, harmonica.m_41773_());
            assertTrue(player.m_36335_().m_41519_(harmonica.m_41720_()));
        } finally {
            LEVEL.setBiome(plains);
        }
    }
}
