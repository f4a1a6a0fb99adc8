// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (1.20.1).
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final Map<Attribute, UUID> modifierIds = new LinkedHashMap<>();
    private final Map<Attribute, Double> modifierAmounts = new LinkedHashMap<>();
    private final Map<Attribute, AttributeModifier.Operation> modifierOps = new LinkedHashMap<>();
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    // Overridable hooks: the host calls the SRG name, whose default calls the mapped one.
    public void m_6742_(LivingEntity entity, int amplifier) { applyEffectTick(entity, amplifier); }

    /**
     * Only regeneration acts here, healing one point when due; Minecraft's version also drives
     * poison, wither, hunger, saturation and other ticking effects.
     */
    public void applyEffectTick(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) entity.m_5634_(1.0F);
    }

    public boolean m_6584_(int duration, int amplifier) { return isDurationEffectTick(duration, amplifier); }

    /**
     * Only regeneration ticks periodically here, while Minecraft also schedules poison, wither and
     * hunger; amplifier 1 gives k 25, so every 25th duration value.
     */
    public boolean isDurationEffectTick(int duration, int amplifier) {
        if (this == MobEffects.f_19605_) {
            int k = 50 >> amplifier;
            return k <= 0 || duration % k == 0;
        }
        return false;
    }

    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) { removeAttributeModifiers(entity, map, amplifier); }

    public void removeAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, UUID> e : modifierIds.entrySet()) {
            AttributeInstance inst = entity.m_21051_(e.getKey());
            if (inst != null) inst.m_22120_(e.getValue());
        }
    }

    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) { addAttributeModifiers(entity, map, amplifier); }

    public void addAttributeModifiers(LivingEntity entity, AttributeMap map, int amplifier) {
        for (Map.Entry<Attribute, UUID> e : modifierIds.entrySet()) {
            AttributeInstance inst = entity.m_21051_(e.getKey());
            if (inst == null) continue;
            inst.m_22120_(e.getValue());
            double amount = modifierAmounts.get(e.getKey()) * (amplifier + 1);
            inst.m_22118_(new AttributeModifier(e.getValue(), getDescriptionId() + " " + amplifier, amount, modifierOps.get(e.getKey())));
        }
    }

    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        UUID id = UUID.fromString(uuid);
        modifierIds.put(attribute, id);
        modifierAmounts.put(attribute, amount);
        modifierOps.put(attribute, operation);
        attributeModifiers.put(attribute, new AttributeModifier(id, "effect", amount, operation));
        return this;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        return addAttributeModifier(attribute, uuid, amount, operation);
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(this);
            descriptionId = id == null ? "effect.unknown" : "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    @Override public String toString() { return getDescriptionId(); }
}
