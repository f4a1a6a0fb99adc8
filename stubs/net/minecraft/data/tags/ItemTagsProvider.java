// Stand-in for Minecraft's net.minecraft.data.tags.ItemTagsProvider (1.20.1, with Forge's mod id constructor).
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Unlike vanilla, this stub only stores blockTags and has no copy method that copies block tags
 * into item tags.
 */
public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    protected final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
                            CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, ForgeRegistries.Keys.ITEMS, lookupProvider, item -> ForgeRegistries.ITEMS.getKey(item), modId, existingFileHelper);
        this.blockTags = blockTags;
    }
}
