// Stand-in for Minecraft's net.minecraft.world.item.crafting.RecipeType (1.20.1): only the type tokens.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<Object> CRAFTING = simple("crafting");
    RecipeType<Object> SMELTING = simple("smelting");
    RecipeType<Object> BLASTING = simple("blasting");
    RecipeType<Object> SMOKING = simple("smoking");
    RecipeType<Object> CAMPFIRE_COOKING = simple("campfire_cooking");

    static <T> RecipeType<T> simple(String id) {
        return new RecipeType<>() {
            @Override public String toString() { return id; }
        };
    }
}
