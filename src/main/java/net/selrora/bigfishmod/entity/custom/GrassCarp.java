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

/**
 * GrassCarp:
 * - A schooling mid-water fish
 */
public class GrassCarp extends AbstractCustomFish implements GeoEntity {

    // Base health for this fish at scale 1.0.
    private static final double BASE_HEALTH = 12.0;

    /**
     * Defines the visual scale for each growth stage of the Grass Carp.
     * As the fish level increases (in groups of 5 levels),
     * it transitions through these size stages.
     */
    public static final float[] GRASS_CARP_STAGE_SCALES = new float[] {
            0.5f,  // Stage 1
            0.7f,  // Stage 2
            0.9f,  // Stage 3
            1.1f,  // Stage 4
            1.3f,  // Stage 5
            1.5f,  // Stage 6
            1.7f,  // Stage 7
            1.9f,  // Stage 8
            2.1f,  // Stage 9
            2.3f   // Stage 10
    };

    /**
     * Length of the scale table; the clamp on level / 5 relies on it so that no index can go past
     * the last stage.
     */
    private static final int GRASS_CARP_STAGES_COUNT = GRASS_CARP_STAGE_SCALES.length;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public GrassCarp(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(new AnimationController<>(this, "swim_grass_carp", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.grass_carp.swim"));
        return PlayState.CONTINUE;
    }

    /**
     * Each 5 fish levels, the fish should grow bigger, up to a max.
     */
    @Override
    public void updateScaleFromLevel() {
        // Level 0-4 maps to 0.5 and each further 5 levels adds 0.2, e.g. level 17 gives stage 3
        // (scale 1.1); level 45 and above stays at 2.3.
        int stage = Math.min(this.getLevel() / 5, GRASS_CARP_STAGES_COUNT - 1);
        this.setScale(GRASS_CARP_STAGE_SCALES[stage]);
    }

    /**
     * Calculates the scale (size multiplier) for this fish based on its level.
     *
     * The level progression works in bands of 5 levels:
     * - Levels 0-4: Smallest size (index 0)
     * - Levels 5-9: Second size (index 1)
     * - Levels 10-14: Third size (index 2)
     * ...and so on
     *
     * The method ensures we never go beyond the maximum defined size,
     * even if the fish's level exceeds the array bounds.
     */
    @Override
    protected float getCalculatedScaleFromLevel(int lvl) {
        // Convert level to size index:
        // - Divides by 5 to group every 5 levels together
        // - Takes minimum with (size_array_length - 1) to prevent going out of bounds
        int stage = Math.min(lvl / 5, GRASS_CARP_STAGES_COUNT - 1);
        // Must match updateScaleFromLevel, which repeats the same formula instead of calling this
        // method.
        return GRASS_CARP_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object o) {
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Uses the entity's random source when present, otherwise a new one, so initAttributes can
        // run before that field is set.
        RandomSource rand = (this.f_19796_ != null) ? this.f_19796_ : RandomSource.m_216327_();

        // Get the preset ranges for this specific fish type
        FishAttributePreset preset = FishAttributePreset.getPreset("grass_carp");

        // All ten values are rolled from the "grass_carp" preset; the order of the draws decides
        // which random number each stat receives.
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

        // Sets the max level first; the initial level below is bounded by the cap it produces.
        this.setRandomMaxLevel();

        // Random initial level, capped at 50 and at the max level cap
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        // Gives a level from 1 to min(50, cap) inclusive; a cap below 1 would make the bound
        // invalid.
        int randomLevel = 1 + rand.m_188503_( initialLevelRange );
        this.setLevel(randomLevel);

    }

    /**
     * Get the scaled health for this fish based on its current scale.
     * This ensures larger fish are healthier and smaller fish are more fragile.
     *
     * @return The scaled maximum health
     */
    @Override
    public double getScaledHealth() {
        // Get the current scale factor of the entity:
        float scale = this.m_6134_();

        // Compute a final health:
        // Half-rate scaling keeps health from rising in step with size, e.g. scale 2.3 gives 12 *
        // (1 + 1.3 * 0.5) = 19.8 and scale 0.5 gives 12 * 0.75 = 9.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Default attributes at scale 1.0; the second attribute is 1.2 here, compared with 1.0 for the
     * sturgeon.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.2);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.GRASS_CARP_BUCKET.get());
    }

    public ItemStack getBucketItemForWoodenBucket() {
        // Wooden-bucket variant of the catch item, separate from getBucketItem.
        return new ItemStack(ModItems.GRASS_CARP_WOODEN.get());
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
        super.m_6667_(damageSource);
        // Plays the "death" animation on a controller named "death_controller", which
        // registerControllers does not add.
        this.triggerAnim("death_controller", "death");
    }

    /**
     * Drops custom fish trophies
     */
    @Override
    protected void m_6668_(DamageSource damageSource) {
        // Trophy drops run only on the server to avoid client-side item entities.
        if (!this.m_9236_().f_46443_) { // Check if on server side
            // Fish at level 15 or below drop no trophy from this method.
            if (this.getLevel() > 15) {
                ItemStack fishDrop = new ItemStack(ModItems.GRASS_CARP.get());
                fishDrop.m_41764_(1);

                CompoundTag attributes = new CompoundTag();
                // These NBT key names are the trophy's stored format; the same keys are used by
                // every fish that writes trophies.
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

                CompoundTag fishData = new CompoundTag();
                fishData.m_128405_("FishLevel", this.getLevel());
                fishData.m_128365_("Attributes", attributes);

                CustomFishTrophyItem.setFishData(fishDrop, fishData);

                this.m_19983_(fishDrop);
            }
        }
    }

    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Breed goal at top priority; it is also handed to setBreedGoal so the base class can
        // reach the same instance.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, (stack) -> stack.m_41720_() == Items.f_41910_);
        this.f_21345_.m_25352_(1, breedGoal);
        this.setBreedGoal(breedGoal);
        // Schooling at priority 3 outranks free movement at 4, so grouping is tried before
        // wandering; panic at 5 is the lowest of the goals added here.
        this.f_21345_.m_25352_(3, new SchoolingGoal(this, 0.9D, 35, 15, 12.0D, 0.5D, 0.4D, 0.3D, 0.6D, 0.015D));
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(this, 1.0D, 40, AdaptiveFishMovementGoal.MovementMode.MID_WATER, 0.1f, 0.2f, 0.5f, 0.3f, 0.1f));
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25D));
    }

    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Turns schooling on once the fish is in the world; the sturgeon turns it off at the same
        // point.
        this.enableSchooling(true);
    }

    public GrassCarp getBreedOffspring(ServerLevel world, AbstractCustomFish parent) {
        // Creates a plain new grass carp; the parents' rolled attributes are not passed on here.
        return ModEntities.GRASS_CARP.get().m_20615_(world);
    }

}
