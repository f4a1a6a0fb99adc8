// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties (1.20.1, with Forge's supplier effects).
package net.minecraft.world.food;

import com.mojang.datafixers.util.Pair;
import net.minecraft.world.effect.MobEffectInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat;
    private final boolean canAlwaysEat;
    private final boolean fastFood;
    private final List<Pair<Supplier<MobEffectInstance>, Float>> effects;

    FoodProperties(Builder b) {
        this.nutrition = b.nutrition;
        this.saturationModifier = b.saturationModifier;
        this.isMeat = b.isMeat;
        this.canAlwaysEat = b.canAlwaysEat;
        this.fastFood = b.fastFood;
        this.effects = List.copyOf(b.effects);
    }

    public int getNutrition() { return nutrition; }
    public float getSaturationModifier() { return saturationModifier; }
    public boolean canAlwaysEat() { return canAlwaysEat; }
    public boolean isFastFood() { return fastFood; }

    public List<Pair<MobEffectInstance, Float>> getEffects() {
        List<Pair<MobEffectInstance, Float>> out = new ArrayList<>();
        for (Pair<Supplier<MobEffectInstance>, Float> p : effects) out.add(Pair.of(p.getFirst() == null ? null : p.getFirst().get(), p.getSecond()));
        return out;
    }

    public int m_38744_() { return getNutrition(); }
    public float m_38745_() { return getSaturationModifier(); }
    public boolean m_38747_() { return canAlwaysEat(); }
    public boolean m_38748_() { return isFastFood(); }
    public List<Pair<MobEffectInstance, Float>> m_38749_() { return getEffects(); }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat;
        private boolean canAlwaysEat;
        private boolean fastFood;
        private final List<Pair<Supplier<MobEffectInstance>, Float>> effects = new ArrayList<>();

        public Builder nutrition(int n) { this.nutrition = n; return this; }
        public Builder saturationMod(float s) { this.saturationModifier = s; return this; }
        public Builder meat() { this.isMeat = true; return this; }
        public Builder alwaysEat() { this.canAlwaysEat = true; return this; }
        public Builder fast() { this.fastFood = true; return this; }
        /**
         * Only the supplier form exists here; the real builder also takes a MobEffectInstance
         * directly.
         */
        public Builder effect(Supplier<MobEffectInstance> effect, float chance) { effects.add(Pair.of(effect, chance)); return this; }
        public FoodProperties build() { return new FoodProperties(this); }

        public Builder m_38760_(int n) { return nutrition(n); }
        public Builder m_38758_(float s) { return saturationMod(s); }
        public Builder m_38757_() { return meat(); }
        public Builder m_38765_() { return alwaysEat(); }
        public Builder m_38766_() { return fast(); }
        public FoodProperties m_38767_() { return build(); }
    }
}
