/*
 * Builds one randomised bounty task from data-driven definitions. First it draws a category by
 * weight, optionally rescaled by board bias stats, and a star rating from the board level's star
 * weights. It then turns the star into a point budget and splits that budget across one to three
 * targets; a scaled copy of the budget is split across one to three rewards. Fish targets get
 * attribute minimums rolled from the fish's attribute preset at a rolled virtual level, and item
 * targets get a stack count from their point cost. No fields are kept; every random choice comes
 * from the one RandomSource passed down through the helpers, in a fixed call order.
 */
package net.selrora.bigfishmod.bounty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class BountyGenerator {

    private BountyGenerator() {
    }

    /**
     * Test entry point: board level 1, the zh_cn description language, a RandomSource from
     * RandomSource.m_216327_() and no bias stats.
     */
    public static BountyTaskInstance generateTestTask(BountyDataManager dataManager) {
        return generate(dataManager, 1, "zh_cn", RandomSource.m_216327_());
    }

    /**
     * Passing null bias stats makes pickCategory use each category's base pick weight unchanged.
     */
    public static BountyTaskInstance generate(BountyDataManager dataManager, int boardLevel, String language, RandomSource random) {
        return generate(dataManager, boardLevel, language, random, null);
    }

    /**
     * Throws IllegalStateException in three cases: no category is open at this board level, or the
     * chosen category resolves to no target entries or no reward entries. Otherwise the task has
     * at least one target and one reward, because both slot counts are clamped to at least 1.
     */
    public static BountyTaskInstance generate(BountyDataManager dataManager, int boardLevel, String language, RandomSource random, BountyBoardBiasStats biasStats) {
        BountyDefinitions.GlobalSettings globalSettings = dataManager.getGlobalSettings();
        BountyDefinitions.Category category = pickCategory(dataManager, boardLevel, random, biasStats);

        int star = pickStar(globalSettings, boardLevel, random);
        int baseTargetPoints = randomInt(globalSettings.starPoints().get(star), random);
        // The category scale multiplies the star budget. For example, base 40 with a scale roll of
        // 1.25 gives 50. A null scale leaves the budget unchanged, and the result is floored at 1.
        int targetPoints = scalePoints(baseTargetPoints, category.targetPointScale(), random);

        int targetCount = randomInt(category.targetCount(), random);
        // Clamped to 1..3 whatever range the category declares, so splitPoints always gets at
        // least one slot and at most three.
        targetCount = Math.max(1, Math.min(3, targetCount));
        List<BountyDefinitions.TargetEntry> targetEntries = collectTargetEntries(dataManager, category);
        List<Integer> targetPointParts = splitPoints(targetPoints, targetCount, random);
        List<BountyTaskInstance.Target> targets = new ArrayList<>();
        for (int i = 0; i < targetCount; i++) {
            // Each slot draws independently from the same list, so one entry can be drawn several
            // times; mergeTargets combines those draws afterwards.
            BountyDefinitions.TargetEntry entry = pickWeightedTarget(targetEntries, random);
            int pointsForTarget = targetPointParts.get(i);
            targets.add(createTarget(category, entry, star, pointsForTarget, random));
        }
        // Merging happens after every slot has converted its own share to a count, so a merged
        // target's count is the sum of the per-slot counts.
        targets = mergeTargets(targets);

        // Only a category roll of zero or below switches to the global default scale; a null
        // category range yields 1.0 instead. Example: targetPoints 50 with a roll of 0.8 gives
        // rewardPoints 40.
        double rewardScale = randomDouble(category.rewardPointScale(), random);
        if (rewardScale <= 0.0D) {
            rewardScale = randomDouble(globalSettings.defaultRewardScale(), random);
        }
        int rewardPoints = Math.max(1, (int) Math.round(targetPoints * rewardScale));

        List<BountyDefinitions.RewardEntry> rewardEntries = collectRewardEntries(dataManager, category);

        int rewardCount = randomInt(category.rewardCount(), random);
        rewardCount = Math.max(1, Math.min(3, rewardCount));

        // Never roll more reward slots than the budget can pay for with the cheapest reward
        int cheapestSingleRewardCost = getCheapestSingleRewardCost(rewardEntries);
        // Example: rewardPoints 40 with a cheapest cost of 25 gives 40 / 25 = 1, so a roll of 3
        // reward slots drops to 1. A budget below the cheapest cost yields 0, and the outer max
        // raises that to 1.
        rewardCount = Math.max(1, Math.min(rewardCount, rewardPoints / Math.max(1, cheapestSingleRewardCost)));

        List<Integer> rewardPointParts = splitPoints(rewardPoints, rewardCount, random);
        List<BountyTaskInstance.Reward> rewards = new ArrayList<>();
        for (int i = 0; i < rewardCount; i++) {
            int pointsForReward = rewardPointParts.get(i);
            // Each part draws only among rewards it can afford. When none fits, the cheapest
            // reward is used.
            BountyDefinitions.RewardEntry entry = pickWeightedBudgetSafeReward(rewardEntries, pointsForReward, random);
            int count = calculateBudgetSafeRewardCount(entry, pointsForReward);
            rewards.add(new BountyTaskInstance.Reward(entry.itemId(), count));
        }
        rewards = mergeRewards(rewards);

        // The description comes from the category's pool in the requested language, and its id,
        // title and text are copied into the instance.
        BountyDefinitions.DescriptionEntry description = dataManager.pickDescription(category.descriptionPool(), language, random);
        // The id keeps the category id's first part. Its second part is prefixed with generated/
        // and suffixed with Math.abs of a random int, so repeated generations of one category
        // normally get distinct ids.
        ResourceLocation instanceId = ResourceLocation.fromNamespaceAndPath(category.id().m_135827_(), "generated/" + category.id().m_135815_() + "_" + Math.abs(random.m_188505_()));
        return new BountyTaskInstance(
                instanceId,
                category.id(),
                category.bountyTypeId(),
                description.id(),
                description.title(),
                description.description(),
                star,
                targetPoints,
                rewardPoints,
                targets,
                rewards
        );
    }

    /**
     * Fish-requirement entries always ask for exactly one fish that carries attribute minimums.
     * Other entries divide their point share by the entry cost, with the cost floored at 1.
     * Example: 30 points at cost 8 gives 3; with stack limits 1..2 that becomes 2. maxStack is
     * applied before minStack, so minStack wins if the two conflict.
     */
    private static BountyTaskInstance.Target createTarget(BountyDefinitions.Category category, BountyDefinitions.TargetEntry entry, int star, int pointsForTarget, RandomSource random) {
        if (entry.generateFishRequirement()) {
            BountyFishRequirement requirement = rollFishRequirement(star, pointsForTarget, entry, random);
            return new BountyTaskInstance.Target(category.type(), entry.itemId(), 1, requirement);
        }

        int count = Math.max(1, pointsForTarget / Math.max(1, entry.pointCost()));
        count = Math.max(entry.minStack(), Math.min(entry.maxStack(), count));
        return new BountyTaskInstance.Target(category.type(), entry.itemId(), count);
    }

    /**
     * Sets one main attribute minimum plus a star-dependent number of extra minimums. The virtual
     * level is rolled before the preset lookup, so the random sequence advances even for fish
     * without a preset. A missing or all-zero preset, or no positive main value, returns a
     * requirement whose five attribute minimums are all null.
     */
    private static BountyFishRequirement rollFishRequirement(int star, int pointsForTarget, BountyDefinitions.TargetEntry entry, RandomSource random) {
        int virtualLevel = rollVirtualLevel(star, pointsForTarget, entry, random);
        FishAttributePreset preset = resolvePresetFromTargetItem(entry.itemId());

        if (preset == null || isEmptyPreset(preset)) {
            return new BountyFishRequirement(0, null, null, null, null, null, null);
        }

        // Difficulty uses no randomness; it depends only on the star and on how far the point
        // share exceeds the entry cost.
        double difficulty = calculateRequirementDifficulty(star, pointsForTarget, entry);
        FishRequirementType mainType = pickMainRequirementType(star, random);

        Double minWeight = null;
        Double minStrength = null;
        Double minStamina = null;
        Double minPerception = null;
        Double minLuck = null;

        // If the star-weighted main type cannot produce a positive value for this fish, another
        // type that could is chosen at random. The value is then rolled again for that type, so it
        // is a fresh roll, not the candidate value seen during selection.
        Double mainValue = rollRequirementByType(preset, mainType, virtualLevel, difficulty, random);
        if (mainValue == null || mainValue <= 0.0D) {
            mainType = pickRandomValidRequirementType(preset, virtualLevel, difficulty, random);
            mainValue = rollRequirementByType(preset, mainType, virtualLevel, difficulty, random);
        }
        // The second roll can still be non-positive. This happens when WEIGHT was only the
        // fallback, or when an attribute range dipping below zero rolls low again.
        if (mainValue == null || mainValue <= 0.0D) {
            return new BountyFishRequirement(0, null, null, null, null, null, null);
        }

        switch (mainType) {
            case WEIGHT -> minWeight = mainValue;
            case STRENGTH -> minStrength = mainValue;
            case STAMINA -> minStamina = mainValue;
            case PERCEPTION -> minPerception = mainValue;
            case LUCK -> minLuck = mainValue;
        }

        // Star 1 adds no extras and star 5 adds two, so a requirement sets between one and three
        // attribute minimums.
        int extraCount = rollExtraRequirementCountWithoutLevel(star, random);
        List<FishRequirementCandidate> candidates = new ArrayList<>();

        // Every attribute except the main one is rolled anew and kept only if positive. The main
        // type is excluded so it is never overwritten by an extra.
        addCandidateIfValidExcept(candidates, FishRequirementType.WEIGHT, mainType,
                rollAttributeRequirement(preset.weightMin, preset.weightMax, preset.weightGrowthMin, preset.weightGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValidExcept(candidates, FishRequirementType.STRENGTH, mainType,
                rollAttributeRequirement(preset.strengthMin, preset.strengthMax, preset.strengthGrowthMin, preset.strengthGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValidExcept(candidates, FishRequirementType.STAMINA, mainType,
                rollAttributeRequirement(preset.staminaMin, preset.staminaMax, preset.staminaGrowthMin, preset.staminaGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValidExcept(candidates, FishRequirementType.PERCEPTION, mainType,
                rollAttributeRequirement(preset.perceptionMin, preset.perceptionMax, preset.perceptionGrowthMin, preset.perceptionGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValidExcept(candidates, FishRequirementType.LUCK, mainType,
                rollAttributeRequirement(preset.luckMin, preset.luckMax, preset.luckGrowthMin, preset.luckGrowthMax, virtualLevel, difficulty, random));

        // After the shuffle, the first extraCount candidates are applied. If fewer valid
        // candidates exist than extraCount, all of them are used.
        shuffleCandidates(candidates, random);

        int applied = 0;
        for (FishRequirementCandidate candidate : candidates) {
            if (applied >= extraCount) {
                break;
            }

            switch (candidate.type()) {
                case WEIGHT -> minWeight = candidate.value();
                case STRENGTH -> minStrength = candidate.value();
                case STAMINA -> minStamina = candidate.value();
                case PERCEPTION -> minPerception = candidate.value();
                case LUCK -> minLuck = candidate.value();
            }
            applied++;
        }

        return new BountyFishRequirement(
                0,
                null,
                minWeight,
                minStrength,
                minStamina,
                minPerception,
                minLuck
        );
    }

    /**
     * Looks up the definition by itemPath first, then by itemPath with a trailing _wooden or
     * _bucket removed. For example, itemPath bass_bucket falls back to bass when no bass_bucket
     * definition exists. A null id or no match returns null, and the caller treats that as no
     * requirement.
     */
    private static FishAttributePreset resolvePresetFromTargetItem(ResourceLocation itemId) {
        if (itemId == null) {
            return null;
        }

        String itemPath = itemId.m_135815_();
        FishDefinition directDefinition = FishContent.DEFINITIONS.get(itemPath);
        if (directDefinition != null) {
            return directDefinition.attributes();
        }

        String fishId = normalizeFishIdFromItemPath(itemPath);
        FishDefinition normalizedDefinition = FishContent.DEFINITIONS.get(fishId);
        if (normalizedDefinition != null) {
            return normalizedDefinition.attributes();
        }

        return null;
    }

    /**
     * At most one suffix is removed, and _wooden is checked first. For example, x_wooden_bucket
     * does not end with _wooden, so it loses only _bucket and becomes x_wooden.
     */
    private static String normalizeFishIdFromItemPath(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }

        if (path.endsWith("_wooden")) {
            return path.substring(0, path.length() - "_wooden".length());
        }

        if (path.endsWith("_bucket")) {
            return path.substring(0, path.length() - "_bucket".length());
        }

        return path;
    }

    /**
     * True only when all twenty base and growth bounds are exactly zero. A preset with any nonzero
     * field, even a negative one, is treated as usable.
     */
    private static boolean isEmptyPreset(FishAttributePreset preset) {
        return preset.strengthMin == 0.0F
                && preset.strengthMax == 0.0F
                && preset.strengthGrowthMin == 0.0F
                && preset.strengthGrowthMax == 0.0F
                && preset.staminaMin == 0.0F
                && preset.staminaMax == 0.0F
                && preset.staminaGrowthMin == 0.0F
                && preset.staminaGrowthMax == 0.0F
                && preset.perceptionMin == 0.0F
                && preset.perceptionMax == 0.0F
                && preset.perceptionGrowthMin == 0.0F
                && preset.perceptionGrowthMax == 0.0F
                && preset.luckMin == 0.0F
                && preset.luckMax == 0.0F
                && preset.luckGrowthMin == 0.0F
                && preset.luckGrowthMax == 0.0F
                && preset.weightMin == 0.0F
                && preset.weightMax == 0.0F
                && preset.weightGrowthMin == 0.0F
                && preset.weightGrowthMax == 0.0F;
    }

    // Rolls a fish level for the requirement: star sets the base range, a high point budget adds up to 8 levels, capped at 50
    private static int rollVirtualLevel(int star, int pointsForTarget, BountyDefinitions.TargetEntry entry, RandomSource random) {
        // Unknown star values use 5..12.
        int baseMinLevel;
        int baseMaxLevel;

        switch (star) {
            case 1 -> {
                baseMinLevel = 3;
                baseMaxLevel = 10;
            }
            case 2 -> {
                baseMinLevel = 8;
                baseMaxLevel = 18;
            }
            case 3 -> {
                baseMinLevel = 16;
                baseMaxLevel = 30;
            }
            case 4 -> {
                baseMinLevel = 26;
                baseMaxLevel = 42;
            }
            case 5 -> {
                baseMinLevel = 38;
                baseMaxLevel = 50;
            }
            default -> {
                baseMinLevel = 5;
                baseMaxLevel = 12;
            }
        }

        double pointPressure = (double) pointsForTarget / Math.max(1, entry.pointCost());
        // Pressure is the point share divided by the entry cost, and each unit above 1 adds 3
        // levels, capped at 8. Example: star 3 with 30 points at cost 10 gives pressure 3 and a
        // bonus of 6, so a base roll of 20 becomes 26 before the ABSOLUTE_MAX_LEVEL cap. The bonus
        // reaches its cap of 8 at a pressure of about 3.67.
        int pointBonus = (int) Math.round(Math.min(8.0D, Math.max(0.0D, pointPressure - 1.0D) * 3.0D));
        int rolledLevel = randomBetween(baseMinLevel, baseMaxLevel, random);
        return Math.min(AbstractCustomFish.ABSOLUTE_MAX_LEVEL, rolledLevel + pointBonus);
    }

    // Fraction of the possible attribute range the requirement should sit at
    private static double calculateRequirementDifficulty(int star, int pointsForTarget, BountyDefinitions.TargetEntry entry) {
        double baseDifficulty;

        switch (star) {
            case 1 -> baseDifficulty = 0.25D;
            case 2 -> baseDifficulty = 0.38D;
            case 3 -> baseDifficulty = 0.52D;
            case 4 -> baseDifficulty = 0.68D;
            case 5 -> baseDifficulty = 0.82D;
            default -> baseDifficulty = 0.30D;
        }

        double pointPressure = (double) pointsForTarget / Math.max(1, entry.pointCost());
        // Each unit of pressure above 1 adds 0.04, capped at 0.16, so the factor stops growing at
        // pressure 5. Example: star 2 at pressure 3 gives 0.38 + 0.08 = 0.46. Star 5 at the full
        // bonus would reach 0.98, and the clamp cuts it to 0.92.
        double pointFactor = Math.min(0.16D, Math.max(0.0D, pointPressure - 1.0D) * 0.04D);

        return clampDouble(baseDifficulty + pointFactor, 0.20D, 0.92D);
    }

    /**
     * In every branch the five weights sum to 100. Higher stars move weight from WEIGHT toward
     * STRENGTH and the other attributes.
     */
    private static FishRequirementType pickMainRequirementType(int star, RandomSource random) {
        int weightWeight;
        int strengthWeight;
        int staminaWeight;
        int perceptionWeight;
        int luckWeight;

        switch (star) {
            case 1 -> {
                weightWeight = 55;
                strengthWeight = 15;
                staminaWeight = 15;
                perceptionWeight = 10;
                luckWeight = 5;
            }
            case 2 -> {
                weightWeight = 45;
                strengthWeight = 18;
                staminaWeight = 17;
                perceptionWeight = 12;
                luckWeight = 8;
            }
            case 3 -> {
                weightWeight = 35;
                strengthWeight = 22;
                staminaWeight = 18;
                perceptionWeight = 15;
                luckWeight = 10;
            }
            case 4 -> {
                weightWeight = 28;
                strengthWeight = 25;
                staminaWeight = 20;
                perceptionWeight = 17;
                luckWeight = 10;
            }
            case 5 -> {
                weightWeight = 22;
                strengthWeight = 28;
                staminaWeight = 22;
                perceptionWeight = 18;
                luckWeight = 10;
            }
            default -> {
                weightWeight = 45;
                strengthWeight = 20;
                staminaWeight = 15;
                perceptionWeight = 12;
                luckWeight = 8;
            }
        }

        int total = weightWeight + strengthWeight + staminaWeight + perceptionWeight + luckWeight;
        int value = random.m_188503_(total);

        // The roll is walked down the cumulative weights, and the first type that drives it below
        // zero wins. Example at star 1: a roll of 60 leaves 5 after WEIGHT's 55, then goes
        // negative after STRENGTH's 15, so STRENGTH is picked.
        value -= weightWeight;
        if (value < 0) {
            return FishRequirementType.WEIGHT;
        }

        value -= strengthWeight;
        if (value < 0) {
            return FishRequirementType.STRENGTH;
        }

        value -= staminaWeight;
        if (value < 0) {
            return FishRequirementType.STAMINA;
        }

        value -= perceptionWeight;
        if (value < 0) {
            return FishRequirementType.PERCEPTION;
        }

        return FishRequirementType.LUCK;
    }

    /**
     * Stars 2 and 4 consume one float roll; the other stars consume none. The 0.35F and 0.45F
     * thresholds decide between the two possible counts.
     */
    private static int rollExtraRequirementCountWithoutLevel(int star, RandomSource random) {
        return switch (star) {
            case 1 -> 0;
            case 2 -> random.m_188501_() < 0.35F ? 1 : 0;
            case 3 -> 1;
            case 4 -> random.m_188501_() < 0.45F ? 2 : 1;
            case 5 -> 2;
            default -> 0;
        };
    }

    /**
     * Returns null when the attribute's base and growth maximums leave no positive range. The
     * switch covers every enum constant, so no default is needed.
     */
    private static Double rollRequirementByType(FishAttributePreset preset, FishRequirementType type, int virtualLevel, double difficulty, RandomSource random) {
        return switch (type) {
            case WEIGHT -> rollAttributeRequirement(preset.weightMin, preset.weightMax, preset.weightGrowthMin, preset.weightGrowthMax, virtualLevel, difficulty, random);
            case STRENGTH -> rollAttributeRequirement(preset.strengthMin, preset.strengthMax, preset.strengthGrowthMin, preset.strengthGrowthMax, virtualLevel, difficulty, random);
            case STAMINA -> rollAttributeRequirement(preset.staminaMin, preset.staminaMax, preset.staminaGrowthMin, preset.staminaGrowthMax, virtualLevel, difficulty, random);
            case PERCEPTION -> rollAttributeRequirement(preset.perceptionMin, preset.perceptionMax, preset.perceptionGrowthMin, preset.perceptionGrowthMax, virtualLevel, difficulty, random);
            case LUCK -> rollAttributeRequirement(preset.luckMin, preset.luckMax, preset.luckGrowthMin, preset.luckGrowthMax, virtualLevel, difficulty, random);
        };
    }

    /**
     * Rolls every attribute once, keeps the positive results and takes the first after a shuffle.
     * The rolled values themselves are discarded. WEIGHT is returned when nothing is positive.
     */
    private static FishRequirementType pickRandomValidRequirementType(FishAttributePreset preset, int virtualLevel, double difficulty, RandomSource random) {
        List<FishRequirementCandidate> candidates = new ArrayList<>();

        addCandidateIfValid(candidates, FishRequirementType.WEIGHT,
                rollAttributeRequirement(preset.weightMin, preset.weightMax, preset.weightGrowthMin, preset.weightGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValid(candidates, FishRequirementType.STRENGTH,
                rollAttributeRequirement(preset.strengthMin, preset.strengthMax, preset.strengthGrowthMin, preset.strengthGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValid(candidates, FishRequirementType.STAMINA,
                rollAttributeRequirement(preset.staminaMin, preset.staminaMax, preset.staminaGrowthMin, preset.staminaGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValid(candidates, FishRequirementType.PERCEPTION,
                rollAttributeRequirement(preset.perceptionMin, preset.perceptionMax, preset.perceptionGrowthMin, preset.perceptionGrowthMax, virtualLevel, difficulty, random));
        addCandidateIfValid(candidates, FishRequirementType.LUCK,
                rollAttributeRequirement(preset.luckMin, preset.luckMax, preset.luckGrowthMin, preset.luckGrowthMax, virtualLevel, difficulty, random));

        if (candidates.isEmpty()) {
            return FishRequirementType.WEIGHT;
        }

        shuffleCandidates(candidates, random);
        return candidates.get(0).type();
    }

    /**
     * Growth applies from level 2 upward. Example: base 2..4, growth 0.1..0.3 at level 11 gives 10
     * growth steps and a range of 3..7. Difficulty 0.5 with a jitter roll of +0.02 gives 0.52, so
     * the value is 3 + 4 * 0.52 = 5.08, which rounds to 5.1.
     */
    private static Double rollAttributeRequirement(float baseMin, float baseMax, float growthMin, float growthMax, int virtualLevel, double difficulty, RandomSource random) {
        if (baseMax <= 0.0F && growthMax <= 0.0F) {
            return null;
        }

        int growthSteps = Math.max(0, virtualLevel - 1);
        double possibleMin = baseMin + growthMin * growthSteps;
        double possibleMax = baseMax + growthMax * growthSteps;

        if (possibleMax <= 0.0D) {
            return null;
        }

        // Growth can push the min bound past the max bound, so the bounds are swapped to keep the
        // interpolation running from low to high.
        if (possibleMax < possibleMin) {
            double temp = possibleMax;
            possibleMax = possibleMin;
            possibleMin = temp;
        }

        double jitter = -0.06D + (random.m_188500_() * 0.12D);
        // Jitter is -0.06 plus 0.12 times a double roll, and the result is clamped to 0.10..0.95,
        // so a requirement never sits at either end of the range. The value can still be zero or
        // negative when possibleMin is negative; callers reject such values.
        double finalDifficulty = clampDouble(difficulty + jitter, 0.10D, 0.95D);
        double value = possibleMin + (possibleMax - possibleMin) * finalDifficulty;
        return roundRequirementValue(value);
    }

    /**
     * Rounds to one decimal place using Math.round on tenths. For example, 5.08 becomes 50.8, then
     * 51, then 5.1.
     */
    private static double roundRequirementValue(double value) {
        return Math.round(value * 10.0D) / 10.0D;
    }

    /**
     * Null values and values of zero or below are both rejected, so only attributes with a
     * positive minimum become candidates.
     */
    private static void addCandidateIfValid(List<FishRequirementCandidate> candidates, FishRequirementType type, Double value) {
        if (value == null) {
            return;
        }
        if (value <= 0.0D) {
            return;
        }
        candidates.add(new FishRequirementCandidate(type, value));
    }

    private static void addCandidateIfValidExcept(List<FishRequirementCandidate> candidates, FishRequirementType type, FishRequirementType excludedType, Double value) {
        if (type == excludedType) {
            return;
        }
        addCandidateIfValid(candidates, type, value);
    }

    /**
     * In-place Fisher–Yates shuffle running from the last index down. Lists of zero or one element
     * are left alone and consume no random rolls.
     */
    private static void shuffleCandidates(List<FishRequirementCandidate> candidates, RandomSource random) {
        for (int i = candidates.size() - 1; i > 0; i--) {
            int j = random.m_188503_(i + 1);
            FishRequirementCandidate temp = candidates.get(i);
            candidates.set(i, candidates.get(j));
            candidates.set(j, temp);
        }
    }

    private static double clampDouble(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The five attributes a fish requirement can set a minimum for. Each maps to one group of four
     * FishAttributePreset fields and one BountyFishRequirement argument.
     */
    private enum FishRequirementType {
        WEIGHT,
        STRENGTH,
        STAMINA,
        PERCEPTION,
        LUCK
    }

    private record FishRequirementCandidate(FishRequirementType type, double value) {
    }

    /**
     * Targets with equal stableKey values collapse into the first one seen, keeping its type, item
     * and fish requirement and summing counts. LinkedHashMap keeps first-seen order. Stack limits
     * are not reapplied to the summed count.
     */
    private static List<BountyTaskInstance.Target> mergeTargets(List<BountyTaskInstance.Target> targets) {
        Map<String, BountyTaskInstance.Target> merged = new LinkedHashMap<>();

        for (BountyTaskInstance.Target target : targets) {
            String key = target.stableKey();
            BountyTaskInstance.Target existing = merged.get(key);

            if (existing == null) {
                merged.put(key, target);
                continue;
            }

            merged.put(key, new BountyTaskInstance.Target(
                    existing.type(),
                    existing.itemId(),
                    existing.count() + target.count(),
                    existing.fishRequirement()
            ));
        }

        return new ArrayList<>(merged.values());
    }

    /**
     * Same merge keyed by item id: counts add up, the first occurrence's position is kept, and
     * maxStack is not reapplied. For example, 4 and 3 of one item become 7.
     */
    private static List<BountyTaskInstance.Reward> mergeRewards(List<BountyTaskInstance.Reward> rewards) {
        Map<ResourceLocation, BountyTaskInstance.Reward> merged = new LinkedHashMap<>();

        for (BountyTaskInstance.Reward reward : rewards) {
            BountyTaskInstance.Reward existing = merged.get(reward.itemId());
            if (existing == null) {
                merged.put(reward.itemId(), reward);
                continue;
            }

            merged.put(reward.itemId(), new BountyTaskInstance.Reward(existing.itemId(), existing.count() + reward.count()));
        }

        return new ArrayList<>(merged.values());
    }

    /**
     * Only categories whose minBoardLevel is at or below the board level are eligible. Weights are
     * floored at 1 both before and after the bias multiplier. Example: pickWeight 10 with
     * multiplier 0.5 gives 5; with multiplier 0.01 it rounds to 0 and is raised to 1, so no
     * eligible category is ever excluded.
     */
    private static BountyDefinitions.Category pickCategory(BountyDataManager dataManager, int boardLevel, RandomSource random, BountyBoardBiasStats biasStats) {
        List<BountyDefinitions.Category> available = dataManager.getCategories().stream()
                .filter(candidate -> candidate.minBoardLevel() <= boardLevel)
                .toList();
        if (available.isEmpty()) {
            throw new IllegalStateException("No bounty category available for board level " + boardLevel);
        }

        int totalWeight = 0;
        Map<BountyDefinitions.Category, Integer> finalWeights = new LinkedHashMap<>();

        for (BountyDefinitions.Category category : available) {
            int baseWeight = Math.max(1, category.pickWeight());
            double balanceMultiplier = 1.0D;

            if (biasStats != null) {
                balanceMultiplier = biasStats.getBalanceMultiplier(category.bountyTypeId());
            }

            int finalWeight = Math.max(1, (int) Math.round(baseWeight * balanceMultiplier));
            finalWeights.put(category, finalWeight);
            totalWeight += finalWeight;
        }

        int value = random.m_188503_(totalWeight);
        for (Map.Entry<BountyDefinitions.Category, Integer> entry : finalWeights.entrySet()) {
            value -= entry.getValue();
            if (value < 0) {
                return entry.getKey();
            }
        }

        // Reached only if the roll outlasts every weight; the first eligible category is then
        // returned.
        return available.get(0);
    }

    /**
     * Uses the weights for this board level, falls back to board level 1's weights, and finally
     * returns star 1. Negative weights count as zero. Example: weights {1:60, 2:30, 3:10} with a
     * roll of 75 leave 15 after star 1, then go negative after star 2, so star 2 is picked,
     * walking the entries in the map's iteration order.
     */
    private static int pickStar(BountyDefinitions.GlobalSettings settings, int boardLevel, RandomSource random) {
        Map<Integer, Integer> weights = settings.boardLevelStarWeight().get(boardLevel);
        if (weights == null || weights.isEmpty()) {
            weights = settings.boardLevelStarWeight().get(1);
        }
        if (weights == null || weights.isEmpty()) {
            return 1;
        }

        int totalWeight = 0;
        for (int weight : weights.values()) {
            totalWeight += Math.max(0, weight);
        }
        if (totalWeight <= 0) {
            return 1;
        }

        int value = random.m_188503_(totalWeight);
        for (Map.Entry<Integer, Integer> entry : weights.entrySet()) {
            value -= Math.max(0, entry.getValue());
            if (value < 0) {
                return entry.getKey();
            }
        }

        return 1;
    }

    /**
     * Pool ids that resolve to null are skipped silently. Entries are concatenated, so an entry
     * listed in two pools appears twice and is drawn about twice as often.
     */
    private static List<BountyDefinitions.TargetEntry> collectTargetEntries(BountyDataManager dataManager, BountyDefinitions.Category category) {
        List<BountyDefinitions.TargetEntry> result = new ArrayList<>();
        for (ResourceLocation poolId : category.targetPools()) {
            BountyDefinitions.TargetPool pool = dataManager.getTargetPool(poolId);
            if (pool != null) {
                result.addAll(pool.entries());
            }
        }
        if (result.isEmpty()) {
            throw new IllegalStateException("Category " + category.id() + " has no target entries.");
        }
        return result;
    }

    /**
     * Same pool gathering for rewards. The empty check guarantees that the budget-safe picker and
     * pickCheapestSingleReward always get a non-empty list.
     */
    private static List<BountyDefinitions.RewardEntry> collectRewardEntries(BountyDataManager dataManager, BountyDefinitions.Category category) {
        List<BountyDefinitions.RewardEntry> result = new ArrayList<>();
        for (ResourceLocation poolId : category.rewardPools()) {
            BountyDefinitions.RewardPool pool = dataManager.getRewardPool(poolId);
            if (pool != null) {
                result.addAll(pool.entries());
            }
        }
        if (result.isEmpty()) {
            throw new IllegalStateException("Category " + category.id() + " has no reward entries.");
        }
        return result;
    }

    /**
     * Weights are floored at 1, so a zero or negative pickWeight still leaves the entry drawable.
     * The list must be non-empty; collectTargetEntries ensures that.
     */
    private static BountyDefinitions.TargetEntry pickWeightedTarget(List<BountyDefinitions.TargetEntry> entries, RandomSource random) {
        int totalWeight = 0;
        for (BountyDefinitions.TargetEntry entry : entries) {
            totalWeight += Math.max(1, entry.pickWeight());
        }

        int value = random.m_188503_(totalWeight);
        for (BountyDefinitions.TargetEntry entry : entries) {
            value -= Math.max(1, entry.pickWeight());
            if (value < 0) {
                return entry;
            }
        }

        return entries.get(0);
    }

    /**
     * Same cumulative pick for rewards. It is called only with the non-empty affordable subset.
     */
    private static BountyDefinitions.RewardEntry pickWeightedReward(List<BountyDefinitions.RewardEntry> entries, RandomSource random) {
        int totalWeight = 0;
        for (BountyDefinitions.RewardEntry entry : entries) {
            totalWeight += Math.max(1, entry.pickWeight());
        }

        int value = random.m_188503_(totalWeight);
        for (BountyDefinitions.RewardEntry entry : entries) {
            value -= Math.max(1, entry.pickWeight());
            if (value < 0) {
                return entry;
            }
        }

        return entries.get(0);
    }

    /**
     * Costs are floored at 1, matching pickWeightedBudgetSafeReward and
     * calculateBudgetSafeRewardCount. The result is therefore at least 1 and safe as a divisor; an
     * empty list also gives 1.
     */
    private static int getCheapestSingleRewardCost(List<BountyDefinitions.RewardEntry> entries) {
        int cheapest = Integer.MAX_VALUE;
        for (BountyDefinitions.RewardEntry entry : entries) {
            int pointValue = Math.max(1, entry.pointValue());
            cheapest = Math.min(cheapest, pointValue);
        }
        return cheapest == Integer.MAX_VALUE ? 1 : cheapest;
    }

    // Picks among rewards that fit the budget, falling back to the cheapest one
    private static BountyDefinitions.RewardEntry pickWeightedBudgetSafeReward(List<BountyDefinitions.RewardEntry> entries, int availablePoints, RandomSource random) {
        List<BountyDefinitions.RewardEntry> affordable = new ArrayList<>();
        for (BountyDefinitions.RewardEntry entry : entries) {
            int pointValue = Math.max(1, entry.pointValue());
            // Example: a part worth 12 points with rewards costing 5, 10 and 20 keeps the first
            // two and picks between them by weight.
            if (pointValue <= availablePoints) {
                affordable.add(entry);
            }
        }

        if (!affordable.isEmpty()) {
            return pickWeightedReward(affordable, random);
        }

        return pickCheapestSingleReward(entries);
    }

    /**
     * A strict less-than comparison means that on equal costs the earliest entry in the list wins.
     */
    private static BountyDefinitions.RewardEntry pickCheapestSingleReward(List<BountyDefinitions.RewardEntry> entries) {
        BountyDefinitions.RewardEntry cheapest = entries.get(0);
        int cheapestCost = Math.max(1, cheapest.pointValue());

        for (BountyDefinitions.RewardEntry entry : entries) {
            int cost = Math.max(1, entry.pointValue());
            if (cost < cheapestCost) {
                cheapest = entry;
                cheapestCost = cost;
            }
        }

        return cheapest;
    }

    /**
     * Counts how many of the reward the part can afford, floored at 1 and capped at maxStack.
     * maxStack is first raised to at least minStack. Example: 40 points at cost 6 allows 6, and a
     * maxStack of 4 reduces that to 4. A part below the cost still yields a count of 1.
     */
    private static int calculateBudgetSafeRewardCount(BountyDefinitions.RewardEntry entry, int availablePoints) {
        int pointValue = Math.max(1, entry.pointValue());
        int maxAffordableCount = Math.max(1, availablePoints / pointValue);

        int minStack = Math.max(1, entry.minStack());
        int maxStack = Math.max(minStack, entry.maxStack());

        if (maxAffordableCount >= minStack) {
            return Math.min(maxAffordableCount, maxStack);
        }

        return Math.min(maxAffordableCount, maxStack);
    }

    // Splits the total into count parts, each roughly between half and one and a half times the running average
    private static List<Integer> splitPoints(int totalPoints, int count, RandomSource random) {
        List<Integer> result = new ArrayList<>();

        if (count <= 1) {
            result.add(Math.max(1, totalPoints));
            return result;
        }

        // Starting from at least count, and capping each value at remaining - (slotsLeft - 1),
        // leaves at least 1 point for every later slot. Example: 20 over 3 slots gives a first
        // range of 3..9. A roll of 7 leaves 13, a second roll of 5 leaves 8, and the last slot
        // takes 8, so the parts sum to 20.
        int remaining = Math.max(count, totalPoints);
        for (int i = 0; i < count; i++) {
            int slotsLeft = count - i;
            if (slotsLeft == 1) {
                result.add(Math.max(1, remaining));
                break;
            }

            int average = remaining / slotsLeft;
            int min = Math.max(1, average / 2);
            int max = Math.max(min, average + (average / 2));
            int value = min + random.m_188503_(max - min + 1);
            value = Math.min(value, remaining - (slotsLeft - 1));
            result.add(value);
            remaining -= value;
        }

        return result;
    }

    /**
     * A null range gives 1. Reversed bounds are reordered, and equal bounds return min without
     * consuming a random roll.
     */
    private static int randomInt(BountyDefinitions.IntRange range, RandomSource random) {
        if (range == null) {
            return 1;
        }

        int min = Math.min(range.min(), range.max());
        int max = Math.max(range.min(), range.max());
        if (max <= min) {
            return min;
        }

        return min + random.m_188503_(max - min + 1);
    }

    /**
     * Same bound handling as randomInt but without the null case; this is used for the fixed level
     * ranges in rollVirtualLevel.
     */
    private static int randomBetween(int min, int max, RandomSource random) {
        int realMin = Math.min(min, max);
        int realMax = Math.max(min, max);
        if (realMax <= realMin) {
            return realMin;
        }

        return realMin + random.m_188503_(realMax - realMin + 1);
    }

    /**
     * A null scale returns the points untouched and consumes no roll. Otherwise the scaled result
     * is rounded and floored at 1.
     */
    private static int scalePoints(int points, BountyDefinitions.DoubleRange scale, RandomSource random) {
        if (scale == null) {
            return points;
        }

        double value = randomDouble(scale, random);
        return Math.max(1, (int) Math.round(points * value));
    }

    /**
     * A null range gives the neutral multiplier 1.0. Equal or reversed bounds are handled as in
     * randomInt, and equal bounds return min without a roll.
     */
    private static double randomDouble(BountyDefinitions.DoubleRange range, RandomSource random) {
        if (range == null) {
            return 1.0D;
        }

        double min = Math.min(range.min(), range.max());
        double max = Math.max(range.min(), range.max());
        if (max <= min) {
            return min;
        }

        return min + random.m_188500_() * (max - min);
    }
}
