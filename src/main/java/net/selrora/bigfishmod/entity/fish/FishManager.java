/*
 * Registers each fish definition as one entity type plus four items (trophy, bucket, wooden bucket
 * and food) in the two deferred registers, and stores every resulting RegistryObject in a per-kind
 * map keyed by the bare definition id. registerFish has to run for every definition before the
 * registries fire, because the entity and item suppliers are only invoked then. The getters and
 * getEntityType read those maps and resolve the RegistryObjects. getDefinition links them back to
 * FishContent.DEFINITIONS through a lazily filled type-to-definition cache.
 */
package net.selrora.bigfishmod.entity.fish;

import java.util.HashMap;
import java.util.Map;

import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.item.custom.CustomFishBucket;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.selrora.bigfishmod.item.custom.WoodenMobBucketItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Manager central per a l'enregistrement massiu de nous peixos.
 * S'encarrega de generar Entitats i Items (Cubells, Menjar i Trofeus) per a cada peix.
 */
public class FishManager {

    // ====== REGISTROS ======
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bigfishmod");
    /**
     * Each fish adds four names here: the bare id for the trophy, then id + "_bucket", id +
     * "_wooden" and id + "_item". The entity also uses the bare id, which does not clash because
     * ENTITIES is a separate registry.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "bigfishmod");

    // ====== MAPAS ======
    public static final Map<String, RegistryObject<EntityType<UniversalFishEntity>>> REGISTERED_ENTITIES = new HashMap<>();
    /**
     * Like the other maps, keyed by the bare definition id, never by the suffixed registry name.
     */
    public static final Map<String, RegistryObject<Item>> BUCKET_ITEMS = new HashMap<>();
    public static final Map<String, RegistryObject<Item>> WOODEN_BUCKET_ITEMS = new HashMap<>();
    public static final Map<String, RegistryObject<Item>> TROPHY_ITEMS = new HashMap<>();
    //Mapa foders
    public static final Map<String, RegistryObject<Item>> FOOD_ITEMS = new HashMap<>();

    /**
     * Built lazily by getDefinition, because RegistryObject values cannot be resolved until the
     * registry has fired; FishDataLoader clears it when the definitions are reloaded.
     */
    static final Map<EntityType<?>, FishDefinition> TYPE_TO_DEF = new HashMap<>();

    public static void registerFish(FishDefinition def) {
        String id = def.id();

        // 1. Entitat
        RegistryObject<EntityType<UniversalFishEntity>> entityType = ENTITIES.register(id,
                () -> EntityType.Builder.<UniversalFishEntity>m_20704_(UniversalFishEntity::new, MobCategory.WATER_AMBIENT)
                        .m_20699_(def.width(), def.height())
                        .m_20712_(ResourceLocation.fromNamespaceAndPath("bigfishmod", id).toString())
        );
        // This map is the source for getDefinition, getEntityType and RoeConfig's random pick.
        REGISTERED_ENTITIES.put(id, entityType);

        // 2. Trofeu
        RegistryObject<Item> trophyItem = ITEMS.register(id,
                () -> new CustomFishTrophyItem(
                        id,
                        def.texture(),
                        new float[]{0.5f, 1.0f, 1.5f},
                        () -> entityType.get(),
                        new Item.Properties().m_41487_(1)
                )
        );
        // The trophy receives the entity type through a supplier, so it is resolved only when the
        // trophy needs it, after entity registration.
        TROPHY_ITEMS.put(id, trophyItem);

        // 3. Cubell
        RegistryObject<Item> bucketItem = ITEMS.register(id + "_bucket",
                () -> new CustomFishBucket(id, entityType,
                        () -> Fluids.f_76193_,
                        () -> SoundEvents.f_11779_,
                        new Item.Properties().m_41487_(1))
        );
        BUCKET_ITEMS.put(id, bucketItem);

        // 4. Cubell de Fusta
        RegistryObject<Item> woodenBucketItem = ITEMS.register(id + "_wooden",
                () -> new WoodenMobBucketItem(id, entityType,
                        () -> SoundEvents.f_11779_,
                        new Item.Properties().m_41487_(1))
        );
        WOODEN_BUCKET_ITEMS.put(id, woodenBucketItem);

        // =========================================================
        // 5. ITEM DE MENJAR
        // =========================================================
        FoodConfig cfg = FishContent.FOOD_CONFIGS.getOrDefault(id, FoodConfig.DEFAULT);

        // Crear les propietats de menjar
        FoodProperties.Builder fb = new FoodProperties.Builder()
                .m_38760_(cfg.nutrition())
                .m_38758_(cfg.saturation());

        // Si es carn, fem que es pugui donar als llops, gats i animals.
        if (cfg.isMeat()) {
            fb.m_38757_();
        }

        // The food builder fb is created now, but m_38767_ is only called inside the supplier when
        // the item registry fires.
        RegistryObject<Item> foodItem = ITEMS.register(id + "_item",
                () -> new Item(new Item.Properties()
                        .m_41489_(fb.m_38767_()) // Aplicar menjar
                        .m_41487_(64))          // Apilable fins a 64
        );
        FOOD_ITEMS.put(id, foodItem);
    }

    // === GETTERS ===

    public static Item getFoodItem(String id) {
        // Unknown ids give null here and in the trophy and wooden getters. getBucketItem instead
        // falls back to Items.f_42447_.
        return FOOD_ITEMS.containsKey(id) ? FOOD_ITEMS.get(id).get() : null;
    }

    public static Item getTrophyItem(String id) { return TROPHY_ITEMS.containsKey(id) ? TROPHY_ITEMS.get(id).get() : null; }
    public static Item getBucketItem(String id) { return BUCKET_ITEMS.containsKey(id) ? BUCKET_ITEMS.get(id).get() : Items.f_42447_; }
    public static Item getWoodenBucketItem(String id) { return WOODEN_BUCKET_ITEMS.containsKey(id) ? WOODEN_BUCKET_ITEMS.get(id).get() : null; }

    /**
     * Attaches both deferred registers to the mod bus so their entries are created when the
     * registry events fire.
     */
    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
        ITEMS.register(bus);
    }

    public static FishDefinition getDefinition(EntityType<?> type) {
        // The cache is filled only while it is empty. Entity types not yet present, and ids
        // without a definition, are skipped.
        if (TYPE_TO_DEF.isEmpty() && !REGISTERED_ENTITIES.isEmpty()) {
            REGISTERED_ENTITIES.forEach((id, regObj) -> {
                if (regObj.isPresent()) {
                    FishDefinition def = FishContent.DEFINITIONS.get(id);
                    if (def != null) {
                        TYPE_TO_DEF.put(regObj.get(), def);
                    }
                }
            });
        }
        // Returns null for entity types not registered by this manager or without a definition.
        return TYPE_TO_DEF.get(type);
    }

    // Helper per obtenir EntityType per nom
    public static EntityType<?> getEntityType(String id) {
        String path = id;
        // Keeps only the text after the last colon, so "bigfishmod:cod" becomes "cod" for the
        // local map lookup.
        if (id.contains(":")) {
            String[] parts = id.split(":");
            path = parts[parts.length - 1];
        }
        if (REGISTERED_ENTITIES.containsKey(path)) {
            RegistryObject<EntityType<UniversalFishEntity>> regObj = REGISTERED_ENTITIES.get(path);
            if (regObj.isPresent()) return regObj.get();
        }
        // If there is no local match, a bare id gets the "bigfishmod:" prefix and a namespaced id
        // is used as given, so types from the global entity registry can also be found.
        ResourceLocation rl = ResourceLocation.m_135820_(id.contains(":") ? id : "bigfishmod:" + id);
        if (rl != null && ForgeRegistries.ENTITY_TYPES.containsKey(rl)) {
            return ForgeRegistries.ENTITY_TYPES.getValue(rl);
        }
        return null;
    }
}
