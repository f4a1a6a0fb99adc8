// Stand-in for Minecraft's net.minecraft.tags.EntityTypeTags (1.20.1), with Forge's create(); vanilla members filled by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    /**
     * Only this one tag exists here; the game defines many more entity type tags.
     */
    public static final TagKey<EntityType<?>> AXOLOTL_HUNT_TARGETS = bind("axolotl_hunt_targets").addIds("minecraft:tropical_fish", "minecraft:pufferfish", "minecraft:salmon", "minecraft:cod", "minecraft:squid", "minecraft:glow_squid", "minecraft:tadpole");
    public static final TagKey<EntityType<?>> f_144293_ = AXOLOTL_HUNT_TARGETS;

    private EntityTypeTags() { }

    private static TagKey<EntityType<?>> bind(String name) { return TagKey.create(Registries.ENTITY_TYPE, new ResourceLocation("minecraft", name)); }
}
