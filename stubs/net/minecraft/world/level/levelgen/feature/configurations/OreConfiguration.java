// Stand-in for Minecraft's net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration (1.20.1).
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraftforge.registries.ForgeRegistries;

public class OreConfiguration implements FeatureConfiguration {
    public final List<TargetBlockState> targetStates;
    public final int size;
    public final float discardChanceOnAirExposure;

    public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
        this.targetStates = targetStates;
        this.size = size;
        this.discardChanceOnAirExposure = discardChanceOnAirExposure;
    }

    public OreConfiguration(List<TargetBlockState> targetStates, int size) {
        this(targetStates, size, 0.0F);
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("size", size);
        json.addProperty("discard_chance_on_air_exposure", discardChanceOnAirExposure);
        JsonArray targets = new JsonArray();
        for (TargetBlockState t : targetStates) {
            JsonObject o = new JsonObject();
            o.add("target", t.target.toJson());
            // Writes the block name only, with no Properties, unlike Minecraft's block state
            // codec.
            JsonObject state = new JsonObject();
            state.addProperty("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(t.state.m_60734_())));
            o.add("state", state);
            targets.add(o);
        }
        json.add("targets", targets);
        return json;
    }

    public static TargetBlockState target(RuleTest target, BlockState state) {
        return new TargetBlockState(target, state);
    }

    public static TargetBlockState m_161021_(RuleTest target, BlockState state) {
        return target(target, state);
    }

    public static class TargetBlockState {
        public final RuleTest target;
        public final BlockState state;

        TargetBlockState(RuleTest target, BlockState state) {
            this.target = target;
            this.state = state;
        }
    }
}
