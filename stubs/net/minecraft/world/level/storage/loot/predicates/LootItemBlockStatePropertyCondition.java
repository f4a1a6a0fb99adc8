// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition (1.20.1).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;

import net.minecraft.advancements.critereon.StatePropertiesPredicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class LootItemBlockStatePropertyCondition {
    public static Builder hasBlockStateProperties(Block block) {
        return new Builder(block);
    }

    public static Builder m_81769_(Block block) {
        return hasBlockStateProperties(block);
    }

    public static class Builder implements LootItemCondition.Builder {
        private final Block block;
        private StatePropertiesPredicate properties;

        public Builder(Block block) {
            this.block = block;
        }

        public Builder setProperties(StatePropertiesPredicate.Builder builder) {
            this.properties = builder.m_67706_();
            return this;
        }

        public Builder m_81784_(StatePropertiesPredicate.Builder builder) {
            return setProperties(builder);
        }

        @Override
        public LootItemCondition build() {
            JsonObject json = new JsonObject();
            json.addProperty("condition", "minecraft:block_state_property");
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            json.addProperty("block", String.valueOf(id));
            if (properties != null) json.add("properties", properties.m_67666_());
            return LootItemCondition.fromJson(json);
        }
    }
}
