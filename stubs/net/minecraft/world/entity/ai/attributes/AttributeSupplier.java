// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = new LinkedHashMap<>(instances);
    }

    public AttributeInstance m_22250_(Attribute a) {
        AttributeInstance src = instances.get(a);
        if (src == null) return null;
        AttributeInstance i = new AttributeInstance(a);
        i.m_22102_(src);
        return i;
    }

    public static Builder m_22244_() { return new Builder(); }

    /**
     * Stays usable after building here; the game throws if attributes are added after build.
     */
    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();

        public Builder() {}

        public Builder m_22266_(Attribute a) { return m_22268_(a, a.m_22082_()); }
        public Builder m_22268_(Attribute a, double value) {
            AttributeInstance i = new AttributeInstance(a);
            i.m_22100_(value);
            builder.put(a, i);
            return this;
        }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(builder); }
    }
}
