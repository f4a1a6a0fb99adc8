/*
 * Samples BountyGenerator many times from the shared BountyDataManager and checks each result
 * against the loaded global settings and fish definitions. The checks cover star ranges per board
 * level, point and reward bounds, which targets carry a fish requirement, repeatability for one
 * seed, and the language fallback for descriptions. A single RandomSource seeded with 42 feeds
 * both the level-1 and level-3 calls in the loop, so the two sequences interleave and every draw
 * depends on all the calls before it.
 */
package net.selrora.bigfishmod.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import net.minecraft.util.RandomSource;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.fish.FishContent;

class BountyGeneratorTest {
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    @Test
    void generationFollowsTheBoardLevelStarWeightsAndTheTargetRules() {
        // The shared manager, filled when HOST booted; its settings and descriptions back every
        // check below.
        BountyDataManager data = BountyDataManager.INSTANCE;
        RandomSource random = RandomSource.m_216335_(42L);
        Set<Integer> starsAtThree = new HashSet<>();
        Set<String> categoriesAtThree = new HashSet<>();
        int fishWithStats = 0;
        // Each pass draws one level-1 and one level-3 bounty from the same random, 600 calls in
        // all.
        for (int i = 0; i < 300; i++) {
            BountyTaskInstance low = BountyGenerator.generate(data, 1, "en_us", random);
            assertTrue(low.star() >= 1 && low.star() <= 3, "level 1 weights hold stars 1-3");
            assertTrue(!low.categoryId().getPath().equals("treasure"), "treasure needs board level 2");
            // starPoints maps a star to a point range, and targetPoints must fall inside the range
            // for the star actually drawn, both ends included.
            BountyDefinitions.IntRange points = data.getGlobalSettings().starPoints().get(low.star());
            assertTrue(low.targetPoints() >= points.min() && low.targetPoints() <= points.max());
            assertTrue(low.rewards().size() >= 1 && low.rewards().size() <= 3);
            for (BountyTaskInstance.Target target : low.targets()) {
                // Only a bigfishmod item inside a fishing_item bounty must carry a fish
                // requirement; every other target carries none and asks for at least one item.
                if (target.itemId().getNamespace().equals("bigfishmod") && low.categoryId().getPath().equals("fishing_item")) {
                    BountyFishRequirement req = assertInstanceOf(BountyFishRequirement.class, target.fishRequirement());
                    // A definition with strengthMax above 0 counts as a fish with stats, and then
                    // at least one of the five minima must be set and above 0.
                    if (FishContent.DEFINITIONS.get(target.itemId().getPath()).attributes().strengthMax > 0) {
                        assertTrue(Stream.of(req.minWeight(), req.minStrength(), req.minStamina(), req.minPerception(), req.minLuck())
                                .anyMatch(v -> v != null && v > 0), "a fish with stats gets a stat minimum");
                        // Counted so the test fails if no sampled bounty ever reached this branch.
                        fishWithStats++;
                    }
                } else {
                    assertTrue(target.fishRequirement() == null && target.count() >= 1);
                }
            }
            BountyTaskInstance high = BountyGenerator.generate(data, 3, "en_us", random);
            starsAtThree.add(high.star());
            categoriesAtThree.add(high.categoryId().getPath());
        }
        assertTrue(fishWithStats > 0);
        // Across 300 level-3 draws the stars must cover exactly 2 to 5, none lower or higher, and
        // all three categories must appear, treasure included.
        assertEquals(Set.of(2, 3, 4, 5), starsAtThree);
        assertEquals(Set.of("fishing_item", "gathering", "treasure"), categoriesAtThree);

        // The same seed gives the same bounty; an unknown board level uses the level-1 weights.
        assertEquals(BountyGenerator.generate(data, 2, "en_us", RandomSource.m_216335_(7L)),
                BountyGenerator.generate(data, 2, "en_us", RandomSource.m_216335_(7L)));
        // Fifty more draws from the continuing seed-42 stream must all stay at star 3 or below.
        for (int i = 0; i < 50; i++) {
            assertTrue(BountyGenerator.generate(data, 9, "en_us", random).star() <= 3);
        }

        // Descriptions follow the language, other languages fall back to en_us.
        BountyDefinitions.DescriptionEntry zh = data.pickDescription(new net.minecraft.resources.ResourceLocation("bigfishmod:treasure"), "zh_cn", random);
        BountyDefinitions.DescriptionEntry fr = data.pickDescription(new net.minecraft.resources.ResourceLocation("bigfishmod:treasure"), "fr_fr", random);
        assertEquals("收藏家的委托", zh.title());
        assertEquals("Collector's Request", fr.title());
    }
}
