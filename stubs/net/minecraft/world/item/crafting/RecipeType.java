// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType (1.20.1): only the type tokens.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    static <T> RecipeType<T> simple(String id) {
        return new RecipeType<>() {
            @Override public String toString() { return id; }
        };
    }
}
