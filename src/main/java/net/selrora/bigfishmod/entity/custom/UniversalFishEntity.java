package net.selrora.bigfishmod.entity.custom;

import java.util.Collections;
import java.util.List;

import net.selrora.bigfishmod.entity.fish.FishBehaviorRegistry;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.item.custom.CustomFishTrophyItem;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Per-species data comes from a FishDefinition looked up by entity type, so one class serves many
 * fish; most methods fall back to the parent's behaviour when no definition is found.
 */
public class UniversalFishEntity extends AbstractCustomFish implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private FishDefinition definition;

    public float prevTurnSpeed;
    public float turnSpeed;
    public float swimWiggle;

    public float visualPitch;
    public float prevVisualPitch;

    // Logic flag for Statue (disables animation updates)
    public boolean isStatue = false;

    public UniversalFishEntity(EntityType<? extends AbstractCustomFish> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The super tick still runs for statues, but the animation floats are zeroed every tick so
        // a statue cannot drift out of its pose.
        if (isStatue) {
            // Statues keep all animation floats at zero and skip the animation update
            this.prevTurnSpeed = 0;
            this.turnSpeed = 0;
            this.prevVisualPitch = 0;
            this.visualPitch = 0;
            this.swimWiggle = 0;
            return;
        }

        // Animation state is client-only; the server never advances these fields.
        if (this.m_9236_().f_46443_) {
            updateAnimationData();
        }
    }

    public void setStatue(boolean val) {
        this.isStatue = val;
        if (val) {
            this.prevTurnSpeed = 0; this.turnSpeed = 0;
            this.prevVisualPitch = 0; this.visualPitch = 0;
            this.swimWiggle = 0;
            this.m_20256_(Vec3.f_82478_); // Prevent falling/sliding
        }
    }

    // --- DATA & LOGIC ---
    public FishDefinition getDefinition() {
        // The lookup is cached on first success; a null result is retried on every call until a
        // definition is found.
        if (this.definition == null) {
            this.definition = FishManager.getDefinition(this.m_6095_());
        }
        return definition;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();

        if (getDefinition() != null) FishBehaviorRegistry.applyBehaviors(this);
    }

    @Override
    protected void initAttributes() {
        FishDefinition def = getDefinition();
        RandomSource rand = this.f_19796_;
        // initAttributes can run before the entity's random source is set, so a fresh source
        // stands in.
        if (rand == null) rand = RandomSource.m_216327_();

        if (def != null && def.attributes() != null) {
            var preset = def.attributes();
            this.strengthBase = randomRange(rand, preset.strengthMin, preset.strengthMax);
            this.strengthGrowth = randomRange(rand, preset.strengthGrowthMin, preset.strengthGrowthMax);
            this.staminaBase = randomRange(rand, preset.staminaMin, preset.staminaMax);
            this.staminaGrowth = randomRange(rand, preset.staminaGrowthMin, preset.staminaGrowthMax);
            this.perceptionBase = randomRange(rand, preset.perceptionMin, preset.perceptionMax);
            this.perceptionGrowth = randomRange(rand, preset.perceptionGrowthMin, preset.perceptionGrowthMax);
            this.luckBase = randomRange(rand, preset.luckMin, preset.luckMax);
            this.luckGrowth = randomRange(rand, preset.luckGrowthMin, preset.luckGrowthMax);
            this.weightBase = randomRange(rand, preset.weightMin, preset.weightMax);
            this.weightGrowth = randomRange(rand, preset.weightGrowthMin, preset.weightGrowthMax);
            this.setRandomMaxLevel();
            // The starting level is in 1..min(40, cap); for example a cap of 25 gives 1..25. A cap
            // of 0 or less makes nextInt throw.
            int initialLevel = 1 + rand.m_188503_(Math.min(40, this.getMaxLevelCap()));
            this.setLevel(initialLevel);
        } else {
            super.initAttributes();
        }

        if (def != null && def.vanillaAttributes() != null) {
            def.vanillaAttributes().forEach((attribute, value) -> {
                if (this.m_21051_(attribute) != null) this.m_21051_(attribute).m_22100_(value);
            });
            // When a definition overrides max health, current health is raised to match; otherwise
            // the fish would spawn with the old default health.
            if (def.vanillaAttributes().containsKey(Attributes.f_22276_)) this.m_21153_(this.m_21233_());
        }
    }

    private float randomRange(RandomSource r, float min, float max) {
        // This is a uniform draw in [min, max); with min 2 and max 6 and a draw of 0.5 it returns
        // 4. If min > max the range is simply inverted.
        return min + r.m_188501_() * (max - min);
    }

    @Override
    protected void m_6668_(DamageSource source) {
        // On death the fish drops only a trophy that carries its level, cap and attributes, and
        // nothing drops when the definition or trophy item is missing. Any custom name is copied
        // onto the trophy.
        if (!this.m_9236_().f_46443_) {
            FishDefinition def = getDefinition();
            if (def == null) return;
            Item trophyItem = FishManager.getTrophyItem(def.id());
            if (trophyItem == null) return;

            ItemStack fishDrop = new ItemStack(trophyItem);
            fishDrop.m_41764_(1); // Explicitly set to 1 just in case
            CompoundTag attributes = this.getAttributesTag();
            CustomFishTrophyItem.setFishData(fishDrop, this.getLevel(), this.getMaxLevelCap(), attributes);
            if (this.m_8077_()) fishDrop.m_41714_(this.m_7770_());

            this.m_19983_(fishDrop);
        }
    }

    // --- ANIMATION ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller always stops; the renderer reads turnSpeed, visualPitch and swimWiggle
        // instead.
        controllers.add(new AnimationController<>(this, "controller", 5, event -> {
            // Body motion comes from the custom rotations, so the controller never plays an animation

            if (this.isStatue) {
                return PlayState.STOP; // Stop updating animations for statue
            }

            return PlayState.STOP; // Relies on custom rotations
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public ItemStack getBucketItem() {
        FishDefinition def = getDefinition();
        if (def != null) {
            Item bucket = FishManager.getBucketItem(def.id());
            // If no bucket item is registered for this id, the value passed to ItemStack is
            // whatever getBucketItem returns; the wooden-bucket variant checks for null instead.
            return new ItemStack(bucket);
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack getBucketItemForWoodenBucket() {
        FishDefinition def = getDefinition();
        if (def != null) {
            Item woodenBucket = FishManager.getWoodenBucketItem(def.id());
            if (woodenBucket != null) return new ItemStack(woodenBucket);
        }
        return ItemStack.f_41583_;
    }

    @Override
    protected SoundEvent m_5699_() {
        return SoundEvents.f_11760_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11759_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11761_;
    }

    public static AttributeSupplier.Builder m_27495_() {
        return AbstractFish.m_27495_()
                .m_22268_(Attributes.f_22276_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.4);
    }

    // --- SPECIES & SCALING ---
    @Override
    public boolean isSameSpecies(AbstractCustomFish other) {
        if (other instanceof UniversalFishEntity universalOther) {
            FishDefinition myDef = this.getDefinition();
            FishDefinition otherDef = universalOther.getDefinition();
            if (myDef != null && otherDef != null) return myDef.id().equals(otherDef.id());
        }
        return super.isSameSpecies(other);
    }

    @Override
    public void updateScaleFromLevel() {
        // Scaling needs only the definition to be loaded; the size itself comes from
        // getDimensions.
        getDefinition();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // A change to synced scale must refresh the bounding box, or the hitbox stays at the old
        // size.
        if (SCALE.equals(key)) this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        FishDefinition def = getDefinition();
        float scale = this.m_6134_();
        // A scale of zero or below would collapse the hitbox, so 1.0 is used instead.
        if (scale <= 0) scale = 1.0F;

        if (def != null) return EntityDimensions.m_20395_(def.width(), def.height()).m_20388_(scale);
        return super.m_6972_(pose).m_20388_(scale);
    }

    public List<String> getFishTags() {
        FishDefinition def = getDefinition();
        if (def != null && def.categoryTags() != null) return def.categoryTags();
        return Collections.emptyList();
    }

    // --- DYNAMIC ANIMATION LOGIC ---
    private void updateAnimationData() {
        // --- 1. Turn Speed (Yaw) ---
        float currentYRot = this.m_146908_();
        // The yaw delta is wrapped into [-180, 180); for example 350 → 10 gives 20, not -340.
        float prevYRot = this.f_19859_;

        // Calculate shortest turn difference (-180 to 180)
        float deltaYaw = currentYRot - prevYRot;
        while (deltaYaw >= 180.0F) deltaYaw -= 360.0F;
        while (deltaYaw < -180.0F) deltaYaw += 360.0F;

        // Smooth the turn speed for animation
        this.prevTurnSpeed = this.turnSpeed;
        this.turnSpeed = Mth.m_14179_(0.2F, this.turnSpeed, deltaYaw);
        // The turn speed is eased by 20% per tick and then capped at ±30 degrees.
        this.turnSpeed = Mth.m_14036_(this.turnSpeed, -30.0F, 30.0F);

        // --- 2. Wiggle (Swim Animation) ---
        boolean inWater = this.m_20069_();
        boolean isMoving = this.m_20184_().m_165925_() > 0.0001;

        // Wiggle advances faster out of water (0.75 against 0.2) to give a flopping look, plus up
        // to 0.8 from horizontal speed times 10.
        if (inWater || isMoving || this.m_20096_()) {
            // Base wiggle speed based on velocity
            float speedFactor = (float) this.m_20184_().m_165924_() * 10.0F;
            // Speed up animation in water, slow down on land if flopping
            float baseSpeed = inWater ? 0.2F : 0.75F;
            this.swimWiggle += baseSpeed + Math.min(speedFactor, 0.8F);
        }

        // --- 3. Visual Pitch (Look rotation) ---
        this.prevVisualPitch = this.visualPitch;

        // LAND LOGIC: If not in water, force pitch to steep down angle (rotate 90 deg - steeper)
        if (!inWater) {
            float landPitch = -90.0F;
            // On land the pitch eases 35% per tick toward -90 and skips the water pitch limits
            // below.
            this.visualPitch = Mth.m_14179_(0.35F, this.visualPitch, landPitch);
            return;
        }

        Vec3 motion = this.m_20184_();
        double horizontalDist = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        double vy = motion.f_82480_;

        // Small vertical drift under 0.02 is ignored so a level-swimming fish does not bob its
        // nose.
        if (Math.abs(vy) < 0.02) vy = 0.0;

        // Target pitch: Calculate based on movement vector
        // Positive vy (moving up) -> negative pitch (nose up in MC)
        float targetPitch = this.visualPitch;
        if (horizontalDist > 0.002 || Math.abs(vy) > 0.002) {
            targetPitch = (float) (-Math.atan2(vy, horizontalDist) * (180.0 / Math.PI));
        }

        // Clamp dynamic movement pitch so it doesn't flip too badly due to velocity spikes
        targetPitch = Mth.m_14036_(targetPitch, -50.0F, 50.0F);

// --- Safe Floor Avoidance Logic ---
        float minDownPitch = -50.0F; // Default top limit for not being too pitched down
        float floorComp = 0.0F;      // Pitch compensation to push nose UP

        double feetY = this.m_20191_().f_82289_;
        BlockPos belowPos = BlockPos.m_274561_(this.m_20185_(), feetY - 0.1, this.m_20189_());
        VoxelShape shape = this.m_9236_().m_8055_(belowPos).m_60812_(this.m_9236_(), belowPos);
        // An empty collision shape counts as a floor at the block's base y; otherwise the floor is
        // the top of the shape.
        double floorY = shape.m_83281_() ? belowPos.m_123342_() : belowPos.m_123342_() + shape.m_83297_(Direction.Axis.Y);

        double distToFloor = feetY - floorY;
        double safeDist = 0.5;

        // If close to floor, enable bottom avoidance
        if (distToFloor < safeDist) {
            // t runs from 0 at the floor to 1 at 0.5 blocks. At a distance of 0.25, t is 0.5,
            // which gives a limit of -27.5 and a lift of 6.
            float t = (float) Mth.m_14008_(distToFloor / safeDist, 0.0, 1.0);

            // 1. Clamp max downward tilt -> Absolute safety, pitch value can't go deeply negative
            minDownPitch = Mth.m_14179_(t, -5.0F, -50.0F);

            // 2. Force upward rotation -> Stronger compensation to point nose up strongly when close
            float maxFloorComp = 12.0F;
            floorComp = Mth.m_14179_(1.0F - t, 0.0F, maxFloorComp);
        }

        // Apply logic: First clamp target to floor limits, THEN apply the up-compensation
        // This ensures even high downward velocity gets capped by minDownPitch before we apply floorComp
        targetPitch = Math.max(targetPitch, minDownPitch);

        // Apply compensation to actually rotate the model/fish up
        targetPitch += floorComp;

        // Final safety clamp on the total visual pitch to ensuring we don't roll excessively
        float globalMinPitch = -20.0F;
        float globalMaxPitch = 35.0F;
        // The final range is [-20, 35], so the earlier -50 clamp only matters through floor
        // compensation.
        targetPitch = Mth.m_14036_(targetPitch, globalMinPitch, globalMaxPitch);

        // Smoothly interpolate towards target
        this.visualPitch = Mth.m_14179_(0.12F, this.visualPitch, targetPitch);
    }

    public float getLerpedPitch(float partialTick) {
        // The renderer interpolates between the previous and current tick values using partialTick
        // in [0, 1].
        return Mth.m_14179_(partialTick, this.prevVisualPitch, this.visualPitch);
    }

    public float getLerpedTurnSpeed(float partialTick) {
        return Mth.m_14179_(partialTick, this.prevTurnSpeed, this.turnSpeed);
    }

    public float getSwimWiggle(float partialTick) {
        // Add a tiny bit of lerp to make the wiggle smoother between ticks too
        return this.swimWiggle + (this.m_20069_() ? 0.2f : 0f) * partialTick;
    }
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        // 第一优先级：尝试繁殖交互（喂食、配种）
        // 必须检查 breedGoal 不为 null
        if (this.breedGoal != null && this.breedGoal.handleInteraction(player, itemstack)) {
            // Breeding handling takes priority, so feeding is not consumed by bucket logic in the
            // parent.
            return InteractionResult.SUCCESS;
        }

        // 第二优先级：如果繁殖逻辑没拦截，交给父类处理（桶、怪物蛋等）
        return super.m_6071_(player, hand);
    }
    public String getBodyType() {
        FishDefinition def = getDefinition();
        // 如果配置里定义了 bodyType 就返回，否则默认 "standard"
        if (def != null && def.bodyType() != null && !def.bodyType().isBlank()) {
            return def.bodyType();
        }
        // A blank or missing bodyType falls back to "standard".
        return "standard";
    }
}
