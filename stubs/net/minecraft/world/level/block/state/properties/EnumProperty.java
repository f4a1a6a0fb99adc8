// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.EnumProperty (1.20.1).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = List.copyOf(values);
    }

    @Override
    public Collection<T> m_6908_() { return values; }
    @Override
    public String m_6940_(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
