// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest (1.20.1).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonObject;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RuleTest {
    public abstract JsonObject toJson();

    public abstract boolean test(BlockState state, RandomSource random);

}
