package net.selrora.bigfishmod.effect.registration;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class VoidsGiftEffect extends MobEffect {

    /** Unique identifier for the Luck attribute modifier. */
    private static final UUID LUCK_MODIFIER_UUID = UUID.fromString("a1b2c3d4-e5f6-a7b8-c9d0-e1f2a3b4c5d6");

    /**
     * Constructs the Void's Gift effect and registers its attribute modifiers.
     *
     * @param pCategory The category of the effect.
     * @param pColor    The HEX color code for the effect's UI and particles.
     */
    public VoidsGiftEffect(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);

        // Adds a flat +2 luck while the effect is active; the amplifier scales it through the base
        // MobEffect logic.
        this.m_19472_(
                Attributes.f_22286_,
                LUCK_MODIFIER_UUID.toString(),
                2.0,
                AttributeModifier.Operation.ADDITION
        );
    }
}
