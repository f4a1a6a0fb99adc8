// Stand-in for Forge's net.minecraftforge.common.crafting.StrictNBTIngredient (1.20.1): matches one item with exactly its tag.
package net.minecraftforge.common.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import javax.annotation.Nullable;

public class StrictNBTIngredient extends Ingredient {
    private final ItemStack stack;

    protected StrictNBTIngredient(ItemStack stack) {
        super(() -> new ItemStack[]{stack});
        this.stack = stack;
    }

    public static StrictNBTIngredient of(ItemStack stack) { return new StrictNBTIngredient(stack); }

    @Override
    public boolean test(@Nullable ItemStack input) {
        return input != null && ItemStack.m_150942_(stack, input);
    }
}
