/*
 * Keeps per-world boolean switches for plant generation and fish spawning, created or loaded
 * through the level's saved-data storage under one name and written back as NBT. Plant groups pass
 * only when the master flag and that group's own flag are both on. Plants start off and fish
 * spawning starts on for a new world. Code that changes a field should call markDirtyAndSave
 * afterwards.
 */
package net.selrora.bigfishmod.world;

import net.selrora.bigfishmod.block.util.PlantGroup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores toggles for plant worldgen and fish spawning.
 */
public class WorldgenToggleSavedData extends SavedData {
    private static final String DATA_NAME = "bigfishmod_worldgen_toggles";

    /**
     * These defaults apply only to a fresh instance; load overwrites every field from the tag.
     */
    public boolean enableAllPlants = false;
    public boolean enableShorePlants = false;
    public boolean enableUnderwaterPlants = false;
    public boolean enableRarePlants = false;
    public boolean enableFishSpawn = true;

    public static WorldgenToggleSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                WorldgenToggleSavedData::load,
                WorldgenToggleSavedData::new,
                DATA_NAME
        );
    }

    public static WorldgenToggleSavedData load(CompoundTag tag) {
        WorldgenToggleSavedData data = new WorldgenToggleSavedData();
        // A key missing from the tag reads as false, so a tag lacking enableFishSpawn loads with
        // fish spawning off, unlike a fresh instance.
        data.enableAllPlants = tag.m_128471_("enableAllPlants");
        data.enableShorePlants = tag.m_128471_("enableShorePlants");
        data.enableUnderwaterPlants = tag.m_128471_("enableUnderwaterPlants");
        data.enableRarePlants = tag.m_128471_("enableRarePlants");
        data.enableFishSpawn = tag.m_128471_("enableFishSpawn");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Key strings must match those read in load, or a value is lost on reload.
        tag.m_128379_("enableAllPlants", enableAllPlants);
        tag.m_128379_("enableShorePlants", enableShorePlants);
        tag.m_128379_("enableUnderwaterPlants", enableUnderwaterPlants);
        tag.m_128379_("enableRarePlants", enableRarePlants);
        tag.m_128379_("enableFishSpawn", enableFishSpawn);
        return tag;
    }

    /**
     * Flags the data as changed so storage writes it; it does not write to disk by itself.
     */
    public void markDirtyAndSave() {
        this.m_77762_();
    }

    /**
     * Utility to check plant group by type, respecting toggles.
     */
    public boolean canGeneratePlantGroup(PlantGroup group) {
        // The master flag overrides every group, e.g. enableAllPlants false with enableShorePlants
        // true still returns false for SHORE.
        if (!enableAllPlants) return false;
        // A switch expression with no default compiles only if it covers every PlantGroup
        // constant, so adding a group requires a new case here.
        return switch (group) {
            case SHORE -> enableShorePlants;
            case UNDERWATER -> enableUnderwaterPlants;
            case RARE -> enableRarePlants;
        };
    }

    /**
     * Checks whether plants of the given group may generate in the given level.
     */
    public static boolean allowPlantWorldgen(WorldGenLevel level, PlantGroup group) {
        // Unwraps the worldgen level to its server level, then fetches or creates the stored
        // toggles on every call.
        WorldgenToggleSavedData data = get(level.m_6018_());
        return data.canGeneratePlantGroup(group);
    }
}
