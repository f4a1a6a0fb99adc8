// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (1.20.1): per-entity data slots; a change calls the entity's m_7350_.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> items = new HashMap<>();
    private boolean isDirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /**
     * Places no upper bound on ids; Minecraft's defineId throws once an id passes 254.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(owner)) {
            id = ID_POOL.get(owner) + 1;
        } else {
            int max = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_POOL.containsKey(c)) { max = ID_POOL.get(c) + 1; break; }
            }
            id = max;
        }
        ID_POOL.put(owner, id);
        return serializer.createAccessor(id);
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<?> owner, EntityDataSerializer<T> serializer) { return defineId(owner, serializer); }

    public <T> void define(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId() + "!");
        items.put(key.getId(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        if (!items.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data id " + key.getId() + " for entity " + entity);
        return (T) items.get(key.getId());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) { set(key, value, false); }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        Object old = get(key);
        if (force || !java.util.Objects.equals(old, value)) {
            items.put(key.getId(), value);
            // Only this whole-object flag is set; Minecraft also marks the individual slot dirty
            // so that only changed values are sent.
            isDirty = true;
            if (entity != null) entity.m_7350_(key);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { define(key, value); }
    public <T> T m_135370_(EntityDataAccessor<T> key) { return get(key); }
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { set(key, value); }
}
