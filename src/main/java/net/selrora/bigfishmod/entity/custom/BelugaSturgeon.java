/*
 * Defines a bottom-dwelling sturgeon fish entity that draws its stats from the "beluga_sturgeon"
 * preset, grows through ten size stages as its level rises and animates with GeckoLib.
 * initAttributes rolls the base and growth values, then the level, and updateScaleFromLevel and
 * getCalculatedScaleFromLevel both map a level onto the same stage table. getScaledHealth turns
 * the current scale into a health figure. The goal setup adds breeding, bottom-crawling movement
 * and panic goals, and onAddedToWorld turns schooling off. Fish above level 15 leave a trophy item
 * whose tag carries the level and all ten rolled attribute values.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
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
 * Bottom-dweller fish specimen.
 */
public class BelugaSturgeon extends AbstractCustomFish implements GeoEntity {

    // Base health for this fish at scale 1.0.
    private static final double BASE_HEALTH = 18;

    /**
     * Scale per growth stage, indexed by level / 5. It rises in steps of 0.2 up to 1.0 at index 3,
     * then in steps of 0.4 up to 3.4 at index 9.
     */
    public static final float[] BELUGA_STURGEON_STAGE_SCALES = new float[] {
            0.4f,  // Stage 1
            0.6f,  // Stage 2
            0.8f,  // Stage 3
            1.0f,  // Stage 4
            1.4f,  // Stage 5
            1.8f,  // Stage 6
            2.2f,  // Stage 7
            2.6f,  // Stage 8
            3.0f,  // Stage 9
            3.4f   // Stage 10
    };

    /**
     * Used as the clamp for the stage index, so levels past the last band keep the largest scale.
     */
    private static final int BELUGA_STURGEON_STAGES_COUNT = BELUGA_STURGEON_STAGE_SCALES.length;
    /**
     * Each fish gets its own GeckoLib cache, which getAnimatableInstanceCache hands back.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BelugaSturgeon(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);

        this.isVegetarian = false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // The only controller registered here, with a transition time of 5 ticks between
        // animations.
        controllerRegistrar.add(new AnimationController<>(this, "swim_beluga_sturgeon", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // The swim loop is set every time, whatever the fish is doing.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.beluga_sturgeon.swim"));
        return PlayState.CONTINUE;
    }

    /**
     * Each 5 fish levels, the fish should grow bigger, up to a max.
     */
    @Override
    public void updateScaleFromLevel() {
        // For example, level 23 gives stage 4 and scale 1.4, while level 50 gives 10, which is
        // clamped to 9 and scale 3.4.
        int stage = Math.min(this.getLevel() / 5, BELUGA_STURGEON_STAGES_COUNT - 1);
        this.setScale(BELUGA_STURGEON_STAGE_SCALES[stage]);
    }

    /**
     * Calculates the scale (size multiplier) of the fish based on its level.
     * The size increases every 5 levels, up to a maximum size.
     * @param lvl The current level of the fish
     * @return The scale multiplier (higher = bigger fish)
     */
    @Override
    protected float getCalculatedScaleFromLevel(int lvl) {
        // Calculate which growth stage we're at (increases every 5 levels)
        int stage = Math.min(lvl / 5, BELUGA_STURGEON_STAGES_COUNT - 1);
        // This uses the same banding as updateScaleFromLevel but for any given level, so the two
        // methods and the table must be changed together to stay in step.
        return BELUGA_STURGEON_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object o) {
        // The inherited field f_19797_ serves as the animation clock for GeckoLib.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Falls back to a new random source when the entity's own f_19796_ is still null.
        RandomSource rand = (this.f_19796_ != null) ? this.f_19796_ : RandomSource.m_216327_();

        // Get the preset ranges for this specific fish type
        FishAttributePreset preset = FishAttributePreset.getPreset("beluga_sturgeon");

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

        // This is called before getMaxLevelCap() is read below, so the level range uses whatever
        // cap it leaves.
        this.setRandomMaxLevel();

        // Random initial level, capped at 50 and at the max level cap
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        // The range passed in is at most 50 and never above getMaxLevelCap().
        int randomLevel = 1 + rand.m_188503_( initialLevelRange );
        this.setLevel(randomLevel);


    }

    @Override
    public double getScaledHealth() {
        // Get the current scale factor of the entity:
        float scale = this.m_6134_();

        // Compute a final health:
        // Health grows at half the rate of scale, e.g. scale 3.4 gives 18 * (1 + 2.4 * 0.5) = 39.6
        // and scale 0.4 gives 18 * 0.7 = 12.6.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }
    /**
     * Registers the unscaled BASE_HEALTH. getScaledHealth is a separate calculation on top of the
     * current scale.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.0F);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.BELUGA_STURGEON_BUCKET.get());
    }

    /**
     * This is not an override, so callers must ask for the wooden variant by name.
     */
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.BELUGA_STURGEON_WOODEN.get());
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
        // Runs after the superclass call. The "death_controller" name is not registered in
        // registerControllers in this class.
        this.triggerAnim("death_controller", "death");
    }

    /**
     * Drops custom fish trophies
     */
    protected void m_6668_(DamageSource damageSource) {
        if (!this.m_9236_().f_46443_) { // Check if on server side
            // Only levels 16 and up drop a trophy, so the randomly rolled starting levels 1 to 15
            // never do.
            if (this.getLevel() > 15) {
                ItemStack fishDrop = new ItemStack(ModItems.BELUGA_STURGEON.get());
                fishDrop.m_41764_(1);

                // The ten rolled values are copied under fixed keys, and the tag is nested inside
                // fishData as "Attributes" next to "FishLevel".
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

                CompoundTag fishData = new CompoundTag();
                fishData.m_128405_("FishLevel", this.getLevel());
                fishData.m_128365_("Attributes", attributes);

                CustomFishTrophyItem.setFishData(fishDrop, fishData);

                // The trophy is spawned only on the server branch, so a client call never creates
                // an item.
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
        // Breeding food is matched by comparing the stack's item to Items.f_41910_.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, (stack) -> stack.m_41720_() == Items.f_41910_);
        this.f_21345_.m_25352_(1, breedGoal);
        // The same goal instance is both added to the selector and handed to setBreedGoal, so both
        // refer to one object.
        this.setBreedGoal(breedGoal);
        // Bottom-crawling movement at priority 4. The class adds no schooling goal here, unlike a
        // mid-water fish.
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(this, 1.0D, 70, AdaptiveFishMovementGoal.MovementMode.BOTTOM_CRAWLING, 0.25f, 0.85f, 0.1f, 0.05f, 0.005f));
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25D));
    }

    public void onAddedToWorld() {
        // Schooling is disabled after super.onAddedToWorld(), so this setting comes after whatever
        // that call sets.
        super.onAddedToWorld();
        // Sturgeon don't school
        this.enableSchooling(false);
    }

    public BelugaSturgeon getBreedOffspring(ServerLevel world, AbstractCustomFish parent) {
        // The offspring is made from the registered entity type alone, and no values from either
        // parent are copied here.
        return ModEntities.BELUGA_STURGEON.get().m_20615_(world);
    }

}
