// Stand-in for Minecraft's net.minecraft.tags.ItemTags (1.20.1), with Forge's create(); vanilla members filled by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /**
     * Only this one tag exists here; the game defines many more item tags.
     */
    public static final TagKey<Item> FISHES = bind("fishes").addIds("minecraft:cod", "minecraft:cooked_cod", "minecraft:salmon", "minecraft:cooked_salmon", "minecraft:pufferfish", "minecraft:tropical_fish");
    public static final TagKey<Item> f_13156_ = FISHES;

    private ItemTags() { }

    private static TagKey<Item> bind(String name) { return TagKey.create(Registries.ITEM, new ResourceLocation("minecraft", name)); }
}
