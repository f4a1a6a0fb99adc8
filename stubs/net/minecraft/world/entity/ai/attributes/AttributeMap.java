// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap (1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance m_22146_(Attribute a) {
        return attributes.computeIfAbsent(a, supplier::m_22250_);
    }
    public AttributeInstance getInstance(Attribute a) { return m_22146_(a); }
    public boolean m_22171_(Attribute a) { return attributes.get(a) != null || supplier.m_22258_(a); }
    public boolean hasAttribute(Attribute a) { return m_22171_(a); }
    public boolean m_22154_(Attribute a, UUID id) {
        AttributeInstance i = m_22146_(a);
        return i != null && i.m_22111_(id) != null;
    }
    public boolean hasModifier(Attribute a, UUID id) { return m_22154_(a, id); }
    public double m_22181_(Attribute a) {
        AttributeInstance i = m_22146_(a);
        return i != null ? i.m_22135_() : a.m_22082_();
    }
    public double getValue(Attribute a) { return m_22181_(a); }
    public double m_22185_(Attribute a) {
        AttributeInstance i = m_22146_(a);
        return i != null ? i.m_22115_() : a.m_22082_();
    }
    public double getBaseValue(Attribute a) { return m_22185_(a); }
}
