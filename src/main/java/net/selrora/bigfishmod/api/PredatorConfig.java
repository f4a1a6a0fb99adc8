/*
 * Decides whether a predator fish may target a given living entity. The entity must be an instance
 * of the configured prey class. When the prey is itself a custom fish, its level must also fall in
 * the inclusive range [minPreyLevel, maxPreyLevel] and must not exceed the predator's level.
 */
package net.selrora.bigfishmod.api;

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
        if (!preyClass.isInstance(prey)) {
            return false;
        }

        if (prey instanceof AbstractCustomFish preyFish) {
            int preyLevel = preyFish.getLevel();
            int predatorLevel = predator.getLevel();
            // Example: with range 1..3 and predator level 2, prey level 3 is rejected because 2 >=
            // 3 fails.
            return preyLevel >= minPreyLevel
                    && preyLevel <= maxPreyLevel
                    && predatorLevel >= preyLevel;
        }

        return true;
    }
}
