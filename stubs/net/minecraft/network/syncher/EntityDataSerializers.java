// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (1.20.1).
package net.minecraft.network.syncher;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public class EntityDataSerializers {
    /**
     * Only FLOAT is defined, unlike Minecraft's full set.
     */
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.simple((b, v) -> b.writeFloat(v), FriendlyByteBuf::readFloat);

    public static final EntityDataSerializer<Float> f_135029_ = FLOAT;
}
