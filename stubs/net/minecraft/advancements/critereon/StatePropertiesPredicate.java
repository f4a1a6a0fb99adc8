// Stand-in for Minecraft's net.minecraft.advancements.critereon.StatePropertiesPredicate (1.20.1): exact property values by name.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds only exact values by property name and serializes them as a flat JSON object; the game's
 * class also holds ranged matchers and can test block states, which this stub cannot.
 */
public class StatePropertiesPredicate {
    private final Map<String, String> values;

    private StatePropertiesPredicate(Map<String, String> values) { this.values = values; }

    public JsonElement serializeToJson() {
        JsonObject o = new JsonObject();
        values.forEach(o::addProperty);
        return o;
    }

    public JsonElement m_67666_() { return serializeToJson(); }

    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        private Builder() { }

        public static Builder properties() { return new Builder(); }
        public static Builder m_67693_() { return properties(); }

        public Builder hasProperty(Property<?> property, String value) { values.put(property.getName(), value); return this; }
        public Builder hasProperty(Property<Integer> property, int value) { return hasProperty((Property<?>) property, Integer.toString(value)); }
        public Builder m_67694_(Property<Integer> property, int value) { return hasProperty(property, value); }

        public StatePropertiesPredicate build() { return new StatePropertiesPredicate(new LinkedHashMap<>(values)); }
        public StatePropertiesPredicate m_67706_() { return build(); }
    }
}
