// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient (1.20.1): item-based matching like vanilla.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import javax.annotation.Nullable;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class Ingredient implements Predicate<ItemStack> {
    private final Supplier<ItemStack[]> values;
    private ItemStack[] itemStacks;

    protected Ingredient(Supplier<ItemStack[]> values) { this.values = values; }

    public ItemStack[] getItems() {
        if (itemStacks == null) itemStacks = values.get();
        return itemStacks;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.m_41619_();
        for (ItemStack s : getItems()) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }

    public boolean isEmpty() { return getItems().length == 0; }

    /**
     * Vanilla filters out empty stacks here, so an air-only ingredient counts as empty. This stub
     * keeps every stack passed in.
     */
    public static Ingredient of(ItemLike... items) {
        ItemStack[] stacks = Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new);
        return new Ingredient(() -> stacks);
    }

    public static Ingredient m_43929_(ItemLike... items) { return of(items); }
}
