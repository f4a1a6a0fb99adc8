package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.PredatorGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.config.FishAttributePreset;
import net.selrora.bigfishmod.config.PredatorMenus;
import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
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
 * Nile Perch is a carnivorous mid-water predator that does not school. It uses the "nile_perch"
 * preset and a ten-stage scale table that reaches past 1.0x.
 */
public class NilePerch extends AbstractCustomFish implements GeoEntity {


    /**
     * Health at scale 1.0. At the top stage, 1.2x, scaled health is 15 * (1 + 0.2 * 0.5) = 16.5.
     * At 0.3x it is 9.75.
     */
    private static final double BASE_HEALTH = 15.0;

    /**
     * Scale multipliers for each growth stage of Nile Perch.
     * Index 0 = minimum size (0.3x), Index 9 = maximum size (1.2x)
     *
     * The stage is the level divided by 5, capped at the last stage:
     * - Levels 1-4: stage 0 (0.3x) - smallest
     * - Levels 5-9: stage 1 (0.4x)
     * - Levels 10-14: stage 2 (0.5x)
     * - Levels 15-19: stage 3 (0.6x)
     * - (and so on, levels 45 and above use stage 9)
     */
    public static final float[] NILE_PERCH_STAGE_SCALES = {
        0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.1f, 1.2f
    };

    /**
     * The index clamp in both scale methods depends on this count. Levels of 45 and up stay at
     * 1.2x.
     */
    private static final int NILE_PERCH_STAGES_COUNT = NILE_PERCH_STAGE_SCALES.length;

    /**
     * Built in the field initializer so the cache exists before GeckoLib asks for it.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Constructor for Nile Perch entity.
     *
     * @param entityType The entity type
     * @param level The world level
     */
    public NilePerch(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Marks the fish as a meat eater, which fits its predator goal. The vegetarian flag is set
        // after super() returns.
        this.isVegetarian = false;
    }

    /**
     * Register animation controllers for this entity.
     *
     * @param controllers The animation controller registrar
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers only the swim controller. The death method triggers "death_controller", which
        // is not registered here.
        controllers.add(
            new AnimationController<>(this, "swim_nile_perch", 5, this::predicate)
        );
    }

    /**
     * Animation predicate for continuous swimming animation.
     *
     * @param <E> The animatable entity type
     * @param event The animation state
     * @return PlayState indicating animation should continue
     */
    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // Swimming loops no matter what state the fish is in. The controller's 5-tick transition
        // smooths the change.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.nile_perch.swim"));
        return PlayState.CONTINUE;
    }

    /**
     * Updates the Nile Perch's scale based on its current level.
     *
     * <p>Every 5 levels advance one growth stage (10 stages total).</p>
     */
    @Override
    public void updateScaleFromLevel() {
        // Calculate which growth stage based on level
        int stage = Math.min(this.getLevel() / 5, NILE_PERCH_STAGES_COUNT - 1);
        // A negative level would give a negative index, so levels must stay at zero or above.
        this.setScale(NILE_PERCH_STAGE_SCALES[stage]);
    }

    /**
     * Override to provide Nile Perch-specific scale calculation based on level progression.
     * Every 5 levels advance one of the 10 stages.
     *
     * @param level The fish's level
     * @return The scale multiplier for the given level
     */
    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Calculate which growth stage based on level
        int stage = Math.min(level / 5, NILE_PERCH_STAGES_COUNT - 1);
        // Must match updateScaleFromLevel. For example, level 37 gives 37 / 5 = 7, which is 1.0x.
        return NILE_PERCH_STAGE_SCALES[stage];
    }

    /**
     * Get the animatable instance cache for this entity.
     *
     * @return The cache instance
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Always returns the same instance, so animation state persists.
        return cache;
    }

    /**
     * Get the current tick time for animations.
     *
     * @param object The animatable object
     * @return The current age time in ticks
     */
    public double getTick(Object object) {
        // GeckoLib uses the entity's tick count as its animation clock.
        return this.f_19797_;
    }

    /**
     * Overrides the base class method to initialize Nile Perch's unique attribute ranges.
     *
     * <p>Nile Perch have initial level range of 1-50, limited by the max level cap.</p>
     */
    @Override
    protected void initAttributes() {
        // Use the entity's random generator, or a new one if not yet available
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();

        // Get attribute preset for Nile Perch
        FishAttributePreset preset = FishAttributePreset.getPreset("nile_perch");

        // Randomize all attributes using preset ranges
        strengthBase = FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
        // Each stat gets a base value and a growth value, both drawn independently from the
        // preset's range.
        strengthGrowth = FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);

        staminaBase = FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
        staminaGrowth = FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);

        perceptionBase = FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
        perceptionGrowth = FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);

        luckBase = FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
        luckGrowth = FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);

        // The weight pair is stored in the trophy NBT on drop.
        weightBase = FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
        weightGrowth = FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);

        // Randomize max level using this fish type's configured range
        setRandomMaxLevel();

        // Randomize initial level between 1 and min(50, maxLevelCap) for Nile_Perch
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        // The upper bound is exclusive, so the level is at most min(50, cap). setRandomMaxLevel
        // must run first. A cap of 0 or less would make this bound call throw.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);

    }

    /**
     * Health shrinks and grows half as fast as size around scale 1.0.
     */
    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Create attribute supplier for Nile Perch entity.
     *
     * @return The attribute supplier builder
     */
    public static AttributeSupplier.Builder m_27495_() {
        // The 15.0 here must match BASE_HEALTH.
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, 15.0)  // Base health
                .m_22268_(Attributes.f_22279_, 1.6); // Movement speed
    }

    /**
     * Get the bucket item for storing this fish.
     *
     * @return The Nile Perch bucket item
     */
    @Override
    public ItemStack getBucketItem() {
        // Returns a new stack on every call.
        return new ItemStack(ModItems.NILE_PERCH_BUCKET.get());
    }

    /**
     * Get the wooden bucket item for storing this fish.
     *
     * @return The wooden Nile Perch bucket item
     */
    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.NILE_PERCH_WOODEN.get());
    }

    /**
     * Get the ambient sound for this entity.
     *
     * @return The ambient sound event
     */
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11759_;
    }

    /**
     * Get the hurt sound for this entity.
     *
     * @param damageSource The damage source
     * @return The hurt sound event
     */
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11761_;
    }

    /**
     * Handle death animation.
     *
     * @param damageSource The damage source that killed this entity
     */
    @Override
    public void m_6667_(DamageSource damageSource) {
        // The base death handling runs before the animation trigger.
        super.m_6667_(damageSource);
        this.triggerAnim("death_controller", "death");
    }

    /**
     * Override to drop custom Nile Perch item with NBT data when killed.
     * Only runs on the server side.
     *
     * @param cause The damage source that killed the fish
     */
    @Override
    protected void m_6668_(DamageSource cause) {
        // Only drop custom items for fish above level 15
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            // Only fish above level 15 drop this trophy, and only on the server side.
            ItemStack drop = new ItemStack(ModItems.NILE_PERCH.get());
            // Sets the stack size explicitly to 1, so one trophy drops per kill.
            drop.m_41764_(1);

            // Create NBT tag with all fish attributes
            net.minecraft.nbt.CompoundTag attributes = new net.minecraft.nbt.CompoundTag();
            // Saves the raw base and growth values, so the item keeps the fish's full roll.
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

            // Wrap attributes together with the level in a fish data compound
            net.minecraft.nbt.CompoundTag fishData = new net.minecraft.nbt.CompoundTag();
            // The level is stored next to the attributes so the stats can be derived again.
            fishData.m_128405_("FishLevel", this.getLevel());
            fishData.m_128365_("Attributes", attributes);

            // Set fish data on the item using the NBT helper method
            CustomFishTrophyItem.setFishData(drop, fishData);

            // Spawns the stack as an item entity at the fish's position.
            this.m_19983_(drop);
        }
    }

    /**
     * Get the death sound for this entity.
     *
     * @return The death sound event
     */
    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    /**
     * Initialize Nile Perch AI goals.
     *
     * <p>Goal priorities:
     * 1. Breeding
     * 2. Predator hunting
     * N/A (priority 3 - avoidance not needed for Nile_Perch)
     * 4. Movement and navigation
     * 5. Panic response</p>
     *
     * <p>Nile_Perch is a predator fish that hunts using the apex predator menu.</p>
     */
    @Override
    protected void m_8099_() {
        // Base goals are added first.
        super.m_8099_();

        // Priority 1: Breeding
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, (stack) -> stack.m_41720_() == Items.f_42528_);
        // The breeding item check compares only the item type.
        this.f_21345_.m_25352_(1, breedGoal);
        // Handing the goal to the base class lets it reach breeding state.
        setBreedGoal(breedGoal);

        // Priority 2: Predator behavior using the apex predator menu
        this.f_21345_.m_25352_(2, new PredatorGoal(
            this,               // entity
            1.4,                // baseSpeed
            10.0f,              // searchRadius
            70,                 // loseInterestAfterTicks
            18.0,               // maxDistanceFromStart
            20.0,               // fishSearchRadius
            1.8,                // chaseSpeed
            0.12f,              // prescienceChancePerSec
            350,                // smellIntervalTicks
            PredatorMenus.APEX_PREDATOR_MENU
        ));

        // No avoidance goal for Nile_Perch

        // Priority 4: Movement (essential navigation)
        // Adaptive movement: Nile_Perch stays in mid-water
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
            this,                       // entity
            1.3,                        // baseSpeed
            35,                         // recalculateIntervalTicks
            AdaptiveFishMovementGoal.MovementMode.MID_WATER, // movement mode
            0.15f,                      // floatAmplitude
            0.2f,                       // floatFrequency
            0.6f,                       // spiralTightness
            0.2f,                       // healthInfluence
            0.08f                       // sickMovementSpeed
        ));

        // Priority 5: Panic response
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25));
    }

    /**
     * Disable schooling for Nile Perch.
     * Called when the entity is added to the world.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Turned off after the base setup, so the perch never joins schools.
        this.enableSchooling(false);
    }

    /**
     * Create a baby Nile_Perch when breeding.
     *
     * @param serverLevel The server world
     * @param otherParent The other parent fish
     * @return The baby Nile_Perch entity
     */
    @Override
    public NilePerch getBreedOffspring(ServerLevel serverLevel, AbstractCustomFish otherParent) {
        // The baby is a fresh default NilePerch. Nothing here copies stats from the parents.
        return ModEntities.NILE_PERCH.get().m_20615_(serverLevel);
    }
}
