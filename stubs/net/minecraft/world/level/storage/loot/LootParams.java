// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootParams (1.20.1).
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public boolean hasParam(LootContextParam<?> param) {
        return params.containsKey(param);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getParamOrNull(LootContextParam<T> param) {
        return (T) params.get(param);
    }

    public float getLuck() {
        return luck;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> param, T value) {
            params.put(param, value);
            return this;
        }

        public <T> Builder m_287286_(LootContextParam<T> param, T value) {
            return withParameter(param, value);
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> param, @Nullable T value) {
            if (value == null) params.remove(param);
            else params.put(param, value);
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        public LootParams create(LootContextParamSet set) {
            for (LootContextParam<?> p : params.keySet()) {
                // Stops at the first parameter outside the set and names only it, whereas
                // Minecraft checks the whole set and reports every disallowed parameter at once;
                // the required check below differs the same way.
                if (!set.isAllowed(p)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + p);
            }
            for (LootContextParam<?> p : set.getRequired()) {
                if (!params.containsKey(p)) throw new IllegalArgumentException("Missing required parameters: " + p);
            }
            return new LootParams(level, new HashMap<>(params), luck);
        }

        public LootParams m_287235_(LootContextParamSet set) {
            return create(set);
        }
    }
}
