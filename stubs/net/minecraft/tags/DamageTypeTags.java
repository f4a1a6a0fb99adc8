// Stand-in for Minecraft's net.minecraft.tags.DamageTypeTags (1.20.1), with Forge's create(); vanilla members filled by id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /**
     * Only this one tag exists here; the game defines many more damage type tags.
     */
    public static final TagKey<DamageType> IS_PROJECTILE = bind("is_projectile").addIds("minecraft:arrow", "minecraft:trident", "minecraft:mob_projectile", "minecraft:unattributed_fireball", "minecraft:fireball", "minecraft:wither_skull", "minecraft:thrown");
    public static final TagKey<DamageType> f_268524_ = IS_PROJECTILE;

    private DamageTypeTags() { }

    private static TagKey<DamageType> bind(String name) { return TagKey.create(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", name)); }
}
