// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.parameters.LootContextParamSet (1.20.1).
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSet {
    private final String name;
    private final Set<LootContextParam<?>> required;
    private final Set<LootContextParam<?>> optional;

    public LootContextParamSet(String name, Set<LootContextParam<?>> required, Set<LootContextParam<?>> optional) {
        this.name = name;
        this.required = required;
        this.optional = optional;
    }

    public String getName() {
        return name;
    }

    public Set<LootContextParam<?>> getRequired() {
        return required;
    }

    public boolean isAllowed(LootContextParam<?> param) {
        return required.contains(param) || optional.contains(param);
    }

    @Override
    public String toString() {
        return "LootContextParamSet[" + name + "]";
    }
}
