package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.SchoolingGoal;
import net.selrora.bigfishmod.api.ai.SimpleBreedGoal;
import net.selrora.bigfishmod.config.FishAttributePreset;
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
 * Minnow is a herbivorous surface fish that schools. Its size comes from its level through a
 * ten-stage scale table, and its stats come from the "minnow" attribute preset.
 */
public class Minnow extends AbstractCustomFish implements GeoEntity {


    /**
     * Health at scale 1.0. getScaledHealth moves it by half of the scale's distance from 1.0, so a
     * minimum-size 0.35x minnow gets 2.0 * (1 + (0.35 - 1) * 0.5) = 1.35.
     */
    private static final double BASE_HEALTH = 2.0;

    /**
     * Scale multipliers for each growth stage of Minnow.
     * Index 0 = minimum size (0.35x), Index 9 = maximum size (1.0x)
     *
     * The stage is the level divided by 5, capped at the last stage:
     * - Levels 1-4: stage 0 (0.35x) - smallest
     * - Levels 5-9: stage 1 (0.4x)
     * - Levels 10-14: stage 2 (0.45x)
     * - (and so on, levels 45 and above use stage 9)
     */
    public static final float[] MINNOW_STAGE_SCALES = {
        0.35f, 0.4f, 0.45f, 0.5f, 0.6f, 0.65f, 0.7f, 0.8f, 0.9f, 1.0f
    };

    /**
     * The index clamp in both scale methods depends on this count, so the table can grow or shrink
     * without going out of bounds.
     */
    private static final int MINNOW_STAGES_COUNT = MINNOW_STAGE_SCALES.length;

    /**
     * Built in the field initializer so the cache exists before GeckoLib asks for it through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Constructor for Minnow entity.
     *
     * @param entityType The entity type
     * @param level The world level
     */
    public Minnow(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Marks the minnow as a plant eater. The vegetarian flag is set after super(), so anything
        // the base constructor does runs before this value is in place.
        this.isVegetarian = true;
    }

    /**
     * Register animation controllers for this entity.
     *
     * @param controllers The animation controller registrar
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers only the swim controller. The death method triggers "death_controller", which
        // is not registered here, so that trigger has nothing to play unless the base class adds
        // it.
        controllers.add(
                new AnimationController<>(this, "swim_minnow", 5, this::predicate)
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
        // smooths the change into the loop.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.minnow.swim"));
        return PlayState.CONTINUE;
    }

    /**
     * Updates the Minnow's scale based on its current level.
     *
     * <p>Every 5 levels advance one growth stage (10 stages total).</p>
     */
    @Override
    public void updateScaleFromLevel() {
        // Calculate which growth stage based on level
        int stage = Math.min(this.getLevel() / 5, MINNOW_STAGES_COUNT - 1);
        // Level 0 still maps to stage 0. A negative level would give a negative index, so levels
        // must stay at zero or above.
        this.setScale(MINNOW_STAGE_SCALES[stage]);
    }

    /**
     * Override to provide Minnow-specific scale calculation based on level progression.
     * Every 5 levels advance one of the 10 stages.
     *
     * @param level The fish's level
     * @return The scale multiplier for the given level
     */
    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Calculate which growth stage based on level
        int stage = Math.min(level / 5, MINNOW_STAGES_COUNT - 1);
        // Must use the same level-to-stage mapping as updateScaleFromLevel so predicted and
        // applied sizes agree. For example, level 23 gives 23 / 5 = 4, which is 0.6x.
        return MINNOW_STAGE_SCALES[stage];
    }

    /**
     * Get the animatable instance cache for this entity.
     *
     * @return The cache instance
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Always returns the same instance, so animation state persists across frames.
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
     * Overrides the base class method to initialize Minnow's unique attribute ranges.
     *
     * <p>Minnows have initial level range of 1-50, limited by the max level cap.</p>
     */
    @Override
    protected void initAttributes() {
        // Use the entity's random generator, or a new one if not yet available
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();

        // Get attribute preset for Minnow
        FishAttributePreset preset = FishAttributePreset.getPreset("minnow");

        // Randomize all attributes using preset ranges
        strengthBase = FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
        // Each stat gets a base value and a per-level growth value, both drawn independently from
        // the preset's min/max range.
        strengthGrowth = FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);

        staminaBase = FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
        staminaGrowth = FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);

        perceptionBase = FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
        perceptionGrowth = FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);

        luckBase = FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
        luckGrowth = FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);

        // Weight is drawn the same way, and it is stored in the trophy NBT on drop.
        weightBase = FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
        weightGrowth = FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);

        // Randomize max level using this fish type's configured range
        setRandomMaxLevel();

        // Randomize initial level between 1 and min(50, maxLevelCap) for Minnow
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        // The upper bound is exclusive, so the level is at most min(50, cap). For example, a cap
        // of 30 gives a level from 1 to 30. setRandomMaxLevel must run first so the cap is already
        // drawn. A cap of 0 or less would make this bound call throw.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);

    }

    /**
     * Health shrinks half as fast as size. At the 1.0x stage this returns exactly BASE_HEALTH.
     */
    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Create attribute supplier for Minnow entity.
     *
     * @return The attribute supplier builder
     */
    public static AttributeSupplier.Builder m_27495_() {
        // The 2.0 here must match BASE_HEALTH for scaled health to line up with the registered
        // attribute.
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, 2.0)  // Base health
                .m_22268_(Attributes.f_22279_, 1.4); // Movement speed
    }

    /**
     * Get the bucket item for storing this fish.
     *
     * @return The Minnow bucket item
     */
    @Override
    public ItemStack getBucketItem() {
        // Returns a new stack on every call so callers can change it freely.
        return new ItemStack(ModItems.MINNOW_BUCKET.get());
    }

    /**
     * Get the wooden bucket item for storing this fish.
     *
     * @return The wooden Minnow bucket item
     */
    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.MINNOW_WOODEN.get());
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
     * Override to drop custom Minnow item with NBT data when killed.
     * Only runs on the server side.
     *
     * @param cause The damage source that killed the fish
     */
    @Override
    protected void m_6668_(DamageSource cause) {
        // The base loot drops for every minnow; only fish above level 15 add the custom trophy.
        super.m_6668_(cause);
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            // Only fish above level 15, meaning level 16 and up, drop this trophy. Lower-level
            // fish drop only what the base loot gives. The check also skips the client side.
            ItemStack drop = new ItemStack(ModItems.MINNOW.get());
            // Sets the stack size explicitly to 1, so one trophy drops per kill.
            drop.m_41764_(1);

            // Create NBT tag with all fish attributes
            net.minecraft.nbt.CompoundTag attributes = new net.minecraft.nbt.CompoundTag();
            // Saves the raw base and growth values rather than the computed stats, so the item
            // keeps the fish's full roll.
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
            // The level is stored next to the attributes. Together they let the stats be derived
            // again.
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
     * Initialize Minnow AI goals.
     *
     * <p>Goal priorities:
     * 1. Breeding
     * 2. Schooling
     * N/A (priority 3 - avoidance not needed for Minnow)
     * 4. Movement and navigation
     * 5. Panic response</p>
     */
    @Override
    protected void m_8099_() {
        // Base goals are added first. Goals added here share that same goal selector, ordered by
        // priority.
        super.m_8099_();

        // Priority 1: Breeding
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, (stack) -> stack.m_41720_() == Items.f_41910_);
        // The breeding item check compares only the item type, so NBT and stack size do not
        // matter.
        this.f_21345_.m_25352_(1, breedGoal);
        // Handing the goal to the base class lets it reach breeding state.
        setBreedGoal(breedGoal);

        // Priority 2: Schooling
        this.f_21345_.m_25352_(2, new SchoolingGoal(
            this,               // entity
            1.1,                // baseSpeed
            15,                 // notifyIntervalTicks
            100,                // recalculateIntervalTicks
            8.0,                // masterNeighborRadius
            0.9,                // cohesionPull
            0.1,                // separationPush
            0.6,                // alignmentWeight
            0.95,               // velocitySmoothing
            0.001               // emergencySpeedBoost
        ));

        // Priority 4: Movement (essential navigation)
        // Priority 3 (avoidance) is skipped as Minnow doesn't need it

        // Adaptive movement: Minnow stays near the surface
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
            this,                       // entity
            1.2,                        // baseSpeed
            20,                         // recalculateIntervalTicks
            AdaptiveFishMovementGoal.MovementMode.SURFACE, // movement mode - surface fish
            0.01f,                      // floatAmplitude
            0.1f,                       // floatFrequency
            0.4f,                       // spiralTightness
            0.5f,                       // healthInfluence
            0.02f                       // sickMovementSpeed
        ));

        // Priority 5: Panic response
        this.f_21345_.m_25352_(5, new PanicGoal(this, 2.0));
    }

    /**
     * Enable schooling for Minnow.
     * Called when the entity is added to the world.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Turned on only after the base setup, so it replaces whatever default the base class set.
        this.enableSchooling(true);
    }

    /**
     * Create a baby Minnow when breeding.
     *
     * @param serverLevel The server world
     * @param otherParent The other parent fish
     * @return The baby Minnow entity
     */
    @Override
    public Minnow getBreedOffspring(ServerLevel serverLevel, AbstractCustomFish otherParent) {
        // The baby is a fresh default Minnow. Nothing here copies stats from the parents.
        return ModEntities.MINNOW.get().m_20615_(serverLevel);
    }
}
