/*
 * Defines a large predatory fish that uses the same level-driven scheme for scale, health,
 * genetics and trophy drop, with ten stages running from 0.6 to 2.4. The constructor marks it as
 * not vegetarian. The goal setup adds breeding and a PredatorGoal at the same priority, plus
 * surface movement and panic. Traits are rolled from the "atlantic_bluefin_tuna" preset, then the
 * level cap and a starting level are set, and the level selects the scale that getScaledHealth
 * uses. Schooling is switched off when the fish enters the world.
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

public class AtlanticBluefinTuna extends AbstractCustomFish implements GeoEntity {
    /**
     * Health at scale 1.0, shared by the attribute default and getScaledHealth.
     */
    private static final double BASE_HEALTH = 20.0;
    /**
     * One scale per five-level stage. Each stage adds 0.2, so a fully grown tuna is four times the
     * size of stage 0.
     */
    public static final float[] ATLANTIC_BLUEFIN_TUNA_STAGE_SCALES = {
            0.6f, 0.8f, 1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.2f, 2.4f
    };
    private static final int ATLANTIC_BLUEFIN_TUNA_STAGES_COUNT = ATLANTIC_BLUEFIN_TUNA_STAGE_SCALES.length;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public AtlanticBluefinTuna(EntityType<? extends AbstractCustomFish> entityType, Level level) {
        super(entityType, level);
        // Set after super so it overrides whatever the base constructor left in isVegetarian.
        this.isVegetarian = false;
    }
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Registers one swim controller with a 5-tick transition; predicate is polled on each
        // animation update.
        controllers.add(new AnimationController<>(this, "swim_atlantic_bluefin_tuna", 5, this::predicate));
    }

    private <E extends GeoAnimatable> PlayState predicate(AnimationState<E> event) {
        event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.atlantic_bluefin_tuna.swim"));
        return PlayState.CONTINUE;
    }

    @Override
    public void updateScaleFromLevel() {
        // Level 12 gives stage 2 and scale 1.0; level 47 gives stage 9 and scale 2.4. Every level
        // from 45 up stays at 2.4.
        int stage = Math.min(this.getLevel() / 5, ATLANTIC_BLUEFIN_TUNA_STAGES_COUNT - 1);
        this.setScale(ATLANTIC_BLUEFIN_TUNA_STAGE_SCALES[stage]);
    }

    @Override
    protected float getCalculatedScaleFromLevel(int level) {
        // Side-effect-free stage lookup for any level; it must keep matching updateScaleFromLevel.
        int stage = Math.min(level / 5, ATLANTIC_BLUEFIN_TUNA_STAGES_COUNT - 1);
        return ATLANTIC_BLUEFIN_TUNA_STAGE_SCALES[stage];
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public double getTick(Object object) {
        // Returns f_19797_ and ignores the argument.
        return this.f_19797_;
    }

    @Override
    protected void initAttributes() {
        // Uses a new RandomSource only when f_19796_ is null, which lets initialization run early.
        RandomSource rand = this.f_19796_ != null ? this.f_19796_ : RandomSource.m_216327_();
        FishAttributePreset preset = FishAttributePreset.getPreset("atlantic_bluefin_tuna");

        // Draws a base and a growth value for each of five traits, in a fixed order from rand; the
        // preset name decides the min/max bounds.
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
        // The starting level is at least 1, and the range is the lower of 50 and the genetic cap.
        int randomLevel = 1 + rand.m_188503_(initialLevelRange);
        this.setLevel(randomLevel);
    }

    @Override
    public double getScaledHealth() {
        float scale = this.m_6134_();
        // Scale 2.4 gives 20 * 1.7 = 34, and scale 0.6 gives 20 * 0.8 = 16, so small tuna have
        // less than base health.
        return BASE_HEALTH * (1.0 + (scale - 1.0) * 0.5);
    }

    /**
     * Registers BASE_HEALTH under f_22276_ and 1.8 under f_22279_ on top of the base fish
     * attributes.
     */
    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 1.8);
    }

    @Override
    public ItemStack getBucketItem() {
        return new ItemStack(ModItems.ATLANTIC_BLUEFIN_TUNA_BUCKET.get());
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        // Builds a new stack from the wooden-bucket item on each call.
        return new ItemStack(ModItems.ATLANTIC_BLUEFIN_TUNA_WOODEN.get());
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
        // The death animation is requested only after super has run.
        this.triggerAnim("death_controller", "death");
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // Drops a trophy only when f_46443_ is false and only for fish of level 16 and above.
        if (!this.m_9236_().f_46443_ && this.getLevel() > 15) {
            ItemStack fishDrop = new ItemStack(ModItems.ATLANTIC_BLUEFIN_TUNA.get());
            fishDrop.m_41764_(1);

            // Uses the same ten trait keys, nested under "Attributes" next to FishLevel in the
            // outer tag.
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
            // The stack carries its data before it is spawned by m_19983_.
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

        // The breeding item is Items.f_42528_, and setBreedGoal keeps the goal for the base class.
        SimpleBreedGoal breedGoal = new SimpleBreedGoal(this, stack -> stack.m_41720_() == Items.f_42528_);
        this.f_21345_.m_25352_(1, breedGoal);
        setBreedGoal(breedGoal);

        // The predator goal shares priority 1 with breeding and is given
        // PredatorMenus.APEX_PREDATOR_MENU.
        this.f_21345_.m_25352_(1, new PredatorGoal(
                this, 2.0, 12.0f, 80, 25.0, 30.0, 2.0, 0.15f, 400,
                PredatorMenus.APEX_PREDATOR_MENU
        ));
        // Movement is added at 4 and panic at 5, so they no longer share a priority as they do in
        // the archer fish.
        this.f_21345_.m_25352_(4, new AdaptiveFishMovementGoal(
                this, 1.8, 20,
                AdaptiveFishMovementGoal.MovementMode.SURFACE,
                0.15f, 0.05f, 0.25f, 0.7f, 0.2f
        ));
        this.f_21345_.m_25352_(5, new PanicGoal(this, 1.25));
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Schooling is disabled after the base setup, so each tuna moves on its own.
        this.enableSchooling(false);
    }

    @Override
    public AtlanticBluefinTuna getBreedOffspring(ServerLevel world, AbstractCustomFish partner) {
        // Returns a fresh entity of the registered type; the partner argument is ignored.
        return ModEntities.ATLANTIC_BLUEFIN_TUNA.get().m_20615_(world);
    }
}
