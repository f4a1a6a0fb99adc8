// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeModifier (1.20.1).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public UUID m_22209_() { return id; }
    public UUID getId() { return id; }
    public String getName() { return name; }
    public double m_22218_() { return amount; }
    public double getAmount() { return amount; }
    public Operation m_22217_() { return operation; }

    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", name);
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.ordinal());
        tag.m_128362_("UUID", id);
        return tag;
    }
    public CompoundTag save() { return m_22219_(); }

    public static AttributeModifier m_22212_(CompoundTag tag) {
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"), Operation.m_22236_(tag.m_128451_("Operation")));
    }
    public static AttributeModifier load(CompoundTag tag) { return m_22212_(tag); }

    @Override
    public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override
    public int hashCode() { return id.hashCode(); }
    @Override
    public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}"; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

        public static Operation m_22236_(int v) { return values()[v]; }
    }
}
