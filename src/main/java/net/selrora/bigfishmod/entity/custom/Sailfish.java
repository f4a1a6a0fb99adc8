/*
 * Defines a large hunting fish entity whose size, health and drop depend on a rolled level.
 * initAttributes rolls ten base and growth values from the "sailfish" preset, then a max level and
 * a starting level, which picks a stage scale that getScaledHealth turns into health. Killing one
 * above level 15, when m_9236_().f_46443_ is false, drops a stack tagged with its level and rolled
 * values. Goals are registered in priority order: breeding, hunting, schooling, surface movement,
 * then panic. Schooling is turned on when the fish enters a world, to match the schooling goal.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.PredatorGoal;
import net.selrora.bigfishmod.api.ai.SchoolingGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.config.FishAttributePreset;
import net.selrora.bigfishmod.config.PredatorMenus;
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
 * Custom predator fish with predator-prey AI, schooling and surface movement,
 * preset-based attributes with growth and a stage-based scale system.
 * Drops a trophy item carrying its attributes when killed above level 15.
 */
public class Sailfish extends AbstractCustomFish implements GeoEntity {

    /**
     * Serves both as the health default in the static builder and as the base in getScaledHealth,
     * so a fish at scale 1.0, which is stage 2 (levels 10 to 14), has exactly 12 health.
     */
    private static final double BASE_HEALTH = 12.0D;
    //stage-based scale system
    public static final float[] SAILFISH_STAGE_SCALES = {
            0.6f,  // Stage 0 (levels 1-4)
            0.8f,  // Stage 1 (levels 5-9)
            1.0f,  // Stage 2 (levels 10-14)
            1.2f,  // Stage 3 (levels 15-19)
            1.6f,  // Stage 4 (levels 20-24)
            2.0f,  // Stage 5 (levels 25-29)
            2.2f,  // Stage 6 (levels 30-34)
            2.4f,  // Stage 7 (levels 35-39)
            2.6f,  // Stage 8 (levels 40-44)
            2.8f   // Stage 9 (level 45+)
    };
    /**
     * The clamp in both stage lookups is this length minus one, so stage 9 covers every level from
     * 45 upward.
     */
    private static final int SAILFISH_STAGES_COUNT = SAILFISH_STAGE_SCALES.length;

    /**
     * A per-instance GeckoLib cache that getAnimatableInstanceCache returns.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Sailfish(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        this.isVegetarian = false; // Override - Sailfish is carnivorous
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends over 5 ticks when its clip changes and asks predicate which clip
        // to play.
        controllers.add(new AnimationController<>(this, "swim_sailfish", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // The same looping swim clip is chosen unconditionally, so this controller shows nothing
        // else, for example while hunting or fleeing.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.sailfish.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Worked example: level 27 gives 27 / 5 = 5 and scale 2.0, level 4 gives stage 0 and scale
        // 0.6, and level 70 clamps to stage 9 and scale 2.8. A negative level would give an
        // invalid index.
        int stage = Math.min(getLevel() / 5, SAILFISH_STAGES_COUNT - 1);
        setScale(SAILFISH_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Computes the scale for any level without changing the fish; it must match
        // updateScaleFromLevel.
        int stage = Math.min(level / 5, SAILFISH_STAGES_COUNT - 1);
        return SAILFISH_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * GeckoLib reads this as the animation time for the fish.
     */
    @Override
    public double getTick(Object object) {
        return this.f_19797_; // tickCount
    }

    @Override
    protected void initAttributes() {
        // When f_19796_ is null, RandomSource.m_216327_() supplies the source, so the rolls below
        // never run without one.
        RandomSource rand = f_19796_ != null ? f_19796_ : RandomSource.m_216327_();
        // Every min and max field read below comes from this preset, so the key must match a
        // preset FishAttributePreset knows.
        FishAttributePreset preset = FishAttributePreset.getPreset("sailfish");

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

        // Called before getMaxLevelCap is read on the next line, so the starting range is taken
        // after this call.
        setRandomMaxLevel();

        // The range is limited to 50 whatever the cap: a cap of 100 gives 50, and a cap of 20
        // gives 20. The start level is then 1 plus the value drawn from that range.
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        // Half the scale's change from 1.0 reaches health: scale 0.6 gives 12 × 0.8 = 9.6, and
        // scale 2.8 gives 12 × 1.9 = 22.8.
        float scale = this.m_6134_();
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * This static method hides AbstractFish's method of the same name, adding BASE_HEALTH and 1.2
     * on top of the parent builder.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.2D);
    }

    @Override
    public ItemStack getBucketItem() {
        // Returns a new stack on each call.
        return new ItemStack(net.selrora.bigfishmod.item.ModItems.SAILFISH_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(net.selrora.bigfishmod.item.ModItems.SAILFISH_WOODEN.get());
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
        // The parent's death handling runs before the "death" clip is triggered on
        // "death_controller".
        super.m_6667_(damageSource);
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource damageSource) {
        // Levels 15 and below drop nothing from this method, and the check is also skipped unless
        // m_9236_().f_46443_ is false.
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            ItemStack fishDrop = new ItemStack(net.selrora.bigfishmod.item.ModItems.SAILFISH.get());
            fishDrop.m_41764_(1);

            // The keys here set the stored layout; code reading the trophy back has to use the
            // same names.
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

            // Holds the level as "FishLevel" next to the nested "Attributes" tag.
            CompoundTag fishData = new CompoundTag();
            fishData.m_128405_("FishLevel", this.getLevel());
            fishData.m_128365_("Attributes", attributes);

            CustomFishTrophyItem.setFishData(fishDrop, fishData);
            // The data is written onto the stack before it is handed to m_19983_, so the dropped
            // item already carries it.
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

        // Only a stack whose m_41720_() is identical to Items.f_42528_ passes as breeding food.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_42528_);
        this.f_21345_.m_25352_(1, breedGoal);
        // Keeps the very goal instance registered at priority 1, so the parent class works on the
        // running goal.
        this.setBreedGoal(breedGoal);

        // Sailfish hunts LARGE_PREDATOR_MENU prey
        this.f_21345_.m_25352_(2, new PredatorGoal(
                this,
                1.8,
                8.0f,
                50,
                20.0,
                25.0,
                1.5,
                0.2f,
                300,
                PredatorMenus.LARGE_PREDATOR_MENU
        ));

        // Schooling sits at 3, after hunting at 2, so under Minecraft's goal ordering an active
        // hunt ranks above schooling when they compete for the same controls.
        this.f_21345_.m_25352_(3, new SchoolingGoal(
                this,
                1.5D,
                35,
                6,
                15.0D,
                0.4D,
                0.6D,
                0.3D,
                0.3D,
                0.05D
        ));

        //Adaptive movement for surface swimming
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
                this,
                1.6,
                20,
                AdaptiveFishMovementGoal.MovementMode.SURFACE,
                0.1f,
                0.1f,
                0.3f,
                0.6f,
                0.25f
        ));

        // Panic is registered last at 5, with a speed of 2.0 compared with 1.25 for the
        // plecostomus.
        this.f_21345_.m_25352_(5, new PanicGoal(this, 2.0D));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Switched on after the parent's setup, which pairs with the SchoolingGoal registered at
        // priority 3.
        this.enableSchooling(true);
    }

    @Override
    public Sailfish getBreedOffspring(ServerLevel serverLevel, AbstractCustomFish otherParent) {
        // Both parents are ignored: the offspring is a new SAILFISH entity and gets none of its
        // parents' rolled values here.
        return net.selrora.bigfishmod.entity.ModEntities.SAILFISH.get().m_20615_(serverLevel);
    }
}
