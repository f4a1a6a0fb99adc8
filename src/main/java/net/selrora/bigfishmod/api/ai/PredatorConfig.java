/*
 * Decides whether a predator fish may hunt an entity, first by class and then, when the prey is
 * also a custom fish, by the prey's level range and the two fishes' levels.
 */
package net.selrora.bigfishmod.api.ai;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.world.entity.LivingEntity;

public class PredatorConfig {
    private final Class<? extends LivingEntity> preyClass;
    private final int minPreyLevel;
    private final int maxPreyLevel;

    public PredatorConfig(Class<? extends LivingEntity> preyClass, int minPreyLevel, int maxPreyLevel) {
        this.preyClass = preyClass;
        this.minPreyLevel = minPreyLevel;
        this.maxPreyLevel = maxPreyLevel;
    }

    public Class<? extends LivingEntity> getPreyClass() {
        return preyClass;
    }

    public boolean canPredate(AbstractCustomFish predator, LivingEntity prey) {
        if (!preyClass.isInstance(prey)) return false;
        // With a range of 1 to 3 and prey level 2, a level-1 predator fails because it is below
        // the prey and a level-3 predator passes; matching entities that are not custom fish skip
        // every level check.
        if (prey instanceof AbstractCustomFish preyFish) {
            int preyLevel = preyFish.getLevel();
            int predatorLevel = predator.getLevel();
            // 捕食条件：猎物等级在范围内，且捕食者等级 >= 猎物等级
            return preyLevel >= minPreyLevel && preyLevel <= maxPreyLevel && predatorLevel >= preyLevel;
        }
        // 非 AbstractCustomFish 无等级限制
        return true;
    }
}
