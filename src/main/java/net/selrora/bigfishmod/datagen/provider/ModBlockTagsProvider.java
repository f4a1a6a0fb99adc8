/*
 * Supplies block tag data under the bigfishmod namespace: the overridden method, run by the Forge
 * data generator, places the graphite blocks, fish stand and fish box into three vanilla block
 * tags. The graphite ores go into two tags at once, so they carry both groups' rules.
 */
package net.selrora.bigfishmod.datagen.provider;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.block.ModBlocks;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModBlockTagsProvider extends BlockTagsProvider {
    /**
     * The helper may be null and is passed through unchanged; the fixed "bigfishmod" id sets the
     * namespace of the generated tag files.
     */
    public ModBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, "bigfishmod", existingFileHelper);
    }

    /**
     * Each chain starts from one vanilla tag and appends blocks; the graphite block and fish stand
     * are absent from the second group.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider pProvider) {
        // mineable with pickaxe
        this.m_206424_(BlockTags.f_144282_)
                .m_255245_(ModBlocks.GRAPHITE_BLOCK.get())
                .m_255245_(ModBlocks.GRAPHITE_ORE.get()).m_255245_(ModBlocks.DEEPSLATE_GRAPHITE_ORE.get())
                .m_255245_(ModBlocks.FISH_STAND.get())
        ;

        // needs iron tool
        this.m_206424_(BlockTags.f_144285_)
                .m_255245_(ModBlocks.GRAPHITE_ORE.get()).m_255245_(ModBlocks.DEEPSLATE_GRAPHITE_ORE.get())
        ;

        // mineable with axe
        this.m_206424_(BlockTags.f_144280_).m_255245_(ModBlocks.FISH_BOX.get());
    }
}
