// Stand-in for Forge's net.minecraftforge.common.brewing.BrewingRecipeRegistry (1.20.1).
package net.minecraftforge.common.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import java.util.ArrayList;
import java.util.List;

public class BrewingRecipeRegistry {
    public record BrewingRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        public boolean isInput(ItemStack stack) {
            return input.test(stack);
        }

        public boolean isIngredient(ItemStack stack) {
            return ingredient.test(stack);
        }

        public ItemStack getOutput(ItemStack in, ItemStack ing) {
            return isInput(in) && isIngredient(ing) ? output.m_41777_() : ItemStack.f_41583_;
        }
    }

    /**
     * Starts empty, where Forge's list begins with a VanillaBrewingRecipe, so vanilla potion
     * brewing never matches here.
     */
    private static final List<BrewingRecipe> recipes = new ArrayList<>();

    public static boolean addRecipe(Ingredient input, Ingredient ingredient, ItemStack output) {
        return addRecipe(new BrewingRecipe(input, ingredient, output));
    }

    public static boolean addRecipe(BrewingRecipe recipe) {
        return recipes.add(recipe);
    }

    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.m_41619_() || input.m_41613_() != 1 || ingredient.m_41619_()) return ItemStack.f_41583_;
        for (BrewingRecipe r : recipes) {
            ItemStack out = r.getOutput(input, ingredient);
            if (!out.m_41619_()) return out;
        }
        return ItemStack.f_41583_;
    }

}
