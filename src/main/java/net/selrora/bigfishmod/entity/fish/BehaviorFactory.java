/*
 * One callback per behavior ID: given a fish, its goal selector and that behavior's JSON settings,
 * it adds the matching goals.
 */
package net.selrora.bigfishmod.entity.fish;

import com.google.gson.JsonObject;

import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.minecraft.world.entity.ai.goal.GoalSelector;

/**
 * 行为工厂接口，用于将 JSON 配置转化为具体的 Goal
 */
@FunctionalInterface
public interface BehaviorFactory {
    void apply(UniversalFishEntity fish, GoalSelector goalSelector, JsonObject config);
}
