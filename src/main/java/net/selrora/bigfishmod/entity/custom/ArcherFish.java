/*
 * Defines a small schooling fish whose size, health, genetic traits and loot all follow its level.
 * initAttributes rolls the traits from the "archer_fish" preset, then sets a max level cap and a
 * starting level. The level picks one of ten scale stages, and getScaledHealth derives health from
 * that scale. When the fish dies above level 15, its traits and level are written into a trophy
 * item's data. GeckoLib plays a looping swim animation, the goal setup adds breeding, schooling,
 * surface-biased movement and panic, and schooling is switched on once the fish enters the world.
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

public class ArcherFish extends AbstractCustomFish implements GeoEntity {
    /**
     * Health at scale 1.0; used both as the registered attribute default and as the multiplier in
     * getScaledHealth.
     */
    private static final double BASE_HEALTH = 3.0;

    /**
     * One scale per five-level stage, indexed by level / 5; the last entry covers level 45 and up.
     */
    public static final float[] ARCHER_FISH_STAGE_SCALES = {0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.85f, 0.9f, 0.95f, 1.0f};
    private static final int ARCHER_FISH_STAGES_COUNT = ARCHER_FISH_STAGE_SCALES.length;

    /**
     * Per-entity GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ArcherFish(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers a single controller with a 5-tick transition; predicate is asked on each
        // animation update what to play.
        controllers.add(new AnimationController<>(this, "swim_archer_fish", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // Always loops the swim animation whatever the fish is doing, so this controller never
        // stops.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.archer_fish.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Level 23 gives stage 4 and scale 0.7; level 60 gives 12, which is clamped to 9 for scale
        // 1.0. The level must be non-negative for the index to be valid.
        int stage = Math.min(this.getLevel() / 5, ARCHER_FISH_STAGES_COUNT - 1);
        this.setScale(ARCHER_FISH_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Same mapping as updateScaleFromLevel, but for any level and without changing the entity,
        // so the two must stay in step.
        int stage = Math.min(level / 5, ARCHER_FISH_STAGES_COUNT - 1);
        return ARCHER_FISH_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public double getTick(Object object) {
        // Ignores its argument and returns the entity's f_19797_ counter.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Falls back to a fresh RandomSource when f_19796_ is still null, so this can run before
        // the entity's own random exists.
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();
        FishAttributePreset preset = FishAttributePreset.getPreset("archer_fish");

        // Each trait draws a base value and a growth value from its preset min/max pair. The draws
        // use rand in this fixed order, so reordering them changes the traits rolled from a given
        // seed.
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

        // Set max level based on genetics (ensures level is only set after genetics are initialized)
        this.setRandomMaxLevel();

        // Initialize level naturally while respecting genetic cap
        int initialLevelRange = Math.min(50, this.getMaxLevelCap());
        // A cap of 30 gives a range of 30, while a cap of 80 is limited to 50. The starting level
        // is 1 plus the draw from that range.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        // Health grows half as fast as scale: scale 0.3 gives 3.0 * 0.65 = 1.95, and scale 1.0
        // gives 3.0.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Static attribute builder: the base fish attributes, with f_22276_ set to BASE_HEALTH and
     * f_22279_ set to 1.6.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.6);
    }

    @Override
    public ItemStack getBucketItem() {
        // Each call builds a new stack from the registered bucket item.
        return new ItemStack(ModItems.ARCHER_FISH_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.ARCHER_FISH_WOODEN.get());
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
        // Calls super first, then asks GeckoLib to play "death" on the controller named
        // "death_controller".
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Drops only when the level's f_46443_ flag is false and the fish is level 16 or higher; a
        // level-15 fish drops nothing here.
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            ItemStack fishDrop = new ItemStack(ModItems.ARCHER_FISH.get());
            fishDrop.m_41764_(1);

            // Stores the ten genetic values under fixed keys beside FishLevel, so the trophy keeps
            // the fish's rolled traits.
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

            // Attaches the level and traits to the stack before it is spawned through m_19983_.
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
        // The base goals are added first, and the goals below are added on top of them.
        super.m_8099_();

        // Breeding accepts only stacks whose item is Items.f_41910_. The goal is also passed to
        // setBreedGoal so the base class keeps a reference to it.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_41910_);
        this.f_21345_.m_25352_(1, breedGoal);
        setBreedGoal(breedGoal);

        // Schooling goes in at 3, between breeding at 1 and the movement and panic goals, which
        // share 5.
        this.f_21345_.m_25352_(3, new SchoolingGoal(this, 1.1, 25, 20, 8.0, 0.6, 0.3, 0.4, 0.75, 0.01));
        this.f_21345_.m_25352_(5, new AdaptiveFishMovementGoal(
                this, 1.2, 30,
                AdaptiveFishMovementGoal.MovementMode.SURFACE,
                0.02f, 0.1f, 0.3f, 0.6f, 0.08f
        ));
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.7));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Schooling is turned on only after the base class has finished its own setup for entering
        // the world.
        this.enableSchooling(true);
    }

    @Override
    public ArcherFish getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // Creates a fresh entity from the registered type. The partner argument is not used, so
        // nothing from either parent is passed to the offspring here.
        return ModEntities.ARCHER_FISH.get().m_20615_(world);
    }
}
