/*
 * Cancels the mod's own natural and chunk-generation spawns while a per-world saved-data toggle is
 * off. For each finalize-spawn event it loads the saved data for the server level and returns at
 * once if spawning is enabled. Otherwise it tests the entity type's namespace and the spawn type,
 * and cancels only when both match. It runs at the highest priority, so the cancel is set before
 * lower-priority handlers see the event.
 */
package net.selrora.bigfishmod.event;

import net.selrora.bigfishmod.world.WorldgenToggleSavedData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 鱼生成开关的运行时拦截：
 * 若 {@link WorldgenToggleSavedData#enableFishSpawn} 为关，则取消本模组鱼类在自然/区块生成期的 {@link MobSpawnEvent.FinalizeSpawn}。
 */
@Mod.EventBusSubscriber(modid = "bigfishmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FishSpawnToggleEvents {

    private FishSpawnToggleEvents() {}

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFinalizedSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Saved data lives on the server level, which a chunk-generation region also leads to.
        ServerLevel level = event.getLevel().m_6018_();
        // The saved data is looked up on every spawn event, so a change to the toggle applies to
        // the next spawn without any caching here.
        WorldgenToggleSavedData savedData = WorldgenToggleSavedData.get(level);
        if (savedData.enableFishSpawn){
            return;
        }
        Mob mob = event.getEntity();
        if(!isBigFishEntity(mob.m_6095_())){
            return;
        }
        if(!isNaturalFishSpawn(event.getSpawnType())){
            return;
        }
        // Setting this cancels only the spawn; the event itself goes on to the remaining handlers.
        event.setSpawnCancelled(true);
    }

    private static boolean isBigFishEntity(EntityType<?> type) {
        // Matches by the namespace of the type's registry key, so every entity type registered
        // under "bigfishmod" counts, not just fish.
        return type.m_204041_().m_205785_().m_135782_().m_135827_().equals("bigfishmod");
    }

    private static boolean isNaturalFishSpawn(MobSpawnType spawnType) {
        // Spawner, spawn-egg, breeding and command spawns use other spawn types, so they still go
        // through when the toggle is off.
        return spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION;
    }

}
