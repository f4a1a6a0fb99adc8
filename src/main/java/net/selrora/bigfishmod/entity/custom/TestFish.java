/*
 * Defines a GeckoLib-animated fish that grows through ten size stages as its level rises and rolls
 * its stats from the "testfish" config preset. initAttributes rolls ten base and growth values, a
 * max level and a starting level. The level picks a scale from the stage table, and
 * getScaledHealth derives health from that scale. Two animation controllers with opposite
 * conditions switch between a swim loop and a land loop. Fish above level 15 drop a trophy stack
 * carrying their level and rolled stats, and five AI goals are registered at priorities 1 to 5.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.PredatorGoal;
import net.selrora.bigfishmod.api.ai.SchoolingGoal;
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

public class TestFish extends AbstractCustomFish implements GeoEntity {

    // Base health set to 3.0
    private static final double BASE_HEALTH = 3.0D;

    // Define stage scales with 10 progression levels
    public static final float[] TESTFISH_STAGE_SCALES = {
            0.5F, 0.6F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F, 2.5F, 3.0F
    };

    /**
     * Ten stages, so valid stage indices run from 0 to 9, and both scale methods clamp to this
     * count minus one.
     */
    private static final int TESTFISH_STAGES_COUNT = TESTFISH_STAGE_SCALES.length;

    /**
     * isVegetarian is set only after super() returns, so anything the superclass constructor does
     * runs while the flag still holds its earlier value.
     */
    public TestFish(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);

        // TestFish only eats plants
        this.isVegetarian = true;
    }

    @Override
    public void updateScaleFromLevel() {
        // One scale stage per 5 levels, capped at the last stage
        int stage = Math.min(getLevel() / 5, TESTFISH_STAGES_COUNT - 1);
        // Level 23 gives 23 / 5 = 4 and scale 1.25, while level 60 gives 12, which clamps to 9 and
        // scale 3.0; a negative level would give a negative index and throw.
        setScale(TESTFISH_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Uses the same formula as updateScaleFromLevel but for any given level, without changing
        // the fish, so the two must be kept in step; for example, level 16 maps to stage 3 and
        // scale 1.0.
        int stage = Math.min(level / 5, TESTFISH_STAGES_COUNT - 1);
        return TESTFISH_STAGE_SCALES[stage];
    }

    // GeckoLib animation cache
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Animation controller registration for GeckoLib
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Both controllers use a 5-tick transition, and their predicates test opposite conditions,
        // so on each evaluation exactly one of them returns CONTINUE.
        controllers.add(new AnimationController<>(this, "swim_controller", 5, this::swimPredicate));
        controllers.add(new AnimationController<>(this, "land_controller", 5, this::landPredicate));
    }

    // Checks if the fish is in water and should be swimming
    private <E extends GeoAnimatable> PlayState swimPredicate(AnimationState<E> event) {
        // The swim loop plays while m_20069_() is true or the fish is breaching, so a breaching
        // jump keeps the swim animation instead of switching to the land loop.
        if (this.m_20069_() || this.isBreaching()) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.testfish.swim"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    // Checks if the fish is out of water and should animate flopping
    private <E extends GeoAnimatable> PlayState landPredicate(AnimationState<E> event) {
        // This is the exact negation of the swim condition above.
        if (!this.m_20069_() && !this.isBreaching()) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.testfish.land"));
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }

    @Override
    public void m_8119_() {
        // Adds nothing beyond the superclass call.
        super.m_8119_();
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public double getTick(Object object) {
        // The argument is unused, and the entity field f_19797_ is returned widened to double.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Use the existing random source from the entity or create a new one
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();

        // Get attribute ranges from the config file
        final FishAttributePreset preset = FishAttributePreset.getPreset("testfish");

        // Each of the ten values is drawn on its own from its preset min/max pair, and the random
        // source is consumed in this fixed order.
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

        // Roll the fish's max level
        this.setRandomMaxLevel();

        // Pick a starting level between 1 and the smaller of 50 and the max level cap
        int initialLevelRange = Math.min(50, this.getMaxLevelCap());
        // setRandomMaxLevel must run first because getMaxLevelCap is read here. A cap of 30 gives
        // a range of 30, and a cap of 80 is held to 50.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);

        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        // Scale health linearly based on scale (visual size)
        float scale = this.m_6134_();
        // Scale 0.5 gives 3.0 * 0.75 = 2.25, scale 1.0 gives 3.0, and the top stage of 3.0 gives
        // 3.0 * 2.0 = 6.0.
        return BASE_HEALTH * (1.0D + (scale - 1.0D) * 0.5D); // 50% health increase per scale unit
    }

    /**
     * Starts from AbstractFish.m_27495_() and overrides f_22276_ with BASE_HEALTH (3.0) and
     * f_22279_ with 1.2.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.2D);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.TESTFISH_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.TESTFISH_WOODEN.get());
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
        // After the superclass handling, fires the "death" animation on a controller named
        // "death_controller".
        this.triggerAnim("death_controller", "death");
    }


    @Override
    protected void m_6668_(DamageSource source) {
        // Only drop trophy if fish reaches certain level and on server side
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            // The level must exceed 15, so level 16 (stage 3, scale 1.0) is the lowest level that
            // drops a trophy; lower-level fish drop nothing from this method.
            ItemStack fishDrop = new ItemStack(ModItems.TESTFISH.get());
            fishDrop.m_41764_(1);

            // The ten rolled values are copied under short keys into an "Attributes" sub-tag, and
            // anything that reads the trophy depends on these exact key strings.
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

            CompoundTag fishData = new CompoundTag();
            fishData.m_128405_("FishLevel", getLevel());
            fishData.m_128365_("Attributes", attributes);

            // FishLevel and Attributes are attached to the stack before it is passed to m_19983_.
            CustomFishTrophyItem.setFishData(fishDrop, fishData);

            m_19983_(fishDrop);
        }
    }

    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        // Breed goal triggered by the matching food item
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_41910_);
        // The same instance is registered at priority 1 and passed to setBreedGoal, so both refer
        // to one goal object that accepts only Items.f_41910_.
        this.f_21345_.m_25352_(1, breedGoal);
        this.setBreedGoal(breedGoal);

        // Predator behaviour driven by the TestFish predator menu
        this.f_21345_.m_25352_(2, new PredatorGoal(
                this,
                1.3,
                4.0F,
                60,
                10.0,
                10.0,
                0.5,
                0.05F,
                300,
                PredatorMenus.TESTFISH_PREDATOR_MENU
        ));

        // Goals are registered at priorities 1 through 5, with the PredatorGoal using
        // TESTFISH_PREDATOR_MENU at 2 and schooling here at 3.
        this.f_21345_.m_25352_(3, new SchoolingGoal(this, 1.0, 40, 20, 10.0, 0.5, 0.3, 0.2, 0.8, 0.005));

        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
                this,
                1.2D,
                40,
                AdaptiveFishMovementGoal.MovementMode.MID_WATER,
                0.1f,
                0.3f,
                0.4f,
                0.3f,
                0.2f
        ));

        // Panic is registered last, at priority 5, with a speed modifier of 1.25.
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25D));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Runs after super.onAddedToWorld(), so the false passed here is the last schooling
        // setting applied when the fish enters a world; the SchoolingGoal registered above stays
        // in the goal list.
        this.enableSchooling(false);
    }

    @Override
    public TestFish getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // Creates a fresh TestFish from the registered type in the given world. The partner is not
        // used, so the offspring takes no rolled values from either parent here, and the cast
        // assumes the registered type builds this class.
        return (TestFish) ModEntities.TESTFISH.get().m_20615_(world);
    }
}
