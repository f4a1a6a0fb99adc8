/*
 * Defines a small bottom-crawling fish entity whose size, health and drop depend on a rolled
 * level. initAttributes rolls ten base and growth values from the "plecostomus" preset, then a max
 * level and a starting level. The level picks an entry in the stage table, and the resulting scale
 * feeds getScaledHealth. Killing a fish above level 15, when m_9236_().f_46443_ is false, drops a
 * stack carrying the level and all ten rolled values. Breeding, bottom-crawling movement and panic
 * goals are registered at priorities 1, 3 and 5, and schooling is switched off once the fish
 * enters a world.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.config.FishAttributePreset;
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
 * Bottom-crawling, non-schooling fish with GeckoLib animation,
 * preset-based attributes with growth and a stage-based scale system.
 * Drops a trophy item carrying its attributes when killed above level 15.
 */
public class Plecostomus extends AbstractCustomFish implements GeoEntity {

    /**
     * Used twice: as the health default in the static attribute builder and as the base in
     * getScaledHealth, so at scale 1.0 the two agree.
     */
    private static final double BASE_HEALTH = 5.0D;
    //stage-based scale system
    public static final float[] PLECOSTOMUS_STAGE_SCALES = {
            0.30f,  // Stage 0 (levels 1-4)
            0.35f,  // Stage 1 (levels 5-9)
            0.40f,  // Stage 2 (levels 10-14)
            0.45f,  // Stage 3 (levels 15-19)
            0.50f,  // Stage 4 (levels 20-24)
            0.55f,  // Stage 5 (levels 25-29)
            0.60f,  // Stage 6 (levels 30-34)
            0.65f,  // Stage 7 (levels 35-39)
            0.70f,  // Stage 8 (levels 40-44)
            0.75f   // Stage 9 (level 45+)
    };
    /**
     * Both stage lookups clamp the index to this length minus one, so adding entries lets higher
     * levels reach new sizes without changing the divisor of 5.
     */
    private static final int PLECOSTOMUS_STAGES_COUNT = PLECOSTOMUS_STAGE_SCALES.length;

    /**
     * One cache per fish, built around this instance and handed back unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Plecostomus(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Assigned after super returns, so it replaces whatever the parent constructor left in the
        // field.
        this.isVegetarian = false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is GeckoLib's transition time in ticks when this controller switches clips.
        controllers.add(new AnimationController<>(this, "swim_plecostomus", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // Every call sets the same looping swim clip whatever the fish is doing, and CONTINUE
        // keeps the controller playing, so no other clip ever comes from this controller.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.plecostomus.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // The level is split into bands of 5 and clamped to the last stage: level 23 gives 23 / 5
        // = 4 and scale 0.50, while level 60 gives 12, clamped to 9, and scale 0.75. The level
        // must be non-negative, or the index falls below 0.
        int stage = Math.min(getLevel() / 5, PLECOSTOMUS_STAGES_COUNT - 1);
        setScale(PLECOSTOMUS_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Uses the same formula as updateScaleFromLevel but for any given level, and it changes
        // nothing on the fish; the two must stay in step.
        int stage = Math.min(level / 5, PLECOSTOMUS_STAGES_COUNT - 1);
        return PLECOSTOMUS_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * GeckoLib reads this value as the animation clock for this fish.
     */
    @Override
    public double getTick(Object object) {
        return this.f_19797_; // tickCount
    }

    @Override
    protected void initAttributes() {
        // Falls back to a source from RandomSource.m_216327_() so the rolls still work when
        // f_19796_ is null.
        RandomSource rand = f_19796_ != null ? f_19796_ : RandomSource.m_216327_();
        // The key must match a preset known to FishAttributePreset, since every roll below reads
        // its min and max fields.
        FishAttributePreset preset = FishAttributePreset.getPreset("plecostomus");

        // Roll base attributes and growth rates from the species preset
        strengthBase = FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
        strengthGrowth = FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);
        staminaBase = FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
        staminaGrowth = FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);
        perceptionBase = FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
        perceptionGrowth = FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);
        luckBase = FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
        luckGrowth = FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);
        weightBase = FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
        weightGrowth = FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);

        // Runs before getMaxLevelCap is read below, so the starting-level range is taken after the
        // max level has been rolled.
        setRandomMaxLevel();

        // The range is capped at 50 even when the level cap is higher: a cap of 80 gives 50, and a
        // cap of 30 gives 30. The result adds 1 to the value m_188503_ draws for that range.
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        // Health moves half as fast as scale: at scale 0.50 it is 5 × (1 − 0.25) = 3.75, and at
        // 0.30 it is 5 × 0.65 = 3.25.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * This static method hides the parent's method of the same name. It starts from AbstractFish's
     * builder and adds BASE_HEALTH and 0.75 for two attributes.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.75D);
    }

    @Override
    public ItemStack getBucketItem() {
        // Builds a new stack on every call, so callers may change it freely.
        return new ItemStack(net.selrora.bigfishmod.item.ModItems.PLECOSTOMUS_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(net.selrora.bigfishmod.item.ModItems.PLECOSTOMUS_WOODEN.get());
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11759_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11761_;
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        // The parent's handling runs first, and then the "death" clip is fired on
        // "death_controller".
        super.m_6667_(damageSource);
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource damageSource) {
        // The level must be strictly greater than 15, so a level-15 fish drops nothing here and a
        // level-16 fish drops one stack.
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            ItemStack fishDrop = new ItemStack(net.selrora.bigfishmod.item.ModItems.PLECOSTOMUS.get());
            fishDrop.m_41764_(1);

            // Ten values are stored under fixed keys. Anything that reads the stack back must use
            // these exact key names.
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

            // The layout is a "FishLevel" integer beside a nested "Attributes" tag holding the ten
            // values.
            CompoundTag fishData = new CompoundTag();
            fishData.m_128405_("FishLevel", this.getLevel());
            fishData.m_128365_("Attributes", attributes);

            CustomFishTrophyItem.setFishData(fishDrop, fishData);
            // The data is attached before the stack is passed to m_19983_, so the dropped stack
            // already carries it.
            this.m_19983_(fishDrop);
        }
    }

    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // A stack counts as breeding food only if m_41720_() is the same object as Items.f_41910_.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_41910_);
        this.f_21345_.m_25352_(1, breedGoal);
        // The same instance registered above is kept through setBreedGoal, so the parent class can
        // reach the goal that is actually running.
        this.setBreedGoal(breedGoal);

        // Plecostomus uses adaptive bottom-crawling movement
        this.f_21345_.m_25352_(3, new AdaptiveFishMovementGoal(
                this,
                0.7,
                50,
                AdaptiveFishMovementGoal.MovementMode.BOTTOM_CRAWLING,
                0.15f,
                0.8f,
                0.15f,
                0.05f,
                0.01f
        ));

        // Registered at 5, the largest number in this method, so under Minecraft's goal ordering
        // panic ranks below breeding and crawling when they compete for the same controls.
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25D));
    }

    @Override
    public void onAddedToWorld() {
        // The parent's setup runs first, and then schooling is disabled.
        super.onAddedToWorld();
        // Plecostomus don't school
        this.enableSchooling(false);
    }

    @Override
    public Plecostomus getBreedOffspring(ServerLevel serverLevel, AbstractCustomFish otherParent) {
        // Neither parent is read: the offspring is a fresh entity built from
        // ModEntities.PLECOSTOMUS, so it inherits no rolled values from either parent.
        return net.selrora.bigfishmod.entity.ModEntities.PLECOSTOMUS.get().m_20615_(serverLevel);
    }
}
