// Stand-in for Minecraft's net.minecraft.world.food.FoodData (1.20.1).
package net.minecraft.world.food;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;

    public void eat(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    public void eat(Item item, ItemStack stack, LivingEntity entity) {
        FoodProperties food = item.getFoodProperties(stack, entity);
        if (food != null) eat(food.m_38744_(), food.m_38745_());
    }

    // Exhaustion only (no natural regeneration); tick(Player) adds regeneration.
    public void tick() {
        // Spends every full 4 exhaustion in one call, while Minecraft's tick spends at most 4 per
        // tick and never lowers food on Peaceful.
        while (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
    }

    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
    public int getFoodLevel() { return foodLevel; }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public boolean needsFood() { return foodLevel < 20; }
    public void setFoodLevel(int level) { foodLevel = level; }

    public void m_38703_(float amount) { addExhaustion(amount); }
    public int m_38702_() { return getFoodLevel(); }
    public boolean m_38721_() { return needsFood(); }
    public void m_38705_(int level) { setFoodLevel(level); }
}
