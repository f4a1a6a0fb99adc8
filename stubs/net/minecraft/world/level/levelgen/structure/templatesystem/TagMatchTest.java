// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest (1.20.1).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonObject;

import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class TagMatchTest extends RuleTest {
    private final TagKey<Block> tag;

    public TagMatchTest(TagKey<Block> tag) {
        this.tag = tag;
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("predicate_type", "minecraft:tag_match");
        json.addProperty("tag", tag.location().toString());
        return json;
    }

    @Override
    public boolean test(BlockState state, RandomSource random) {
        return state.m_204336_(tag);
    }
}
