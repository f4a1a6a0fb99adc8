// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap (1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance m_22146_(Attribute a) {
        return attributes.computeIfAbsent(a, supplier::m_22250_);
    }
    /**
     * Gives the default for an unknown attribute; the game throws instead.
     */
    public double m_22181_(Attribute a) {
        AttributeInstance i = m_22146_(a);
        return i != null ? i.m_22135_() : a.m_22082_();
    }
}
