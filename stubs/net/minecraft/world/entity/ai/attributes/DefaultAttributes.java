// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes (1.20.1): reads what EntityAttributeCreationEvent collected.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

public class DefaultAttributes {
    /**
     * Never filled here, so only the player and event-registered types resolve; the game lists
     * every vanilla type.
     */
    private static final Map<EntityType<?>, AttributeSupplier> VANILLA = new HashMap<>();

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = EntityAttributeCreationEvent.get(type);
        if (s == null) s = VANILLA.get(type);
        if (s == null && type == EntityType.f_20532_) s = Player.m_36340_().m_22265_();
        return s;
    }

}
