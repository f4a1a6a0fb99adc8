// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (1.20.1).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;
    /**
     * Kept without a getter; Minecraft's accessor exposes its serializer.
     */
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() { return id; }
    @Override public boolean equals(Object o) { return o instanceof EntityDataAccessor<?> a && a.id == id; }
    @Override public int hashCode() { return id; }
    @Override public String toString() { return "<entity data: " + id + ">"; }
}
