/*
 * Registers the mod's projectile and rain cloud entity types in a deferred entity-type register
 * under the bigfishmod namespace. It also answers which registered fish entity types carry a given
 * diet tag. Each query walks FishManager's registered fish and looks up the FishDefinition stored
 * under the same id in FishContent. It collects the entity types whose category tags include the
 * requested tag, and the three public getters each just fix that tag. Because the queries call get
 * on registry objects, they need registration to have completed first.
 */
package net.selrora.bigfishmod.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selrora.bigfishmod.entity.custom.RainCloudEntity;
import net.selrora.bigfishmod.entity.custom.ThrownFeed;
import net.selrora.bigfishmod.entity.custom.ThrownRoe;
import net.selrora.bigfishmod.entity.custom.ThrownWaterDrop;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    /**
     * Every RegistryObject below stays empty until this register is attached to the mod event bus
     * and the registry event fires; the suppliers build nothing before then.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "bigfishmod");

    // === 场地设施与投掷物 ===
    public static final RegistryObject<EntityType<ThrownFeed>> THROWN_FEED = ENTITIES.register("thrown_feed",
            () -> EntityType.Builder.<ThrownFeed>m_20704_(ThrownFeed::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20712_("thrown_feed"));

    public static final RegistryObject<EntityType<ThrownWaterDrop>> THROWN_WATER_DROP = ENTITIES.register("thrown_water_drop",
            () -> EntityType.Builder.<ThrownWaterDrop>m_20704_(ThrownWaterDrop::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("thrown_water_drop"));

    public static final RegistryObject<EntityType<ThrownRoe>> THROWN_ROE = ENTITIES.register("thrown_roe",
            () -> EntityType.Builder.<ThrownRoe>m_20704_(ThrownRoe::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(10)
                    .m_20712_("thrown_roe"));

    /**
     * Same builder chain as the projectiles, but with both size arguments zero and larger values
     * in the two integer settings; in every entry the id string passed last matches the register
     * name.
     */
    public static final RegistryObject<EntityType<RainCloudEntity>> RAIN_CLOUD = ENTITIES.register("rain_cloud",
            () -> EntityType.Builder.<RainCloudEntity>m_20704_(RainCloudEntity::new, MobCategory.MISC)
                    .m_20699_(0.0f, 0.0f)
                    .m_20702_(8)
                    .m_20717_(20)
                    .m_20712_("rain_cloud"));

    /**
     * 通用查询：根据分类标签获取鱼类实体列表
     * @param categoryTag 分类标签（如 "carnivore", "herbivore"）
     */
    private static List<EntityType<?>> getFishByCategory(String categoryTag) {
        // A new list is built on every call, and its order follows the iteration order of
        // FishManager.REGISTERED_ENTITIES. A fish whose tags hold several categories lands in each
        // matching list, so tags {carnivore, omnivore} put it in both the getCarnivore and
        // getOmnivore results.
        List<EntityType<?>> result = new ArrayList<>();

        // 遍历 FishManager 注册的实体
        for (Map.Entry<String, RegistryObject<EntityType<UniversalFishEntity>>> entry : FishManager.REGISTERED_ENTITIES.entrySet()) {
            String fishId = entry.getKey();
            RegistryObject<EntityType<UniversalFishEntity>> entityObj = entry.getValue();

            // 从 FishDefinition 获取分类标签
            FishDefinition def = FishContent.DEFINITIONS.get(fishId);
            // Fish with no definition under their id, or with null tags, are skipped instead of
            // failing, so an id registered without a definition never matches any category.
            if (def != null && def.categoryTags() != null && def.categoryTags().contains(categoryTag)) {
                // get() resolves the registered type, which Forge only allows once the registry
                // has been filled.
                result.add(entityObj.get());
            }
        }

        // An empty list means no registered fish carries the tag.
        return result;
    }

    /** 获取所有肉食鱼类 */
    public static List<EntityType<?>> getCarnivore() {
        return getFishByCategory("carnivore");
    }

    /** 获取所有素食鱼类 */
    public static List<EntityType<?>> getHerbivore() {
        return getFishByCategory("herbivore");
    }

    /** 获取所有杂食鱼类 */
    public static List<EntityType<?>> getOmnivore() {
        return getFishByCategory("omnivore");
    }
}
