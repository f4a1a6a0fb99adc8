/*
 * Registers four brewing recipes. Each one turns a bottle holding the same base potion into a
 * different potion, depending on which of four mod items is added. Registration goes through
 * event.enqueueWork during common setup, so the registry calls run on the main thread after the
 * event handler returns. No recipe exists unless register is subscribed to the common setup event.
 */
package net.selrora.bigfishmod.item.custom;

import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

public class ModBrewingRecipes {
    public static void register(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // StrictNBTIngredient requires the input stack's NBT to match exactly. Only a bottle
            // carrying exactly this potion tag is accepted, not other potions of the same item.
            BrewingRecipeRegistry.addRecipe(
                    StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_)),
                    // 输入2：加入鱼油
                    Ingredient.m_43929_(ModItems.FISH_OIL.get()),
                    // 成品 = 对应的真实药水
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43603_)
            );

            // This uses the same strict input as the other three recipes; only the added
            // ingredient differs, and that ingredient selects the output.
            BrewingRecipeRegistry.addRecipe(
                    StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_)),
                    // 输入2：加入锋利鱼牙
                    Ingredient.m_43929_(ModItems.SHARP_FISH_TOOTH.get()),
                    // 成品 = 对应的真实药水
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43590_)
            );

            BrewingRecipeRegistry.addRecipe(
                    StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_)),
                    // 输入2：加入活性鱼鳔腺
                    Ingredient.m_43929_(ModItems.ACTIVE_SWIM_BLADDER_GLAND.get()),
                    // 成品 = 对应的真实药水
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43621_)
            );

            BrewingRecipeRegistry.addRecipe(
                    StrictNBTIngredient.of(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_)),
                    // 输入材料2：加入狮子鱼棘刺
                    Ingredient.m_43929_(ModItems.LIONFISH_SPINE.get()),
                    // 成品 = 对应的真实药水
                    PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43584_)
            );
        });
    }
}
