// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent (1.20.1): suppliers kept in a static map.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

import java.util.HashMap;
import java.util.Map;

public class EntityAttributeCreationEvent extends Event {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        // A duplicate replaces the earlier supplier and prints a warning. Forge throws instead.
        if (SUPPLIERS.put(entity, map) != null) System.err.println("Duplicate attribute registration for " + entity);
    }

    // Stand-in: the attribute supplier registered for a type (null when none); LivingEntity reads it.
    public static AttributeSupplier get(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
