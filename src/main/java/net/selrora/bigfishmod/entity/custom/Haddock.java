/*
 * Defines a larger, non-vegetarian schooling fish whose size steps up every five levels, from 0.3
 * to 2.1, with health following size. Its stats and starting level are rolled from the haddock
 * preset. GeckoLib drives one looping swim clip through registerControllers and getTick.
 * initAttributes rolls ten base and growth values, a cap and a level, and the two scale methods
 * map that level through one table. Fish above level 15 drop a trophy item carrying those values.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.SchoolingGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.config.FishAttributePreset;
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

public class Haddock extends AbstractCustomFish implements GeoEntity {

    /**
     * Health at scale 1.0, also registered as f_22276_ in m_27495_.
     */
    private static final double BASE_HEALTH = 6.0D;

    //Scaling
    public static final float[] HADDOCK_STAGE_SCALES = {0.3f, 0.5f, 0.7f, 0.9f, 1.15f, 1.3f, 1.5f, 1.7f, 1.9f, 2.1f};
    /**
     * There are ten stages, so levels 45 and up all take the last entry, 2.1.
     */
    private static final int HADDOCK_STAGES_COUNT = HADDOCK_STAGE_SCALES.length;

    /**
     * There is one cache per entity, returned to GeckoLib by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Haddock(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Overrides the parent's isVegetarian value for every haddock at construction.
        this.isVegetarian = false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "swim_haddock", 5, this::predicate)
        );

    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // Sets the same looping clip on every call with no movement check, and CONTINUE keeps it
        // running.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.haddock.swim"));
        return PlayState.CONTINUE;
    }


    @Override
    public void updateScaleFromLevel() {
        // One stage per five levels, capped at index 9. Level 12 gives 12 / 5 = 2 and scale 0.7;
        // level 47 gives 9 and scale 2.1.
        int stage = Math.min(getLevel() / 5, HADDOCK_STAGES_COUNT - 1);
        this.setScale(HADDOCK_STAGE_SCALES[stage]);
    }

    // Calculate scale from level without calling setScale()
    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Must stay identical to updateScaleFromLevel so a computed size matches the applied one.
        // A level of -5 or below would give a negative index.
        int stage = Math.min(level / 5, HADDOCK_STAGES_COUNT - 1);
        return HADDOCK_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // GeckoLib uses the entity field f_19797_ as animation time.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Uses RandomSource.m_216327_() while f_19796_ is still null, so the rolls below always
        // have a source.
        RandomSource rand = f_19796_ != null ? f_19796_ : RandomSource.m_216327_();
        // The key "haddock" selects which min and max ranges the rolls use.
        FishAttributePreset preset = FishAttributePreset.getPreset("haddock");

        // Initialize using preset min/max ranges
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

        // Set max level and initial level
        this.setRandomMaxLevel();
        // setRandomMaxLevel must come first, because the bound is the lower of 50 and the rolled
        // cap.
        int initialLevelRange = Math.min(50, this.getMaxLevelCap());
        // Math.max keeps the bound given to m_188503_ at 1 or more, even when getMaxLevelCap()
        // returns zero or less. With a cap of 40 the level is 1 plus a draw bounded by 40.
        this.setLevel(1 + rand.m_188503_(Math.max(1, initialLevelRange)));
    }

    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        // Health moves half as far from 6.0 as scale moves from 1.0. Scale 2.1 gives 6 * (1 +
        // 0.55) = 9.3, and scale 0.3 gives 6 * 0.65 = 3.9.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    public static AttributeSupplier.Builder m_27495_() {
        // This static method hides AbstractFish.m_27495_ rather than overriding it. It adds
        // BASE_HEALTH and 1.6 onto the builder that method returns.
        return AbstractFish.m_27495_().m_22268_(Attributes.f_22276_, BASE_HEALTH).m_22268_(Attributes.f_22279_, 1.6d);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.HADDOCK_BUCKET.get());
    }

    /**
     * Not an override. It returns the wooden variant of the bucket item.
     */
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.HADDOCK_WOODEN.get());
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
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Triggered after the parent call, naming the death_controller controller and its death
        // animation.
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Skips the drop when f_46443_ is true or the fish is at level 15 or lower.
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            ItemStack fishDrop = new ItemStack(ModItems.HADDOCK.get());
            fishDrop.m_41764_(1);

            // Fish Data Values
            CompoundTag attributes = new CompoundTag();
            // These key names are the spellings this tag is written with, so any reader of the
            // trophy must match them.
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


            // Fish Tag
            CompoundTag fishData = new CompoundTag();
            fishData.m_128405_("FishLevel", this.getLevel());
            fishData.m_128365_("Attributes", attributes);

            // The data is attached before m_19983_ is called, so the dropped stack already carries
            // level and stats.
            CustomFishTrophyItem.setFishData(fishDrop, fishData);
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
        // Only Items.f_42528_ stacks count for breeding. The same goal object is stored through
        // setBreedGoal so the stored goal is the running one.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_42528_);
        this.f_21345_.m_25352_(1, breedGoal);
        this.setBreedGoal(breedGoal);
        // These tuning numbers pass straight to SchoolingGoal, and schooling itself is switched on
        // in onAddedToWorld.
        this.f_21345_.m_25352_(2, new SchoolingGoal(this, 1, 30, 25, 10, 0.6, 0.3, 0.4, 0.7, 0.01));
        // Uses MID_WATER mode at number 4, one below PanicGoal's 5, unlike the guppy's 5.
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(this, 1, 35,
                AdaptiveFishMovementGoal.MovementMode.MID_WATER, 0.1f, 0.4f,
                0.5f, 0.1f, 0.03f));
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Runs on each addition to a world, after the parent call.
        this.enableSchooling(true);
    }

    @Override
    public Haddock getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // Creates a fresh haddock from the registered type without reading partner, so no parent
        // stats carry over here.
        return ModEntities.HADDOCK.get().m_20615_(world);
    }
}
