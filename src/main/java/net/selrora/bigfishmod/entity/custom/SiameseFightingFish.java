/*
 * Defines a small predatory fish that GeckoLib animates with one looping swim clip and whose size
 * follows its level. initAttributes rolls ten base and growth values from the
 * "siamese_fighting_fish" preset, a level cap and a start level; the level picks one of ten scale
 * steps, and getScaledHealth turns that scale into health. m_8099_ adds breeding and a
 * PredatorGoal driven by PredatorMenus.SIAMESE_FIGHTING_FISH_PREDATOR_MENU, both at priority 1,
 * plus movement and panic. onAddedToWorld turns schooling off after base setup. m_6668_ drops one
 * NBT-tagged trophy server-side above level 15.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal;
import net.selrora.bigfishmod.api.ai.PredatorGoal;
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

/**
 * Der SiameseFightingFish (Kampffisch), ein Raubfisch, der andere Fische jagt.
 */
public class SiameseFightingFish extends AbstractCustomFish implements GeoEntity {
    /**
     * Also the health value in the attribute builder and the base of getScaledHealth.
     */
    private static final double BASE_HEALTH = 3.0D;

    /**
     * Stage is level / 5 capped at index 9: level 12 gives 0.24, and level 45 or higher gives the
     * maximum of 0.5.
     */
    public static final float[] SIAMESE_FIGHTING_FISH_STAGE_SCALES = {0.16f, 0.20f, 0.24f, 0.28f, 0.32f, 0.36f, 0.4f, 0.44f, 0.48f, 0.5f};
    /**
     * Derived from the table length, so the cap follows any entries added to the array.
     */
    private static final int SIAMESE_FIGHTING_FISH_STAGES_COUNT = SIAMESE_FIGHTING_FISH_STAGE_SCALES.length;

    /**
     * Created once per entity and returned by getAnimatableInstanceCache for GeckoLib's per-entity
     * animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SiameseFightingFish(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        // The flag is set right after the superclass constructor, and the PredatorGoal is added in
        // m_8099_.
        super(entityType, level);
        // => Raubtier
        this.isVegetarian = false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller is named "swim_siamese_fighting_fish" with a five-tick transition, and
        // predicate drives it.
        controllers.add(
                new AnimationController<>(this, "swim_siamese_fighting_fish",
                        5, this::predicate)
        );
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // Every call sets the same looping clip and returns CONTINUE, so the swim loop plays
        // without condition.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.siamese_fighting_fish.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Skaliere nach Level-Stufe (je 5 Level eine Stufe).
        int stage = Math.min(this.getLevel() / 5, SIAMESE_FIGHTING_FISH_STAGES_COUNT - 1);
        // Levels 0 to 4 map to stage 0; keep this rule identical to getCalculatedScaleFromLevel.
        this.setScale(SIAMESE_FIGHTING_FISH_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        int stage = Math.min(level / 5, SIAMESE_FIGHTING_FISH_STAGES_COUNT - 1);
        // Same mapping for an arbitrary level; edit it together with updateScaleFromLevel.
        return SIAMESE_FIGHTING_FISH_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public double getTick(Object object) {
        // The argument is ignored, and the field f_19797_ is returned as a double.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // The entity's random source is used if present, otherwise a new one from m_216327_.
        RandomSource rand = (this.f_19796_ != null) ? this.f_19796_ : RandomSource.m_216327_();
        // The string key selects the min and max bounds for every roll that follows.
        FishAttributePreset preset = FishAttributePreset.getPreset("siamese_fighting_fish");

        // Base-Werte auswürfeln
        this.strengthBase       = FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
        this.strengthGrowth     = FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);

        this.staminaBase        = FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
        this.staminaGrowth      = FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);

        this.perceptionBase     = FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
        this.perceptionGrowth   = FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);

        this.luckBase           = FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
        this.luckGrowth         = FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);

        this.weightBase         = FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
        this.weightGrowth       = FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);

        // The cap is rolled here, before getMaxLevelCap bounds the starting level below.
        this.setRandomMaxLevel();

        // Start‐Level zufällig 1..(min(50, randomMaxLevelCap))
        int initialLevelRange = Math.min(50, this.getMaxLevelCap());
        // A cap of 20 gives a bound of 20 and levels 1 to 20; any cap above 50 still gives at most
        // level 50.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        // Since the scales never exceed 0.5, health stays below 3.0: scale 0.16 gives 3 × 0.58 =
        // 1.74, and scale 0.5 gives 3 × 0.75 = 2.25.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * The default fish builder is extended with BASE_HEALTH and 1.2 for the two listed attributes.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.2);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.SIAMESE_FIGHTING_FISH_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.SIAMESE_FIGHTING_FISH_WOODEN.get());
    }

    /**
     * The ambient, hurt and death overrides return the same three events as the sardine and ignore
     * the damage source.
     */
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
        // The death clip is requested by name after the superclass handling finishes.
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Skipped when f_46443_ is true, so the trophy is only made on the other side.
        if (!this.m_9236_().f_46443_) {
            // Level 15 and below drop nothing here; level 16 is the first that does.
            if (this.getLevel() > 15) {
                ItemStack fishDrop = new ItemStack(ModItems.SIAMESE_FIGHTING_FISH.get());
                fishDrop.m_41764_(1);

                // The ten float keys match the sardine's exactly, so both species produce the same
                // trophy NBT layout.
                CompoundTag attributes = new CompoundTag();
                attributes.m_128350_("StrBase",         this.strengthBase);
                attributes.m_128350_("StrGrowth",       this.strengthGrowth);
                attributes.m_128350_("StamBase",        this.staminaBase);
                attributes.m_128350_("StamGrowth",      this.staminaGrowth);
                attributes.m_128350_("PerceptionBase",  this.perceptionBase);
                attributes.m_128350_("PerceptionGrowth",this.perceptionGrowth);
                attributes.m_128350_("LuckBase",        this.luckBase);
                attributes.m_128350_("LuckGrowth",      this.luckGrowth);
                attributes.m_128350_("WeightBase",      this.weightBase);
                attributes.m_128350_("WeightGrowth",    this.weightGrowth);

                CompoundTag fishData = new CompoundTag();
                fishData.m_128405_("FishLevel", this.getLevel());
                fishData.m_128365_("Attributes", attributes);

                // Fish data is attached before the stack is spawned.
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
        // After the superclass goals, this adds breeding and the PredatorGoal at the same priority
        // 1, movement at 4 and panic at 5.
        super.m_8099_();

        // Breed
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, itemstack -> itemstack.m_41720_() == Items.f_41910_);
        this.f_21345_.m_25352_(1, breedGoal);
        // The breed goal is kept through setBreedGoal as well as added to the selector.
        this.setBreedGoal(breedGoal);

        // Siamese-Fighting: PredatorGoal für Beute-Fische
        this.f_21345_.m_25352_(1, new PredatorGoal(
                this,
                1.4,    // speed
                3.0f,   // attackRange
                30,     // pathUpdateRate
                8.0,    // attackDamage
                12.0,   // detectionRange
                0.3,    // verticalBias
                0.05f,  // wanderFactor
                150,    // maxCooldownTicks
                PredatorMenus.SIAMESE_FIGHTING_FISH_PREDATOR_MENU
        ));

        // Adaptive Movement
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
                this,
                1.2,
                40,
                AdaptiveFishMovementGoal.MovementMode.MID_WATER,
                0.1f,
                0.1f,
                0.4f,
                0.8f,
                0.08f
        ));

        // Panik
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Schooling is disabled after the superclass setup has run, and this fish registers no
        // SchoolingGoal of its own.
        this.enableSchooling(false);
    }

    @Override
    public SiameseFightingFish getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // The partner is ignored; a new entity of the registered type is returned with nothing
        // copied from either parent.
        return ModEntities.SIAMESE_FIGHTING_FISH.get().m_20615_(world);
    }
}
