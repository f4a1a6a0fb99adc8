// Stand-in for Minecraft's net.minecraft.world.entity.npc.VillagerProfession (1.20.1).
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public record VillagerProfession(String name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite,
                                 ImmutableSet<Item> requestedItems, ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
    public static final Predicate<Holder<PoiType>> f_219627_ = h -> false;
    public static final VillagerProfession f_35585_ = register("none", null);
    public static final VillagerProfession f_35591_ = register("fisherman", null);
    public static final VillagerProfession NONE = f_35585_;
    public static final VillagerProfession FISHERMAN = f_35591_;

    private static VillagerProfession register(String name, SoundEvent sound) {
        // Job-site tests always fail and no work sound is set, unlike Minecraft, where fisherman
        // matches its own job-site block and plays a work sound.
        VillagerProfession p = new VillagerProfession(name, f_219627_, f_219627_, ImmutableSet.of(), ImmutableSet.of(), sound);
        ForgeRegistries.VILLAGER_PROFESSIONS.register(new ResourceLocation("minecraft", name), p);
        return p;
    }


    @Override
    public String toString() { return name; }
}
