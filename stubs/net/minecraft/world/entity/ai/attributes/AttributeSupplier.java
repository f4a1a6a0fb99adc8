// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = new LinkedHashMap<>(instances);
    }

    private AttributeInstance get(Attribute a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i;
    }

    public double m_22245_(Attribute a) { return get(a).m_22135_(); }
    public double getValue(Attribute a) { return m_22245_(a); }
    public double m_22253_(Attribute a) { return get(a).m_22115_(); }
    public double getBaseValue(Attribute a) { return m_22253_(a); }
    public boolean m_22258_(Attribute a) { return instances.containsKey(a); }
    public boolean hasAttribute(Attribute a) { return m_22258_(a); }
    public Map<Attribute, AttributeInstance> instances() { return instances; }

    public AttributeInstance m_22250_(Attribute a) {
        AttributeInstance src = instances.get(a);
        if (src == null) return null;
        AttributeInstance i = new AttributeInstance(a);
        i.m_22102_(src);
        return i;
    }

    public static Builder m_22244_() { return new Builder(); }
    public static Builder builder() { return m_22244_(); }

    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier other) { builder.putAll(other.instances); }

        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }
        public Builder add(Attribute a) { return m_22266_(a); }
        public Builder m_22268_(Attribute a, double value) {
            AttributeInstance i = new AttributeInstance(a);
            i.m_22100_(value);
            builder.put(a, i);
            return this;
        }
        public Builder add(Attribute a, double value) { return m_22268_(a, value); }
        public boolean combine(Builder other) { builder.putAll(other.builder); return true; }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
        public AttributeSupplier build() { return m_22265_(); }
    }
}
