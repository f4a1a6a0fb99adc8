// Stand-in for Minecraft's net.minecraft.world.level.block.state.StateDefinition (1.20.1).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    protected StateDefinition(Function<O, S> defaultGetter, O owner, Factory<O, S> factory, Map<String, Property<?>> props) {
        this.owner = owner;
        this.propertiesByName = new LinkedHashMap<>(props);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : props.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S s = factory.create(owner, c);
            table.put(new HashMap<>(c), s);
            list.add(s);
        }
        for (S s : list) s.table = table;
        this.states = List.copyOf(list);
    }

    public List<S> m_61056_() { return states; }
    public S m_61090_() { return states.get(0); }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                // The game rejects any repeated name, even the same property added twice. It also
                // checks names and that each property has at least two values. This stub only
                // throws when a different property takes a name already in use.
                if (properties.containsKey(p.m_61708_()) && properties.get(p.m_61708_()) != p) {
                    throw new IllegalArgumentException("Duplicate property name " + p.m_61708_() + " for " + owner);
                }
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Function<O, S> defaultGetter, Factory<O, S> factory) {
            return new StateDefinition<>(defaultGetter, owner, factory, properties);
        }
    }
}
