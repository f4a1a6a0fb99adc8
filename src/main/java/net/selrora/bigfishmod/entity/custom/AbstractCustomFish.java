package net.selrora.bigfishmod.entity.custom;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.entity.fish.FishAttributePreset;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Base of the mod's fish: a level with a per-fish cap, five rolled stats (base plus growth per
 * level), a synced scale that follows the level, bucket data, breeding, schooling and a short
 * memory of the last hit. Stats at level L are base + growth × (L - 1), the same formula the
 * trophy and bucket tooltips use.
 */
public abstract class AbstractCustomFish extends AbstractFish implements Bucketable {
    /**
     * Synced so clients draw the size the server's level gives; m_8097_ defines it with 1.0.
     */
    public static final EntityDataAccessor<Float> SCALE =
            SynchedEntityData.m_135353_(AbstractCustomFish.class, EntityDataSerializers.f_135029_);

    /**
     * One entry per five levels, capped at the last one; subclasses may swap the table through
     * getCalculatedScaleFromLevel.
     */
    private static final float[] DEFAULT_STAGE_SCALES = {
            0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F, 1.4F, 1.5F
    };
    /**
     * Upper bound for every cap, whether rolled, set or loaded.
     */
    public static final int ABSOLUTE_MAX_LEVEL = 50;

    protected float strengthBase, strengthGrowth;
    protected float staminaBase, staminaGrowth;
    protected float perceptionBase, perceptionGrowth;
    protected float luckBase, luckGrowth;
    protected float weightBase, weightGrowth;

    protected boolean isVegetarian = false;
    @Nullable
    protected SimpleBreedGoal breedGoal;

    /**
     * Kept within 1..maxLevelCap by setLevel and setMaxLevelCap.
     */
    private int fishLevel = 1;
    private int maxLevelCap = ABSOLUTE_MAX_LEVEL;
    /**
     * Progress toward the next level only, not a lifetime total; it is reset to zero at the cap.
     */
    private float experience = 0.0F;

    // ===== schooling =====
    private boolean schoolingEnabled = false;
    private boolean schoolLeader = false;
    private boolean inSchool = false;
    /**
     * Filled only on a leader; dead members are pruned when the size is asked for.
     */
    private final List<AbstractCustomFish> schoolMembers = new ArrayList<>();

    // ===== breaching =====
    private boolean breaching = false;

    // ===== hit memory =====
    private int lastHitTick = -1;
    @Nullable
    private Vec3 lastHitFromPos;
    /**
     * Kept apart from lastHitTick: a later hit from something else leaves the player memory in
     * place.
     */
    private int lastHitByPlayerTick = -1;
    @Nullable
    private UUID lastHitByPlayerUUID;

    protected AbstractCustomFish(EntityType<? extends AbstractCustomFish> type, Level level) {
        // super defines the synced data, so SCALE exists before initAttributes sets it through
        // setLevel.
        super(type, level);
        // Stats are rolled once here; saved data, bucket tags or a later setLevel replace them.
        initAttributes();
        // Starts at full health.
        this.m_21153_(this.m_21233_());
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SCALE, 1.0F);
    }

    // ===== stats =====

    /**
     * Default roll from the attribute preset named by the entity type's path; subclasses roll
     * from their own definition.
     */
    protected void initAttributes() {
        // Falls back to a fresh random source while the entity has none.
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();
        ResourceLocation typeId = ForgeRegistries.ENTITY_TYPES.getKey(this.m_6095_());
        FishAttributePreset p = FishAttributePreset.getPreset(typeId != null ? typeId.m_135815_() : null);
        this.strengthBase = FishAttributePreset.randomRange(rand, p.strengthMin, p.strengthMax);
        this.strengthGrowth = FishAttributePreset.randomRange(rand, p.strengthGrowthMin, p.strengthGrowthMax);
        this.staminaBase = FishAttributePreset.randomRange(rand, p.staminaMin, p.staminaMax);
        this.staminaGrowth = FishAttributePreset.randomRange(rand, p.staminaGrowthMin, p.staminaGrowthMax);
        this.perceptionBase = FishAttributePreset.randomRange(rand, p.perceptionMin, p.perceptionMax);
        this.perceptionGrowth = FishAttributePreset.randomRange(rand, p.perceptionGrowthMin, p.perceptionGrowthMax);
        this.luckBase = FishAttributePreset.randomRange(rand, p.luckMin, p.luckMax);
        this.luckGrowth = FishAttributePreset.randomRange(rand, p.luckGrowthMin, p.luckGrowthMax);
        this.weightBase = FishAttributePreset.randomRange(rand, p.weightMin, p.weightMax);
        this.weightGrowth = FishAttributePreset.randomRange(rand, p.weightGrowthMin, p.weightGrowthMax);
        // The cap is rolled before the level so setLevel clamps to it. The level lands in
        // 1..min(40, cap): a cap of 15 gives 1..15, a cap of 45 gives 1..40.
        this.setRandomMaxLevel();
        this.setLevel(1 + rand.m_188503_(Math.min(40, this.getMaxLevelCap())));
    }

    /**
     * Rolls the cap in three tiers, as the loot function does: 20% 15..30, 60% 25..40, 20% 40..50.
     */
    public void setRandomMaxLevel() {
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();
        float roll = rand.m_188501_();
        int cap;
        if (roll < 0.2F) {
            cap = 15 + rand.m_188503_(16);
        } else if (roll < 0.8F) {
            cap = 25 + rand.m_188503_(16);
        } else {
            cap = 40 + rand.m_188503_(11);
        }
        setMaxLevelCap(cap);
    }

    public int getMaxLevelCap() {
        return maxLevelCap;
    }

    /**
     * Keeps the cap in 1..50 and pulls the current level down to it when needed.
     */
    public void setMaxLevelCap(int cap) {
        // Example: 0 becomes 1 and 60 becomes 50.
        this.maxLevelCap = Math.max(1, Math.min(ABSOLUTE_MAX_LEVEL, cap));
        if (this.fishLevel > this.maxLevelCap) {
            setLevel(this.maxLevelCap);
        }
    }

    public int getLevel() {
        return fishLevel;
    }

    /**
     * Clamps to 1..cap, then updates the scale for the new level.
     */
    public void setLevel(int level) {
        this.fishLevel = Math.max(1, Math.min(level, this.maxLevelCap));
        // The scale from the table is set first, so the hook after it can override it.
        this.setScale(getCalculatedScaleFromLevel(this.fishLevel));
        this.updateScaleFromLevel();
    }

    /**
     * Experience needed to go from the given level to the next one: 60 at level 1, 110 at level
     * 6, 540 at level 49.
     */
    public static float experienceForNextLevel(int level) {
        // Levels below 1 cost the same as level 1.
        return 50.0F + 10.0F * Math.max(1, level);
    }

    /**
     * Adds experience and levels up while enough has been gathered; at the cap the surplus is
     * dropped. Example: 300 at level 1 gives level 5 (60 + 70 + 80 + 90) with nothing left over.
     */
    public void addExperience(float amount) {
        // Nothing is gained at the cap, and zero or negative amounts are ignored.
        if (amount <= 0 || this.fishLevel >= this.maxLevelCap) {
            return;
        }
        this.experience += amount;
        int level = this.fishLevel;
        while (level < this.maxLevelCap && this.experience >= experienceForNextLevel(level)) {
            this.experience -= experienceForNextLevel(level);
            level++;
        }
        // Surplus past the cap is discarded, so experience is always zero at the cap.
        if (level >= this.maxLevelCap) {
            this.experience = 0.0F;
        }
        if (level != this.fishLevel) {
            setLevel(level);
        }
    }

    public float getStrength() {
        // Level 1 gives the bare base; base 2.0 with growth 0.5 gives 6.5 at level 10.
        return strengthBase + strengthGrowth * (fishLevel - 1);
    }

    public float getStamina() {
        return staminaBase + staminaGrowth * (fishLevel - 1);
    }

    public float getPerception() {
        return perceptionBase + perceptionGrowth * (fishLevel - 1);
    }

    public float getLuck() {
        return luckBase + luckGrowth * (fishLevel - 1);
    }

    public float getWeight() {
        return weightBase + weightGrowth * (fishLevel - 1);
    }

    /**
     * The ten rolled values under the keys the trophy, bucket and ledger read.
     */
    public CompoundTag getAttributesTag() {
        // setAttributesFromTag reads these same keys; renaming one breaks saved fish and bucket
        // items.
        CompoundTag attributes = new CompoundTag();
        attributes.m_128350_("StrBase", strengthBase);
        attributes.m_128350_("StrGrowth", strengthGrowth);
        attributes.m_128350_("StamBase", staminaBase);
        attributes.m_128350_("StamGrowth", staminaGrowth);
        attributes.m_128350_("PerceptionBase", perceptionBase);
        attributes.m_128350_("PerceptionGrowth", perceptionGrowth);
        attributes.m_128350_("LuckBase", luckBase);
        attributes.m_128350_("LuckGrowth", luckGrowth);
        attributes.m_128350_("WeightBase", weightBase);
        attributes.m_128350_("WeightGrowth", weightGrowth);
        return attributes;
    }

    public void setAttributesFromTag(CompoundTag attributes) {
        // A missing key reads as 0.
        this.strengthBase = attributes.m_128457_("StrBase");
        this.strengthGrowth = attributes.m_128457_("StrGrowth");
        this.staminaBase = attributes.m_128457_("StamBase");
        this.staminaGrowth = attributes.m_128457_("StamGrowth");
        this.perceptionBase = attributes.m_128457_("PerceptionBase");
        this.perceptionGrowth = attributes.m_128457_("PerceptionGrowth");
        this.luckBase = attributes.m_128457_("LuckBase");
        this.luckGrowth = attributes.m_128457_("LuckGrowth");
        this.weightBase = attributes.m_128457_("WeightBase");
        this.weightGrowth = attributes.m_128457_("WeightGrowth");
    }

    private void writeFishData(CompoundTag tag) {
        tag.m_128405_("FishLevel", this.fishLevel);
        tag.m_128405_("FishMaxLevel", this.maxLevelCap);
        tag.m_128365_("Attributes", getAttributesTag());
        tag.m_128350_("FishExperience", this.experience);
    }

    /**
     * Reads what writeFishData wrote; absent keys keep the current values.
     */
    private void readFishData(CompoundTag tag) {
        if (tag.m_128441_("Attributes")) {
            setAttributesFromTag(tag.m_128469_("Attributes"));
        }
        // The cap is read before the level so the loaded level is clamped to the loaded cap.
        if (tag.m_128441_("FishMaxLevel")) {
            // Set directly, without pulling the level down; the level read next is clamped to it.
            this.maxLevelCap = Math.max(1, Math.min(ABSOLUTE_MAX_LEVEL, tag.m_128451_("FishMaxLevel")));
        }
        if (tag.m_128441_("FishLevel")) {
            setLevel(tag.m_128451_("FishLevel"));
        }
        if (tag.m_128441_("FishExperience")) {
            this.experience = tag.m_128457_("FishExperience");
        }
    }

    // ===== scale =====

    @Override
    public float m_6134_() {
        return this.f_19804_.m_135370_(SCALE);
    }

    public void setScale(float scale) {
        this.f_19804_.m_135381_(SCALE, scale);
    }

    /**
     * Hook run after setLevel has set the scale from getCalculatedScaleFromLevel; subclasses with
     * their own stage table set it here.
     */
    public void updateScaleFromLevel() {
    }

    protected float getCalculatedScaleFromLevel(int level) {
        // Five levels per stage: levels 1..4 give 0.6, 5..9 give 0.7, 45..50 give 1.5 (level 50
        // would be stage 10, clamped to 9).
        int stage = Math.max(0, Math.min(level / 5, DEFAULT_STAGE_SCALES.length - 1));
        return DEFAULT_STAGE_SCALES[stage];
    }

    // ===== diet =====

    /**
     * Fish with a data definition are plant eaters when they carry the "herbivore" tag; others
     * use the flag their class sets.
     */
    public boolean isVegetarian() {
        // An empty tag list falls back to the class flag.
        if (this instanceof UniversalFishEntity universal) {
            List<String> tags = universal.getFishTags();
            if (!tags.isEmpty()) {
                return tags.contains("herbivore");
            }
        }
        return isVegetarian;
    }

    // ===== buckets =====

    public abstract ItemStack getBucketItem();

    public abstract ItemStack getBucketItemForWoodenBucket();

    @Override
    public ItemStack m_28282_() {
        return getBucketItem();
    }

    @Override
    public void m_6872_(ItemStack stack) {
        super.m_6872_(stack);
        // Goes onto the bucket item's tag, so m_142278_ can restore level, cap, stats and
        // experience.
        writeFishData(stack.m_41784_());
    }

    @Override
    public void m_142278_(CompoundTag tag) {
        super.m_142278_(tag);
        readFishData(tag);
    }

    // ===== save data =====

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        writeFishData(tag);
        tag.m_128379_("SchoolingEnabled", this.schoolingEnabled);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        readFishData(tag);
        if (tag.m_128441_("SchoolingEnabled")) {
            this.schoolingEnabled = tag.m_128471_("SchoolingEnabled");
        }
    }

    // ===== breeding =====

    @Nullable
    public SimpleBreedGoal getBreedGoal() {
        return breedGoal;
    }

    public void setBreedGoal(@Nullable SimpleBreedGoal breedGoal) {
        this.breedGoal = breedGoal;
    }

    /**
     * A new fish of this fish's own type; its stats come from its own roll.
     */
    @Nullable
    public AbstractCustomFish getBreedOffspring(ServerLevel level, AbstractCustomFish partner) {
        Entity child = this.m_6095_().m_20615_(level);
        // Null when the type creates no entity or one of another class.
        return child instanceof AbstractCustomFish fish ? fish : null;
    }

    public boolean isSameSpecies(AbstractCustomFish other) {
        // Same entity type, not same class; null never counts as the same species.
        return other != null && other.m_6095_() == this.m_6095_();
    }

    // ===== schooling =====

    public boolean isSchoolingEnabled() {
        return schoolingEnabled;
    }

    /**
     * Turning schooling off also leaves any school: a leader releases its members.
     */
    public void enableSchooling(boolean enabled) {
        this.schoolingEnabled = enabled;
        if (!enabled) {
            // Drops any leader role first, which releases the members.
            setSchoolLeader(false);
            this.inSchool = false;
        }
    }

    public boolean isSchoolLeader() {
        return schoolLeader;
    }

    public void setSchoolLeader(boolean leader) {
        this.schoolLeader = leader;
        if (!leader) {
            // Followers notice the lost leader in their goal and stop following.
            schoolMembers.clear();
        }
    }

    public void setInSchool(boolean inSchool) {
        this.inSchool = inSchool;
    }

    public void addToSchool(AbstractCustomFish member) {
        // No duplicates, and never the fish itself.
        if (member != null && member != this && !schoolMembers.contains(member)) {
            schoolMembers.add(member);
        }
    }

    public void removeFromSchool(AbstractCustomFish member) {
        schoolMembers.remove(member);
    }

    /**
     * Living members plus the leader itself.
     */
    public int getSchoolSize() {
        // Dead members are pruned before counting, so a lone fish reports 1.
        schoolMembers.removeIf(member -> !member.m_6084_());
        return schoolMembers.size() + 1;
    }

    // ===== breaching =====

    public boolean isBreaching() {
        return breaching;
    }

    public void setBreaching(boolean breaching) {
        this.breaching = breaching;
    }

    // ===== hit memory =====

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Only hits that took effect are remembered.
        if (hurt) {
            Entity attacker = source.m_7639_();
            // In the fish's own tick count, to be compared with later values of it.
            this.lastHitTick = this.f_19797_;
            // Without an attacker the hit counts as coming from the fish's own spot.
            this.lastHitFromPos = attacker != null ? attacker.m_20182_() : this.m_20182_();
            if (attacker instanceof Player player) {
                this.lastHitByPlayerTick = this.f_19797_;
                this.lastHitByPlayerUUID = player.m_20148_();
            }
        }
        return hurt;
    }

    public int getLastHitTick() {
        return lastHitTick;
    }

    @Nullable
    public Vec3 getLastHitFromPos() {
        return lastHitFromPos;
    }

    public void clearLastHitMemory() {
        // The player hit memory is cleared separately.
        this.lastHitTick = -1;
        this.lastHitFromPos = null;
    }

    public int getLastHitByPlayerTick() {
        return lastHitByPlayerTick;
    }

    @Nullable
    public UUID getLastHitByPlayerUUID() {
        return lastHitByPlayerUUID;
    }

    public void clearLastHitByPlayerMemory() {
        this.lastHitByPlayerTick = -1;
        this.lastHitByPlayerUUID = null;
    }
}
