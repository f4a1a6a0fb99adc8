/*
 * Defines a GeckoLib-animated tilapia whose level picks one of ten size stages and whose stats are
 * rolled from the "tilapia" config preset. initAttributes rolls base and growth values, a max
 * level and a starting level; the level sets the scale, and the scale sets health. A single
 * controller plays the swim loop at all times. Fish above level 15 drop a trophy stack holding
 * their level and stats. Breeding, schooling, movement and panic goals are registered, and
 * schooling is turned on when the fish enters a world.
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

public class Tilapia extends AbstractCustomFish implements GeoEntity {

    private static final double BASE_HEALTH = 4.0D;

    // Stage scale breakpoints
    public static final float[] TILAPIA_STAGE_SCALES = {
            0.5F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.5F, 1.75F, 2.0F
    };

    /**
     * Ten stages, so stage indices run from 0 to 9.
     */
    private static final int TILAPIA_STAGES_COUNT = TILAPIA_STAGE_SCALES.length;

    /**
     * The vegetarian flag is set only after the superclass constructor has finished.
     */
    public Tilapia(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);

        // Tilapia is vegetarian
        this.isVegetarian = true;
    }

    // GeckoLib Animation Cache
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Register animations with GeckoLib
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // There is only one controller, and its predicate never returns STOP, so the swim loop
        // plays both in and out of water.
        controllers.add(new AnimationController<Tilapia>(this, "swim_tilapia", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.tilapia.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Level 23 gives stage 4 and scale 1.0, and level 47 gives stage 9 and scale 2.0; any
        // level of 45 or more clamps to 2.0, and a negative level would throw.
        int stage = Math.min(getLevel() / 5, TILAPIA_STAGES_COUNT - 1);
        this.setScale(TILAPIA_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Uses the same stage formula as updateScaleFromLevel without changing the fish, so the
        // two must stay in step.
        int stage = Math.min(level / 5, TILAPIA_STAGES_COUNT - 1);
        return TILAPIA_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public double getTick(Object object) {
        // The argument is ignored, and f_19797_ is returned as a double.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();

        // Get attribute ranges from the config file
        final FishAttributePreset preset = FishAttributePreset.getPreset("tilapia");

        // The ten values are drawn on their own from the "tilapia" preset ranges, in this fixed
        // order from one random source.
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

        this.setRandomMaxLevel();

        int initialLevelRange = Math.min(50, this.getMaxLevelCap());
        // getMaxLevelCap depends on setRandomMaxLevel having run just above. The range is the
        // smaller of 50 and the cap, so the starting level falls between 1 and that range.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);

        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        // Scale health linearly based on scale (visual size)
        float scale = this.m_6134_();
        // Scale 0.5 gives 4.0 * 0.75 = 3.0, scale 1.0 gives 4.0, and the top scale of 2.0 gives
        // 4.0 * 1.5 = 6.0.
        return BASE_HEALTH * (1.0D + (scale - 1.0D) * 0.5D); // 50% health increase per scale unit
    }

    public static AttributeSupplier.Builder m_27495_() {
        // Starts from AbstractFish.m_27495_() and overrides f_22276_ with BASE_HEALTH (4.0) and
        // f_22279_ with 1.2.
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.2D);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.TILAPIA_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.TILAPIA_WOODEN.get());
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
        // After the superclass handling, fires "death" on a controller named "death_controller".
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Only drop trophy if fish reaches certain level and on server side
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            // Level 16 is the lowest level that drops a trophy, which is stage 3 and scale 0.9 for
            // this species.
            ItemStack fishDrop = new ItemStack(ModItems.TILAPIA.get());
            fishDrop.m_41764_(1);

            // Uses the same key strings as the other fish trophies, so one reader can decode the
            // tag from either species.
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

            // The level and the Attributes sub-tag are attached before the stack is passed to
            // m_19983_.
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

        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_41910_);
        // One breed goal instance, matching Items.f_41910_, is both registered at priority 1 and
        // kept through setBreedGoal.
        this.f_21345_.m_25352_(1, breedGoal);
        this.setBreedGoal(breedGoal);

        // Schooling is registered at priority 2 because no predator goal is added, and priority 3
        // is left unused.
        this.f_21345_.m_25352_(2, new SchoolingGoal(this, 1.0, 40, 7, 15.0, 0.6, 0.4, 0.3, 0.7, 0.1));

        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
                this,
                1.2D,
                40,
                AdaptiveFishMovementGoal.MovementMode.MID_WATER,
                0.1f,
                0.4f,
                0.4f,
                0.2f,
                0.1f
        ));

        // Panic sits at the lowest priority used, 5, with a speed modifier of 1.25.
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25D));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Set after the superclass hook, so schooling ends up on each time the fish is added to a
        // world.
        this.enableSchooling(true);
    }

    @Override
    public Tilapia getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // Builds a new Tilapia from the registered type in the given world; the partner is
        // ignored, and the cast assumes the registered type creates this class.
        return (Tilapia) ModEntities.TILAPIA.get().m_20615_(world);
    }
}
