// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootContext (1.20.1, with Forge's queried table id).
package net.minecraft.world.level.storage.loot;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random, @Nullable ResourceLocation queriedLootTableId) {
        this.params = params;
        this.random = random;
        this.queriedLootTableId = queriedLootTableId;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RandomSource m_230907_() {
        return random;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.hasParam(param);
    }

    @Nullable
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return params.getParamOrNull(param);
    }

    public float getLuck() {
        return params.getLuck();
    }

    @Nullable
    public ResourceLocation getQueriedLootTableId() {
        return queriedLootTableId;
    }

    public void setQueriedLootTableId(@Nullable ResourceLocation id) {
        if (this.queriedLootTableId == null) this.queriedLootTableId = id;
    }

    public static class Builder {
        private final LootParams params;
        private RandomSource random;

        public Builder(LootParams params) {
            this.params = params;
        }

        public Builder withOptionalRandomSeed(long seed) {
            if (seed != 0L) this.random = RandomSource.m_216335_(seed);
            return this;
        }

        public LootContext create(@Nullable ResourceLocation randomSequence) {
            RandomSource r = random;
            // The randomSequence argument is ignored: without a seed, the level's own random is
            // used, or a new one when there is no level, unlike Minecraft, which draws from the
            // level's named random sequence when one is given.
            if (r == null) {
                ServerLevel level = params.getLevel();
                r = level != null ? level.f_46441_ : RandomSource.m_216327_();
            }
            return new LootContext(params, r, null);
        }

    }
}
