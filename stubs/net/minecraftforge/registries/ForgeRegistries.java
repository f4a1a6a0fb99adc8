// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (1.20.1): the one registry store of the stand-in.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.world.BiomeModifier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeRegistries {
    private static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    // Order in which the loader fires RegisterEvent (vanilla order); others follow by name.
    private static final List<String> ORDER = List.of("sound_event", "fluid", "mob_effect", "block", "enchantment",
            "entity_type", "item", "potion", "particle_type", "block_entity_type", "painting_variant", "menu",
            "recipe_type", "recipe_serializer", "attribute", "villager_profession", "point_of_interest_type",
            "loot_function_type", "worldgen/feature", "creative_mode_tab");

    public static final IForgeRegistry<Block> BLOCKS = make("block", "minecraft:air", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Fluid> FLUIDS = make("fluid", "minecraft:empty", "net.minecraft.world.level.material.Fluids");
    public static final IForgeRegistry<Item> ITEMS = make("item", "minecraft:air", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = make("mob_effect", null, null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("sound_event", null, null);
    /**
     * No default here, so an unknown id gives null; the game's potion registry defaults to empty.
     */
    public static final IForgeRegistry<Potion> POTIONS = make("potion", null, null);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = make("enchantment", null, null);
    /**
     * No default here; the game's entity type registry defaults to pig for an unknown id.
     */
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("entity_type", null, null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("block_entity_type", null, null);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = make("particle_type", null, null);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("menu", null, null);
    public static final IForgeRegistry<PaintingVariant> PAINTING_VARIANTS = make("painting_variant", null, null);
    public static final IForgeRegistry<Feature<?>> FEATURES = make("worldgen/feature", null, null);
    public static final IForgeRegistry<PoiType> POI_TYPES = make("point_of_interest_type", null, null);
    /**
     * No default here; the game's villager profession registry defaults to none.
     */
    public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = make("villager_profession", null, null);

    public static final class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = key("block");
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<Biome>> BIOMES = key("worldgen/biome");
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
        public static final ResourceKey<Registry<BiomeModifier>> BIOME_MODIFIERS = ResourceKey.m_135788_(new ResourceLocation("forge", "biome_modifier"));

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> IForgeRegistry<T> make(String name, String defaultKey, String defaultOwner) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ForgeRegistry<T> reg = new ForgeRegistry<>(id, defaultKey == null ? null : new ResourceLocation(defaultKey), defaultOwner);
        ALL.put(id, reg);
        return reg;
    }

    // Stand-in: the registry with this name, created empty on first use (for registries without a field).
    @SuppressWarnings("unchecked")
    public static synchronized <T> ForgeRegistry<T> registry(ResourceLocation name) {
        return (ForgeRegistry<T>) ALL.computeIfAbsent(name, n -> new ForgeRegistry<>(n, null, null));
    }

    public static <T> ForgeRegistry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return registry(key.m_135782_());
    }

    // Stand-in: every registry, in the order the loader fires RegisterEvent.
    public static synchronized List<ForgeRegistry<?>> all() {
        List<ForgeRegistry<?>> out = new ArrayList<>(ALL.values());
        out.sort(Comparator.comparingInt((ForgeRegistry<?> r) -> {
            ResourceLocation n = r.getRegistryName();
            int i = n.m_135827_().equals("minecraft") ? ORDER.indexOf(n.m_135815_()) : -1;
            return i < 0 ? ORDER.size() : i;
        }).thenComparing(r -> r.getRegistryName().toString()));
        return out;
    }
}
