// Stand-in for Minecraft's net.minecraft.data.tags.IntrinsicHolderTagsProvider (1.20.1).
package net.minecraft.data.tags;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

/**
 * Here the key extractor gives a ResourceLocation, where vanilla's gives a ResourceKey.
 */
public abstract class IntrinsicHolderTagsProvider<T> extends TagsProvider<T> {
    private final Function<T, ResourceLocation> keyExtractor;

    protected IntrinsicHolderTagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider,
                                          Function<T, ResourceLocation> keyExtractor, String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, registryKey, lookupProvider, modId, existingFileHelper);
        this.keyExtractor = keyExtractor;
    }

    @Override
    protected IntrinsicTagAppender<T> m_206424_(TagKey<T> tag) {
        return new IntrinsicTagAppender<>(getOrCreateRawBuilder(tag), modId, keyExtractor);
    }

    public static class IntrinsicTagAppender<T> extends TagsProvider.TagAppender<T> {
        private final Function<T, ResourceLocation> keyExtractor;

        IntrinsicTagAppender(List<JsonElement> entries, String modId, Function<T, ResourceLocation> keyExtractor) {
            super(entries, modId);
            this.keyExtractor = keyExtractor;
        }

        public IntrinsicTagAppender<T> add(T value) {
            ResourceLocation id = keyExtractor.apply(value);
            if (id == null) throw new IllegalArgumentException("Unregistered tag element: " + value);
            addId(id, false, true);
            return this;
        }

        public IntrinsicTagAppender<T> m_255245_(T value) {
            return add(value);
        }

        @Override
        public IntrinsicTagAppender<T> addTag(TagKey<T> tag) {
            super.addTag(tag);
            return this;
        }

        @Override
        public IntrinsicTagAppender<T> m_206428_(TagKey<T> tag) {
            return addTag(tag);
        }

        @Override
        public IntrinsicTagAppender<T> addOptionalTag(ResourceLocation id) {
            super.addOptionalTag(id);
            return this;
        }

        @Override
        public IntrinsicTagAppender<T> m_176841_(ResourceLocation id) {
            return addOptionalTag(id);
        }
    }
}
