package net.selrora.bigfishmod.fish;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishManager;

// Shared test world: one booted host, water pools at separate spots so tests don't see each other's fish.
final class FishWorld {
    /**
     * Booted once when the class loads and shared by every test that imports it.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);
    static final ServerLevel LEVEL = HOST.level;

    private FishWorld() { }

    // A 9x9 basin of water walled with stone, `depth` blocks deep, on a stone floor; its top water layer is y = 63.
    static BlockPos pool(int x, int z, int depth) {
        // The ring where dx or dz is ±5 becomes wall, leaving 9x9 of water. With depth 3: floor at
        // y 60, water from 61 to 63, air at 64 inside.
        for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
            boolean wall = Math.abs(dx) == 5 || Math.abs(dz) == 5;
            LEVEL.m_7731_(new BlockPos(x + dx, 63 - depth, z + dz), Blocks.f_50069_.m_49966_(), 3);
            for (int y = 64 - depth; y <= 64; y++)
                LEVEL.m_7731_(new BlockPos(x + dx, y, z + dz), wall ? Blocks.f_50069_.m_49966_() : y == 64 ? Blocks.f_50016_.m_49966_() : Blocks.f_49990_.m_49966_(), 3);
        }
        // One below the top water layer; the tests use it as the centre for near().
        return new BlockPos(x, 62, z);
    }

    static UniversalFishEntity fish(String id, double x, double y, double z) {
        UniversalFishEntity fish = FishManager.REGISTERED_ENTITIES.get(id).get().m_20615_(LEVEL);
        fish.m_7678_(x, y, z, 0, 0);
        LEVEL.m_7967_(fish);
        return fish;
    }

    static <T extends Entity> List<T> near(Class<T> type, BlockPos at, double r) {
        return LEVEL.m_6443_(type, new AABB(at).m_82400_(r), e -> e.m_6084_());
    }

    static void ticks(int n) {
        // Each tick advances the whole shared level, so fish from every pool move, not just the
        // current test's.
        for (int i = 0; i < n; i++) HOST.tick();
    }
}
