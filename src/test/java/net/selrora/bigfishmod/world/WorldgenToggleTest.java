/*
 * Tests the world generation toggles kept in WorldgenToggleSavedData. It checks that the /bigfish
 * gen commands set and report them, and that they survive a reload. It also checks that the toggle
 * plant patch feature places plants only when the plant's group may generate and only in the right
 * medium. Finally, it checks that fish spawns from natural or chunk generation causes are refused
 * while fish spawning is off. All tests share one HOST level, so restoreDefaults resets the
 * toggles after each test. Plant tests each build their own floor at a distinct x and count plant
 * blocks near it.
 */
package net.selrora.bigfishmod.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.block.ModBlocks;
import net.selrora.bigfishmod.block.PlantRegistry;
import net.selrora.bigfishmod.block.custom.DecorativePlantBlock;
import net.selrora.bigfishmod.block.util.PlantGroup;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.world.feature.PlantConfig;

class WorldgenToggleTest {
    /**
     * One level for the whole class, so toggles and placed blocks carry from test to test unless
     * reset.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Looked up anew on each call, so reads after a reload or a command see the current data.
     */
    static WorldgenToggleSavedData toggles() {
        return WorldgenToggleSavedData.get(HOST.level);
    }

    // Back to a new world's defaults: plants off, fish on (all tests share one level).
    @AfterEach
    void restoreDefaults() {
        ServerPlayer op = HOST.join("GenOp");
        // With the master switch off, canGeneratePlantGroup is false for every group, whatever the
        // subgroup flags hold.
        HOST.run(op, "/bigfish gen plants all off");
        HOST.run(op, "/bigfish gen fish spawn on");
    }

    @SuppressWarnings("unchecked")
    static boolean placePatch(String plant, BlockPos origin, long seed) {
        PlantRegistry.PlantDefinition def = PlantRegistry.byName(plant);
        // The cast through Object lets an unchecked conversion compile, hence the suppression.
        Feature<PlantConfig> feature = (Feature<PlantConfig>) (Object) ModFeatures.TOGGLE_PLANT_PATCH.get();
        PlantConfig config = new PlantConfig(ModBlocks.plant(def).get(), def.group(), def.patchTries(), def.canBeWaterlogged());
        return new ConfiguredFeature<>(feature, config).place(HOST.level, RandomSource.m_216335_(seed), origin);
    }

    // A 17x17 stone floor at y=63, optionally under one layer of water at y=64.
    static BlockPos floor(int x, boolean water) {
        // dx and dz run from -8 to 8, giving a 17x17 square centred on (x, 0).
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                HOST.level.m_46597_(new BlockPos(x + dx, 63, dz), Blocks.f_50069_.m_49966_());
                if (water) HOST.level.m_46597_(new BlockPos(x + dx, 64, dz), Blocks.f_49990_.m_49966_());
            }
        }
        // The origin is one block above the floor, which is the water layer when water is true.
        return new BlockPos(x, 64, 0);
    }

    /**
     * Counts stored blocks of that type within 8 of x along the x axis at any z. Floors 40 apart
     * never overlap; count(shore, 4000) scans x 3992 to 4008. Every match must be at y=64.
     */
    static int count(Block block, int x) {
        int n = 0;
        for (Map.Entry<BlockPos, BlockState> e : HOST.level.getStoredBlocks().entrySet()) {
            BlockPos p = e.getKey();
            if (Math.abs(p.m_123341_() - x) <= 8 && e.getValue().m_60713_(block)) {
                assertEquals(64, p.m_123342_(), "plants stand on the floor");
                n++;
            }
        }
        return n;
    }

    @Test
    void genCommandSwitchesTheTogglesAndReportsThem() {
        ServerPlayer player = HOST.join("GenCmd");
        // A successful gen command returns 1.
        assertEquals(1, HOST.run(player, "/bigfish gen plants all on"));
        assertEquals(1, HOST.run(player, "/bigfish gen plants rare off"));
        assertEquals(1, HOST.run(player, "/bigfish gen fish spawn off"));
        WorldgenToggleSavedData data = toggles();
        assertTrue(data.enableAllPlants && data.enableShorePlants && data.enableUnderwaterPlants);
        assertFalse(data.enableRarePlants);
        assertFalse(data.enableFishSpawn);
        // A group may generate only when both the master switch and its own flag are on, so SHORE
        // passes and RARE fails.
        assertTrue(data.canGeneratePlantGroup(PlantGroup.SHORE));
        assertFalse(data.canGeneratePlantGroup(PlantGroup.RARE));
        assertEquals(1, HOST.run(player, "/bigfish gen status"));
        // The status reply is the last message received and lists the flags in a fixed order.
        String status = player.receivedMessages.get(player.receivedMessages.size() - 1);
        assertTrue(status.endsWith("World generation: all plants true, shore plants true, underwater plants true, rare plants false, fish spawning false"), status);
        // a non-operator may not run it
        assertEquals(0, HOST.server.getCommands().performPrefixedCommand(CommandSourceStack.forPlayer(player, 0), "/bigfish gen plants all off"));
        assertTrue(toggles().enableAllPlants);
    }

    @Test
    void togglesPersistAcrossAReloadAndSubgroupsNeedTheMasterSwitch() {
        ServerPlayer player = HOST.join("GenSave");
        HOST.run(player, "/bigfish gen plants all on");
        HOST.run(player, "/bigfish gen plants underwater off");
        // After the reload, toggles() fetches the data anew, so the assertions check what was
        // stored and read back.
        HOST.level.m_8895_().reload();
        WorldgenToggleSavedData reloaded = toggles();
        assertTrue(reloaded.enableAllPlants && reloaded.enableShorePlants && reloaded.enableRarePlants);
        assertFalse(reloaded.enableUnderwaterPlants);
        // Fish spawning stays at its default because restoreDefaults switched it on after the
        // previous test.
        assertTrue(reloaded.enableFishSpawn);

        // a group switched on while the master switch is off still generates nothing
        HOST.run(player, "/bigfish gen plants all off");
        HOST.run(player, "/bigfish gen plants shore on");
        assertTrue(toggles().enableShorePlants);
        // The shore flag is stored as on, yet the group check still fails.
        assertFalse(toggles().canGeneratePlantGroup(PlantGroup.SHORE));
    }

    @Test
    void plantPatchFeaturePlacesOnlyWhenItsGroupIsOn() {
        ServerPlayer player = HOST.join("GenPlants");
        Block shore = ModBlocks.plant(PlantRegistry.byName("wet_cluster_grass")).get();
        BlockPos dry = floor(4000, false);
        // Under the defaults, with plants off, the feature reports failure and leaves no plant.
        assertFalse(placePatch("wet_cluster_grass", dry, 3));
        assertEquals(0, count(shore, 4000));

        HOST.run(player, "/bigfish gen plants all on");
        HOST.run(player, "/bigfish gen plants rare off");
        // The same seed on the same floor now places shore plants, because the master switch and
        // shore are on.
        assertTrue(placePatch("wet_cluster_grass", dry, 3));
        assertTrue(count(shore, 4000) > 0);
        Block rare = ModBlocks.plant(PlantRegistry.byName("pom_pom_spike_flower")).get();
        // Rare is off, so a rare plant on a fresh floor at 4040 places nothing.
        assertFalse(placePatch("pom_pom_spike_flower", floor(4040, false), 3));
        assertEquals(0, count(rare, 4040));
    }

    @Test
    void underwaterPlantsGoOnlyIntoWaterAndShorePlantsOnlyOnDryLand() {
        ServerPlayer player = HOST.join("GenWater");
        HOST.run(player, "/bigfish gen plants all on");
        Block seagrass = ModBlocks.plant(PlantRegistry.byName("shallow_water_grass")).get();
        Block shore = ModBlocks.plant(PlantRegistry.byName("shore_spike_grass")).get();
        assertTrue(placePatch("shallow_water_grass", floor(4080, true), 11));
        assertTrue(count(seagrass, 4080) > 0);
        for (BlockState s : HOST.level.getStoredBlocks().values()) {
            // Scans every stored block in the level, so any seagrass anywhere must be waterlogged.
            if (s.m_60713_(seagrass)) assertTrue(s.m_61143_(DecorativePlantBlock.WATERLOGGED));
        }
        // A shore plant on a water-covered floor and seagrass on a dry floor both fail and place
        // nothing.
        assertFalse(placePatch("shore_spike_grass", floor(4120, true), 11));
        assertEquals(0, count(shore, 4120));
        assertFalse(placePatch("shallow_water_grass", floor(4160, false), 11));
        assertEquals(0, count(seagrass, 4160));
    }

    static boolean spawns(MobSpawnType reason) {
        // Calls m_262496_ on the minnow type at (4200, 64, 0) with the given reason and treats
        // null as a refused spawn. A fish that did spawn is passed to m_146870_ before returning.
        Entity fish = FishManager.REGISTERED_ENTITIES.get("minnow").get().m_262496_(HOST.level, new BlockPos(4200, 64, 0), reason);
        if (fish != null) fish.m_146870_();
        return fish != null;
    }

    @Test
    void naturalFishSpawnsStopWhenFishSpawnIsOff() {
        ServerPlayer player = HOST.join("GenFish");
        // Fish spawning is on by default, so a natural spawn succeeds.
        assertTrue(spawns(MobSpawnType.NATURAL));
        HOST.run(player, "/bigfish gen fish spawn off");
        assertFalse(spawns(MobSpawnType.NATURAL));
        assertFalse(spawns(MobSpawnType.CHUNK_GENERATION));
        // chunk generation hands the event a generation region, which leads to the server level
        WorldGenLevel region = (WorldGenLevel) Proxy.newProxyInstance(WorldGenLevel.class.getClassLoader(),
                new Class<?>[]{WorldGenLevel.class}, (proxy, method, args) -> method.getName().equals("m_6018_") ? HOST.level : null);
        Mob minnow = (Mob) FishManager.REGISTERED_ENTITIES.get("minnow").get().m_20615_(HOST.level);
        // Posts the event directly with the region as its level, covering the chunk generation
        // path, where no server level is passed.
        MobSpawnEvent.FinalizeSpawn event = new MobSpawnEvent.FinalizeSpawn(minnow, region, 4200.5, 64, 0.5, MobSpawnType.CHUNK_GENERATION);
        MinecraftForge.EVENT_BUS.post(event);
        assertTrue(event.isSpawnCancelled());
        // Spawn eggs and buckets are not blocked by the fish spawn toggle.
        assertTrue(spawns(MobSpawnType.SPAWN_EGG));
        assertTrue(spawns(MobSpawnType.BUCKET));
    }
}
