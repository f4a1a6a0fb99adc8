/*
 * Defines a non-vegetarian fish entity whose visual scale, health and trophy drop all depend on
 * its level. When attributes are initialised, the ten base and growth values are rolled from the
 * "mekong_giant_catfish" preset, and then a starting level is picked. That level is later mapped
 * to one of ten scale stages, and the scale in turn feeds getScaledHealth. A single GeckoLib
 * controller loops the swim animation, and m_8099_ registers breeding, bottom-crawling movement
 * and panic goals. Killing a fish above level 15 drops an item that carries its level and rolled
 * attributes.
 */
package net.selrora.bigfishmod.entity.custom;

import net.selrora.bigfishmod.entity.ModEntities;
import net.selrora.bigfishmod.item.ModItems;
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

public class MekongGiantCatfish extends AbstractCustomFish implements GeoEntity {
    private static final double BASE_HEALTH = 25.0;

    /**
     * Ten stages from 0.8 to 2.6 in steps of 0.2, indexed by level divided by 5.
     */
    public static final float[] MEKONG_GIANT_CATFISH_STAGE_SCALES = {
            0.8f, 1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.2f, 2.4f, 2.6f
    };
    /**
     * Derived from the array length, so adding a scale entry raises the stage cap without other
     * edits.
     */
    private static final int MEKONG_GIANT_CATFISH_STAGES_COUNT = MEKONG_GIANT_CATFISH_STAGE_SCALES.length;

    public MekongGiantCatfish(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Assigned after super so this value replaces whatever the parent constructor left.
        this.isVegetarian = false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The value 5 is the transition length passed to the controller, and predicate picks the
        // animation on each evaluation.
        controllers.add(new AnimationController<>(this, "swim_mekong_giant_catfish", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        // The swim loop is set whatever the fish is doing, and CONTINUE keeps it playing.
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.mekong_giant_catfish.swim"));
        return PlayState.CONTINUE;
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // One scale stage per 5 levels, capped at the last stage
    @Override
    public void updateScaleFromLevel() {
        // Level 23 gives 23/5 = 4, so scale 1.6, while level 60 gives 12, which is capped to 9, so
        // scale 2.6.
        int stage = Math.min(getLevel() / 5, MEKONG_GIANT_CATFISH_STAGES_COUNT - 1);
        setScale(MEKONG_GIANT_CATFISH_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Uses the same formula as updateScaleFromLevel but for any level and without touching the
        // entity, so the two must stay in step.
        int stage = Math.min(level / 5, MEKONG_GIANT_CATFISH_STAGES_COUNT - 1);
        return MEKONG_GIANT_CATFISH_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public double getTick(Object object) {
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Uses the entity's own f_19796_ when present, otherwise a source from
        // RandomSource.m_216327_().
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();
        net.selrora.bigfishmod.config.FishAttributePreset preset = net.selrora.bigfishmod.config.FishAttributePreset.getPreset("mekong_giant_catfish");

        // Each base and growth pair is drawn independently between the preset's min and max.
        strengthBase = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.strengthMin, preset.strengthMax);
        strengthGrowth = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);
        staminaBase = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.staminaMin, preset.staminaMax);
        staminaGrowth = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);
        perceptionBase = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.perceptionMin, preset.perceptionMax);
        perceptionGrowth = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);
        luckBase = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.luckMin, preset.luckMax);
        luckGrowth = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);
        weightBase = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.weightMin, preset.weightMax);
        weightGrowth = net.selrora.bigfishmod.config.FishAttributePreset.randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);

        // The max level must be set first because getMaxLevelCap is read on the next line.
        setRandomMaxLevel();
        // The starting range never exceeds 50 even when the cap is higher; a cap of 30 gives a
        // range of 30.
        int initialLevelRange = Math.min(50, getMaxLevelCap());
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        float scale = m_6134_();
        // Health grows half as fast as scale: scale 2.6 gives 25 × 1.8 = 45, and scale 0.8 gives
        // 25 × 0.9 = 22.5.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Starts from AbstractFish's builder and sets two attributes, one to BASE_HEALTH and one to
     * 1.0.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.0);
    }

    @Override
    public ItemStack getBucketItem() {
        // The regular bucket variant; the wooden one below returns a separate item.
        return new ItemStack(ModItems.MEKONG_GIANT_CATFISH_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        return new ItemStack(ModItems.MEKONG_GIANT_CATFISH_WOODEN.get());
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
        this.triggerAnim("death_controller", "death");
    }

    // Fish above level 15 drop a fish item carrying their level and attributes
    @Override
    protected void m_6668_(DamageSource source) {
        // Runs only when the level's f_46443_ flag is false, so the drop is created once.
        if(!this.m_9236_().f_46443_){
            // The check is strict, so a level 15 fish drops nothing.
            if(this.getLevel() > 15) {
                ItemStack fishDrop = new ItemStack(ModItems.MEKONG_GIANT_CATFISH.get());
                fishDrop.m_41764_(1);
                // The ten rolled attributes are nested under "Attributes" beside "FishLevel", so
                // the dropped stack keeps this fish's exact stats.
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
                fishData.m_128405_("FishLevel", this.getLevel());
                fishData.m_128365_("Attributes", attributes);
                // CustomFishTrophyItem.setFishData attaches the assembled tag to the stack before
                // m_19983_ receives it.
                net.selrora.bigfishmod.item.custom.CustomFishTrophyItem.setFishData(fishDrop, fishData);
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
        // Priority 1; the predicate accepts stacks whose m_41720_ is Items.f_42528_. The goal is
        // also stored through setBreedGoal so other code can reach this same instance.
        net.selrora.bigfishmod.api.ai.SimpleBreedGoal breedGoal = new net.selrora.bigfishmod.api.ai.SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_42528_);
        this.f_21345_.m_25352_(1, breedGoal);
        this.setBreedGoal(breedGoal);

        // Priority 4, moving in BOTTOM_CRAWLING mode with a speed factor of 0.8 and 60 as the
        // second setting.
        this.f_21345_.m_25352_(4, new net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal(
                this,
                0.8,
                60,
                net.selrora.bigfishmod.api.ai.AdaptiveFishMovementGoal.MovementMode.BOTTOM_CRAWLING,
                0.2f,
                0.8f,
                0.15f,
                0.05f,
                0.01f
        ));

        // Lowest of the three added priorities, with a 1.25 speed modifier.
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Called after super so the parent's world-entry setup runs first, then schooling is
        // turned off for this species.
        enableSchooling(false);
    }

    @Override
    public MekongGiantCatfish getBreedOffspring(ServerLevel serverWorld, AbstractCustomFish partner) {
        // The child is a fresh entity of the registered type; the partner and both parents'
        // attributes are not used here.
        return ModEntities.MEKONG_GIANT_CATFISH.get().m_20615_(serverWorld);
    }
}
