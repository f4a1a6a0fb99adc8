// Stand-in for Forge's net.minecraftforge.common.VillagerTradingManager (1.20.1): posts VillagerTradesEvent per profession into VillagerTrades.TRADES.
package net.minecraftforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerTrades.ItemListing;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class VillagerTradingManager {
    private static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> VANILLA_TRADES = new HashMap<>(VillagerTrades.f_35627_);

    // Each load starts again from the vanilla trades, so reloading never adds a mod's trades twice.
    public static void loadTrades() {
        // Only villager professions get an event here, where Forge's loadTrades also posts
        // WandererTradesEvent for the wandering trader.
        for (VillagerProfession profession : ForgeRegistries.VILLAGER_PROFESSIONS.getValues()) {
            Int2ObjectMap<ItemListing[]> vanilla = VANILLA_TRADES.getOrDefault(profession, new Int2ObjectOpenHashMap<>());
            Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = 1; level <= 5; level++) {
                ItemListing[] listed = vanilla.get(level);
                trades.put(level, listed == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(listed)));
            }
            MinecraftForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            Int2ObjectMap<ItemListing[]> result = new Int2ObjectOpenHashMap<>();
            trades.int2ObjectEntrySet().forEach(e -> result.put(e.getIntKey(), e.getValue().toArray(new ItemListing[0])));
            VillagerTrades.f_35627_.put(profession, result);
        }
    }
}
