/*
 * Defines a small plant-eating schooling fish that GeckoLib animates with one looping swim clip
 * and whose size follows its level. initAttributes rolls ten base and growth values from the
 * "sardine" preset, then a level cap, then a start level. The level picks one of ten scale steps,
 * and getScaledHealth turns that scale into health. m_8099_ registers breeding, schooling,
 * movement and panic goals at fixed priorities. When m_6668_ runs server-side for a fish above
 * level 15, it packs the level and rolled values into NBT on one trophy item.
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

public class Sardine extends AbstractCustomFish implements GeoEntity {
    private static final double BASE_HEALTH = 2.5D;
    /**
     * Indexed by level / 5 and capped at the last index, so levels 45 and up all use 1.0; level 23
     * gives stage 4, scale 0.6.
     */
    public static final float[] SARDINE_STAGE_SCALES = {0.35f, 0.4f, 0.45f, 0.5f, 0.6f, 0.65f, 0.7f, 0.8f, 0.9f, 1.0f};
    /**
     * Taken from the array length, so adding table entries raises the cap on stages with no other
     * edit.
     */
    private static final int SARDINE_STAGES_COUNT = SARDINE_STAGE_SCALES.length;

    /**
     * Built once per entity and returned unchanged by getAnimatableInstanceCache, so GeckoLib
     * keeps its animation state here across ticks.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public Sardine(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // No PredatorGoal is registered for this fish, unlike the fighting fish, which sets this
        // flag false.
        this.isVegetarian = true;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The third argument is GeckoLib's transition time in ticks when the controller switches
        // animations.
        controllers.add(
                new AnimationController<>(this, "swin_sardine", 5, this::predicate)
        );
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // The same looping clip is set on every call and CONTINUE is always returned, so the swim
        // loop never stops, whatever the fish is doing.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.sardine.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Skaliere nach Level-Stufe (je 5 Level eine Stufe).
        int stage = Math.min(this.getLevel() / 5, SARDINE_STAGES_COUNT - 1);
        // Integer division maps levels 0 to 4 to stage 0 and 5 to 9 to stage 1; this must match
        // getCalculatedScaleFromLevel.
        this.setScale(SARDINE_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Same stage rule as updateScaleFromLevel but for any level passed in; change the divisor
        // or table in both places together.
        int stage = Math.min(level / 5, SARDINE_STAGES_COUNT - 1);
        return SARDINE_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public double getTick(Object object) {
        // The argument is ignored; the field f_19797_ is returned widened to double.
        return this.f_19797_;
    }

    // ======================== Attribute initialisieren ========================
    @Override
    protected void initAttributes() {
        // Uses the entity's own random source when set, otherwise a new source from m_216327_, so
        // the rolls below never see null.
        RandomSource rand = (this.f_19796_ != null) ? this.f_19796_ : RandomSource.m_216327_();
        // Each pair of min and max fields in this preset bounds one rolled value below.
        FishAttributePreset preset = FishAttributePreset.getPreset("sardine");

        // Base-Werte auswürfeln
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

        // The cap is rolled before the start-level range reads getMaxLevelCap.
        this.setRandomMaxLevel();

        // Start‐Level zufällig 1..min(50, maxLevelCap)
        int initialLevelRange = Math.min(50, this.getMaxLevelCap());
        // With a cap of 30 the bound is 30 and the level lands in 1 to 30; a cap of 80 is clipped
        // to a bound of 50.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        // Health moves half as fast as scale: at 0.35 it is 2.5 × 0.675 = 1.6875, and at 1.0 it is
        // the full 2.5.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * BASE_HEALTH and 1.2 overwrite two values of the default fish builder; BASE_HEALTH is also
     * the base used by getScaledHealth.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.2);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.SARDINE_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.SARDINE_WOODEN.get());
    }

    /**
     * The three sound overrides return fixed events, and the damage source is not consulted.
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
        // The superclass runs first, then the death clip is requested by controller and animation
        // name.
        super.m_6667_(source);
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Runs only when f_46443_ is false, so the item is spawned just on that side.
        if (!this.m_9236_().f_46443_) {
            // Strictly above 15, so level 15 and below drop nothing from this method.
            if (this.getLevel() > 15) {
                ItemStack fishDrop = new ItemStack(ModItems.SARDINE.get());
                fishDrop.m_41764_(1);

                // These ten keys and the FishLevel key are the layout handed to setFishData;
                // renaming them changes what the trophy stack stores.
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
                // The prepared stack is spawned only after its fish data is attached.
                this.m_19983_(fishDrop);
            }
        }
    }

    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
    }

    @Override
    protected void m_8099_() {
        // The superclass goals are added first, then these at priorities 1, 3, 4 and 5.
        super.m_8099_();

        // Breed‐Goal
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, itemstack -> itemstack.m_41720_() == Items.f_41910_);
        this.f_21345_.m_25352_(1, breedGoal);
        // The same instance is added to the selector and kept through setBreedGoal, so both refer
        // to one goal.
        this.setBreedGoal(breedGoal);

        // Schooling
        this.f_21345_.m_25352_(3, new SchoolingGoal(
                this, 1.4,  // speed
                40,         // minSchoolSize
                50,         // maxSchoolSize
                12.0,       // radius
                0.8,        // cohesion
                0.2,        // separation
                0.5,        // alignment
                0.9,        // stayInWaterProbability
                0.005       // breachProbability
        ));

        // Adaptive Movement (MID_WATER, etc.)
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
                this,
                1.3,   // speed
                40,    // navRange
                AdaptiveFishMovementGoal.MovementMode.MID_WATER,
                0.1f,  // jumpProbability
                0.2f,  // waterProbability
                0.6f,  // breachProbability
                0.2f,  // turnProbability
                0.05f  // verticalBlendFactor
        ));

        // Panik bei Schaden
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.7));
    }

    @Override
    public Sardine getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // The partner is not used, and nothing of either parent is copied here; the offspring is a
        // fresh entity of the registered type.
        return ModEntities.SARDINE.get().m_20615_(world);
    }
}
