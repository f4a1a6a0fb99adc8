/*
 * Defines a carnivorous fish entity that does not school and that GeckoLib animates with one
 * looping swim clip. When initAttributes runs, it draws ten base and growth stats from the
 * "northern_pike" preset, then calls setRandomMaxLevel and picks a starting level.
 * updateScaleFromLevel and getCalculatedScaleFromLevel turn a level into a size stage in steps of
 * five levels, and getScaledHealth derives health from the scale returned by m_6134_. m_8099_ adds
 * the breeding, predator, movement and PanicGoal goals. For a fish above level 15, m_6668_ writes
 * its level and all ten stats into a tag on a dropped item.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.PredatorGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.config.FishAttributePreset;
import net.selrora.bigfishmod.config.PredatorMenus;
import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 *  NorthernPike: a solitary predatory fish with a looping GeckoLib swim animation
 */
public class NorthernPike extends AbstractCustomFish implements GeoEntity {

    /**
     * This health value is used by both the attribute builder m_27495_ and the base of
     * getScaledHealth, so changing it moves both.
     */
    private static final double BASE_HEALTH = 10.0;
    //scale by level
    public static final float[] NORTHERN_PIKE_STAGE_SCALES = {0.5f, 0.7f, 0.9f, 1.1f, 1.3f, 1.5f, 1.7f, 1.9f, 2.1f, 2.3f};
    /**
     * The count is derived from the array length, so the clamp in the scale methods always targets
     * the last entry, and adding a stage raises the top size.
     */
    private static final int NORTHERN_PIKE_STAGES_COUNT = NORTHERN_PIKE_STAGE_SCALES.length;

    /**
     * Each fish gets one GeckoLib cache built from itself, and getAnimatableInstanceCache hands
     * back that same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public NorthernPike(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Northern Pike are carnivorous
        isVegetarian = false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 5-tick transition, which predicate drives on every GeckoLib
        // update.
        controllers.add(new AnimationController<>(this, "swim_northern_pike", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // The same looping clip is set whatever the fish is doing, and returning CONTINUE keeps it
        // playing with no stop condition.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.northern_pike.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Each five levels move the fish up one stage, clamped to the last index. Level 23 gives
        // 23 / 5 = 4 and scale 1.3, while any level from 45 up gives stage 9 and scale 2.3.
        int stage = Math.min(getLevel() / 5, NORTHERN_PIKE_STAGES_COUNT - 1);
        setScale(NORTHERN_PIKE_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Uses the same mapping as updateScaleFromLevel but for any given level and without
        // calling setScale, so the two bodies must stay in step.
        int stage = Math.min(level / 5, NORTHERN_PIKE_STAGES_COUNT - 1);
        return NORTHERN_PIKE_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // GeckoLib reads its animation clock from here, and the object argument is ignored in
        // favour of f_19797_.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        //Initialize random base and growth values from preset
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();

        // All ten stats below are drawn between the min and max fields of this one preset entry.
        FishAttributePreset preset = FishAttributePreset.getPreset("northern_pike");

        // The draws take values from the single rand chosen above, in this fixed order.
        this.strengthBase = FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
        this.strengthGrowth = FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);
        this.staminaBase = FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
        this.staminaGrowth = FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);
        this.perceptionBase = FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
        this.perceptionGrowth = FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);
        this.luckBase = FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
        this.luckGrowth = FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);
        this.weightBase = FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
        this.weightGrowth = FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);

        // setRandomMaxLevel runs before getMaxLevelCap is read, so the starting range is computed
        // only after it.
        setRandomMaxLevel();

        // Random starting level from 1 up to 50 or the max level cap, whichever is lower
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        // A cap of 80 is still clamped to a range of 50, while a cap of 30 gives a range of 30.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);

        // Apply level
        setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        // The scale comes from m_6134_ rather than from a fresh lookup in the stage table.
        float scale = this.m_6134_();
        // Half of the scale's distance from 1.0 is applied to BASE_HEALTH. Scale 1.3 gives 10 ×
        // 1.15 = 11.5, scale 0.5 gives 7.5, and the top scale 2.3 gives 16.5.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Starts from AbstractFish.m_27495_() and sets two attributes on top: one to BASE_HEALTH and
     * one to 1.05.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.05D);
    }

    @Override
    public ItemStack getBucketItem() {
        // Every call builds a new stack around the registered bucket item.
        return new ItemStack(ModItems.NORTHERN_PIKE_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.NORTHERN_PIKE_WOODEN.get());
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11759_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_11761_;
    }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
            this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Nothing is dropped when m_9236_().f_46443_ is true or the level is 15 or lower, so level
        // 16 is the first level that yields this item.
        if (!this.m_9236_().f_46443_ && getLevel() > 15) {
            ItemStack fishDrop = new ItemStack(ModItems.NORTHERN_PIKE.get());
            fishDrop.m_41764_(1);

            // The ten stats are stored under fixed short keys, and any code that reads this tag
            // back must use the same names.
            CompoundTag attributes = new CompoundTag();
            attributes.m_128350_("StrBase", this.strengthBase);
            attributes.m_128350_("StrGrowth", this.strengthGrowth);
            attributes.m_128350_("StamBase", this.staminaBase);
            attributes.m_128350_("StamGrowth", this.staminaGrowth);
            attributes.m_128350_("PerceptionBase", this.perceptionBase);
            attributes.m_128350_("PerceptionGrowth", this.perceptionGrowth);
            attributes.m_128350_("LuckBase", this.luckBase);
            attributes.m_128350_("LuckGrowth", this.luckGrowth);
            attributes.m_128350_("WeightBase", this.weightBase);
            attributes.m_128350_("WeightGrowth", this.weightGrowth);

            // The stats are nested under "Attributes" next to "FishLevel", and this outer tag is
            // what setFishData attaches to the stack.
            CompoundTag fishData = new CompoundTag();
            fishData.m_128405_("FishLevel", this.getLevel());
            fishData.m_128365_("Attributes", attributes);

            CustomFishTrophyItem.setFishData(fishDrop, fishData);

            // The stack reaches m_19983_ only after its data is set, so the item already carries
            // the tag when it is handed over.
            this.m_19983_(fishDrop);
        }
    }

    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    @Override
    protected void m_8099_() {
        // The parent's goals are registered first, and the ones below are added after them.
        super.m_8099_();
        // --- Breeding ---
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_41910_);
        // The same SimpleBreedGoal instance is both added and passed to setBreedGoal, so the
        // registered goal and the stored reference are one object. The breeding and predator goals
        // are both added with 1.
        this.f_21345_.m_25352_(1, breedGoal);
        this.setBreedGoal(breedGoal);

        // --- Predator ---
        this.f_21345_.m_25352_(1, new PredatorGoal(this,
                1.6,    // speedModifier
                7.0F,   // searchRange
                60,     // attackCooldown
                15.0,   // maxChaseDistance
                12.0,   // huntingDepthRange
                1.2,    // chaseSpeedMultiplier
                0.08F,  // leapVelocityMultiplier
                400,    // attackAnimationDuration
                PredatorMenus.DEFAULT_MENU // default menu
        ));

        // --- General Movement and Other goals ---
        // Adaptive movement behavior
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(this,
                1.2,    // swimSpeedModifier
                40,     // waterDetectionRange
                AdaptiveFishMovementGoal.MovementMode.MID_WATER,
                0.10f,  // wanderChance
                0.30f,  // horizontalPatrolChance
                0.50f,  // verticalSeekChance
                0.20f,  // randomDiveEmergeChance
                0.10f   // schoolingFallbackChance
        ));

        // The PanicGoal is added with 5, after the movement goal's 4, and gets a speed of 1.5.
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.5));
    }

    @Override
    public void onAddedToWorld() {
        // enableSchooling(false) is applied only after the parent's onAddedToWorld has returned.
        super.onAddedToWorld();
        // Solitary fish - no schooling
        this.enableSchooling(false);
    }

    @Override
    public NorthernPike getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // Neither partner nor this fish's stats are read, and the child is a new entity created
        // from the registered NORTHERN_PIKE type in world.
        return ModEntities.NORTHERN_PIKE.get().m_20615_(world);
    }
}
