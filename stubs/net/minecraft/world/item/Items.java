// Stand-in for Minecraft's net.minecraft.world.item.Items (1.20.1): only the vanilla items the mod and its data name, plus air.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new AirItem(p()));
    /**
     * Chest, pumpkin, potion, ender_pearl, spyglass, name_tag, written_book and the music disc,
     * among others, are plain Item objects here, while Minecraft gives them their own item
     * classes, so none of those classes' behaviour is present.
     */
    public static final Item f_41867_ = register("seagrass", item(p()));
    public static final Item f_41868_ = register("sea_pickle", item(p()));
    public static final Item f_41910_ = register("kelp", item(p()));
    public static final Item f_41952_ = register("brown_mushroom", item(p()));
    public static final Item f_41953_ = register("red_mushroom", item(p()));
    public static final Item f_42009_ = register("chest", item(p()));
    public static final Item f_42046_ = register("pumpkin", item(p()));
    public static final Item f_42399_ = register("bowl", item(p()));
    public static final Item f_42405_ = register("wheat", item(p()));
    public static final Item f_42406_ = register("bread", item(p().m_41489_(food(5, 0.6F))));
    public static final Item f_42410_ = register("apple", item(p().m_41489_(food(4, 0.3F))));
    public static final Item f_42415_ = register("diamond", item(p()));
    public static final Item f_42416_ = register("iron_ingot", item(p()));
    public static final Item f_42417_ = register("gold_ingot", item(p()));
    public static final Item f_42446_ = register("bucket", item(p().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new BucketItem(() -> Fluids.f_76193_, p().m_41495_(f_42446_).m_41487_(1)));
    public static final Item f_42485_ = register("porkchop", item(p().m_41489_(food(3, 0.3F, true))));
    public static final Item f_42516_ = register("paper", item(p()));
    public static final Item f_42523_ = register("fishing_rod", new FishingRodItem(p().m_41503_(64)));
    public static final Item f_42526_ = register("cod", item(p().m_41489_(food(2, 0.1F))));
    public static final Item f_42527_ = register("salmon", item(p().m_41489_(food(2, 0.1F))));
    public static final Item f_42528_ = register("tropical_fish", item(p().m_41489_(food(1, 0.1F))));
    public static final Item f_42529_ = register("pufferfish", item(p().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.1F).effect(() -> new MobEffectInstance(MobEffects.f_19614_, 1200, 1), 1.0F).effect(() -> new MobEffectInstance(MobEffects.f_19612_, 300, 2), 1.0F).effect(() -> new MobEffectInstance(MobEffects.f_19604_, 300, 0), 1.0F).m_38767_())));
    public static final Item f_42530_ = register("cooked_cod", item(p().m_41489_(food(5, 0.6F))));
    public static final Item f_42531_ = register("cooked_salmon", item(p().m_41489_(food(6, 0.8F))));
    public static final Item f_42532_ = register("ink_sac", item(p()));
    public static final Item f_151056_ = register("glow_ink_sac", item(p()));
    public static final Item f_42534_ = register("cocoa_beans", item(p()));
    public static final Item f_42573_ = register("filled_map", new MapItem(p()));
    public static final Item f_42575_ = register("melon_slice", item(p().m_41489_(food(2, 0.3F))));
    public static final Item f_42576_ = register("dried_kelp", item(p().m_41489_(new FoodProperties.Builder().m_38760_(1).m_38758_(0.3F).m_38766_().m_38767_())));
    public static final Item f_42579_ = register("beef", item(p().m_41489_(food(3, 0.3F, true))));
    public static final Item f_42581_ = register("chicken", item(p().m_41489_(new FoodProperties.Builder().m_38760_(2).m_38758_(0.3F).m_38757_().effect(() -> new MobEffectInstance(MobEffects.f_19612_, 600, 0), 0.3F).m_38767_())));
    public static final Item f_42584_ = register("ender_pearl", item(p().m_41487_(16)));
    public static final Item f_42587_ = register("gold_nugget", item(p()));
    public static final Item f_42589_ = register("potion", item(p().m_41487_(1)));
    public static final Item f_42612_ = register("experience_bottle", item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42615_ = register("written_book", item(p().m_41487_(16)));
    public static final Item f_42616_ = register("emerald", item(p()));
    public static final Item f_42619_ = register("carrot", item(p().m_41489_(food(3, 0.6F))));
    public static final Item f_42620_ = register("potato", item(p().m_41489_(food(1, 0.3F))));
    public static final Item f_42656_ = register("name_tag", item(p()));
    public static final Item f_42658_ = register("mutton", item(p().m_41489_(food(2, 0.3F, true))));
    public static final Item f_42690_ = register("enchanted_book", new EnchantedBookItem(p().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42695_ = register("prismarine_shard", item(p()));
    public static final Item f_42696_ = register("prismarine_crystals", item(p()));
    public static final Item f_42697_ = register("rabbit", item(p().m_41489_(food(3, 0.3F, true))));
    public static final Item f_42715_ = register("nautilus_shell", item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42716_ = register("heart_of_the_sea", item(p().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42732_ = register("beetroot", item(p().m_41489_(food(1, 0.6F))));
    public static final Item f_42780_ = register("sweet_berries", item(p().m_41489_(food(2, 0.1F))));
    public static final Item f_42499_ = register("bone_meal", new BoneMealItem(p()));
    public static final Item f_151049_ = register("amethyst_shard", item(p()));
    public static final Item f_151059_ = register("spyglass", item(p().m_41487_(1)));
    public static final Item f_186363_ = register("music_disc_otherside", item(p().m_41487_(1).m_41497_(Rarity.RARE)));
    public static final Item AIR = f_41852_;

    static {
        // Vanilla effects, potions and enchantments are registered with the items, so id lookups find them.
        Object[] vanilla = {MobEffects.f_19605_, net.minecraft.world.item.alchemy.Potions.f_43598_, net.minecraft.world.item.enchantment.Enchantments.FISHING_LUCK};
    }

    private static Item.Properties p() { return new Item.Properties(); }

    private static Item item(Item.Properties properties) { return new Item(properties); }

    private static FoodProperties food(int nutrition, float saturation) { return food(nutrition, saturation, false); }

    private static FoodProperties food(int nutrition, float saturation, boolean meat) {
        FoodProperties.Builder b = new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation);
        return (meat ? b.m_38757_() : b).m_38767_();
    }

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), item);
        return item;
    }

    static class AirItem extends Item {
        AirItem(Item.Properties properties) { super(properties); }
    }
}
