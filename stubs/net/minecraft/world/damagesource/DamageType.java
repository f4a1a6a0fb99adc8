// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType (1.20.1).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's record holds scaling and effects, no id.
 */
public record DamageType(String msgId, float exhaustion, ResourceLocation id) {
    public DamageType(String msgId, float exhaustion) {
        this(msgId, exhaustion, new ResourceLocation("minecraft", msgId));
    }

}
