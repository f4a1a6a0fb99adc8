/*
 * Client-side lookup of shared GeckoLib models, keyed by fish-type string. registerModels fills a
 * static map with one model instance per type, and getModel and hasModel read from that map
 * afterward, so every lookup misses until registration has run. All entities of one type reuse the
 * same model instance rather than getting their own.
 */
package net.selrora.bigfishmod.api.factory;

import java.util.HashMap;
import java.util.Map;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.client.model.ArcherFishGeoModel;
import net.selrora.bigfishmod.entity.client.model.AtlanticBluefinTunaGeoModel;
import net.selrora.bigfishmod.entity.client.model.BelugaSturgeonGeoModel;
import net.selrora.bigfishmod.entity.client.model.GrassCarpGeoModel;
import net.selrora.bigfishmod.entity.client.model.GuppyGeoModel;
import net.selrora.bigfishmod.entity.client.model.HaddockGeoModel;
import net.selrora.bigfishmod.entity.client.model.LanternfishGeoModel;
import net.selrora.bigfishmod.entity.client.model.MekongGiantCatfishGeoModel;
import net.selrora.bigfishmod.entity.client.model.MinnowGeoModel;
import net.selrora.bigfishmod.entity.client.model.NilePerchGeoModel;
import net.selrora.bigfishmod.entity.client.model.NorthernPikeGeoModel;
import net.selrora.bigfishmod.entity.client.model.PiranhaGeoModel;
import net.selrora.bigfishmod.entity.client.model.PlecostomusGeoModel;
import net.selrora.bigfishmod.entity.client.model.SailfishGeoModel;
import net.selrora.bigfishmod.entity.client.model.SardineGeoModel;
import net.selrora.bigfishmod.entity.client.model.SiameseFightingFishGeoModel;
import net.selrora.bigfishmod.entity.client.model.TestFishGeoModel;
import net.selrora.bigfishmod.entity.client.model.TilapiaGeoModel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.model.GeoModel;

/**
 * 客户端专用 - 鱼类模型注册表
 *
 * <p>按鱼类类型存储共享的模型实例</p>
 */
@OnlyIn(Dist.CLIENT)
public class ClientModelRegistry {

    /**
     * This is a plain HashMap with no synchronization. Keys are exact, case-sensitive strings, and
     * unlike FishAttributePreset.getPreset, lookups here are not lowercased.
     */
    private static final Map<String, GeoModel<?>> MODELS = new HashMap<>();

    /**
     * 注册所有鱼类模型
     */
    public static void registerModels() {
        BigFishMod.LOGGER.info("开始注册鱼类模型...");

        // Each put replaces any earlier entry under the same key, so calling registerModels again
        // swaps in fresh instances instead of adding duplicates.
        MODELS.put("testfish", new TestFishGeoModel());
        MODELS.put("minnow", new MinnowGeoModel());
        MODELS.put("piranha", new PiranhaGeoModel());
        MODELS.put("sardine", new SardineGeoModel());
        MODELS.put("plecostomus", new PlecostomusGeoModel());
        MODELS.put("beluga_sturgeon", new BelugaSturgeonGeoModel());
        MODELS.put("nile_perch", new NilePerchGeoModel());
        MODELS.put("mekong_giant_catfish", new MekongGiantCatfishGeoModel());
        MODELS.put("tilapia", new TilapiaGeoModel());

        MODELS.put("guppy", new GuppyGeoModel());
        MODELS.put("sailfish", new SailfishGeoModel());
        MODELS.put("haddock", new HaddockGeoModel());
        MODELS.put("northern_pike", new NorthernPikeGeoModel());
        MODELS.put("siamese_fighting_fish", new SiameseFightingFishGeoModel());
        MODELS.put("lanternfish", new LanternfishGeoModel());
        MODELS.put("atlantic_bluefin_tuna", new AtlanticBluefinTunaGeoModel());
        MODELS.put("grass_carp", new GrassCarpGeoModel());
        MODELS.put("archer_fish", new ArcherFishGeoModel());

        // With the eighteen keys above this logs 18, and it still logs 18 on repeated calls.
        BigFishMod.LOGGER.info("已注册 {} 个鱼类模型", MODELS.size());
    }

    /**
     * 获取指定鱼类的模型
     *
     * @param fishType 鱼类类型
     * @return 模型实例,如果不存在则返回null
     */
    public static GeoModel<?> getModel(String fishType) {
        // A miss logs a warning and returns null, so callers must handle null. An unregistered key
        // such as "loach" ends up here.
        GeoModel<?> model = MODELS.get(fishType);
        if (model == null) {
            BigFishMod.LOGGER.warn("未找到鱼类模型: {}", fishType);
        }
        return model;
    }

    /**
     * 检查是否存在指定鱼类的模型
     *
     * @param fishType 鱼类类型
     * @return 是否存在
     */
    public static boolean hasModel(String fishType) {
        // Unlike getModel, this logs nothing, so checking here first avoids the warning for
        // expected misses.
        return MODELS.containsKey(fishType);
    }
}
