/*
 * Declares the state a breaching fish must expose, such as the breaching flag, level, random
 * source, navigation, motion, position and collisions, so shared code can drive any implementing
 * entity.
 */
package net.selrora.bigfishmod.api;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface BreachingFish {

    boolean isBreaching();
    void setBreaching(boolean pBreaching);

    Entity getEntity();

    int getLevel();

    RandomSource getRandom();

    PathNavigation getNavigation();

    Vec3 getDeltaMovement();
    void setDeltaMovement(Vec3 pMotion);
    void setDeltaMovement(double x, double y, double z);
    BlockPos blockPosition();
    Level m_9236_();
    Vec3 m_20154_();
    boolean m_20096_();
    boolean isHorizontalCollision();
    boolean isVerticalCollision();

    /**
     * These defaults forward to the entity from getEntity(), so implementations must return a
     * non-null entity before they are called.
     */
    default double m_20186_() { return this.getEntity().m_20186_(); }
    default double m_20185_() { return this.getEntity().m_20185_(); }
    default double m_20189_() { return this.getEntity().m_20189_(); }

    boolean m_20069_();



}
