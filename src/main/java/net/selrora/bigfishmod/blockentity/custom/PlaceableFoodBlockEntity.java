/*
 * Holds the state of a placed food block that is eaten one serving at a time, and picks a looping
 * GeckoLib animation from the number of servings left. initialize sets the serving count and the
 * model, texture and animation paths, decreaseServings lowers the count, and the predicate reads
 * that count each time it chooses an animation name. The same six values are written to and read
 * from a CompoundTag. The update tag and the data packet reuse that writer, so the client receives
 * the same fields as the save.
 */
package net.selrora.bigfishmod.blockentity.custom;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.blockentity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PlaceableFoodBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Defaults of 3 and the generic_food paths apply until initialize or m_142466_ replaces them.
     */
    private int maxServings = 3;
    private int remainingServings = 3;

    // Animation context data
    private String animationPrefix = "generic_food"; // Default prefix
    private String modelPath = "geo/generic_food.geo.json";
    private String texturePath = "textures/block/generic_food.png";
    private String animationPath = "animations/generic_food.animation.json";

    /**
     * Takes its type from ModBlockEntities.PLACEABLE_FOOD_ENTITY; the other constructor lets a
     * caller pass any type.
     */
    public PlaceableFoodBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PLACEABLE_FOOD_ENTITY.get(), pos, state);
    }

    public PlaceableFoodBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // Initialize with serving count and animation data
    public void initialize(int maxServings, String animationPrefix, String modelPath,
                           String texturePath, String animationPath) {
        // Setting remainingServings to maxServings means initialize also refills the food, so
        // isFull is true until the first decreaseServings.
        this.maxServings = maxServings;
        this.remainingServings = maxServings;
        this.animationPrefix = animationPrefix;
        this.modelPath = modelPath;
        this.texturePath = texturePath;
        this.animationPath = animationPath;
        m_6596_();
    }

    // GeckoLib Animation Predicate
    private PlayState predicate(AnimationState<PlaceableFoodBlockEntity> state) {
        // The name is "animation." + prefix + a stage suffix; for example, prefix "generic_food"
        // with 2 servings left gives "animation.generic_food.one_third".
        String animationName;

        switch (remainingServings) {
            case 3:
                animationName = "animation." + animationPrefix + ".full";
                break;
            case 2:
                animationName = "animation." + animationPrefix + ".one_third";
                break;
            case 1:
                animationName = "animation." + animationPrefix + ".two_third";
                break;
            case 0:
                animationName = "animation." + animationPrefix + ".empty";
                break;
            // Any count outside 0 to 3 falls here; for example, maxServings 5 with 4 left plays
            // the empty animation.
            default:
                animationName = "animation." + animationPrefix + ".empty";
                break;
        }

        state.getController().setAnimation(
                RawAnimation.begin().thenLoop(animationName)
        );

        return PlayState.CONTINUE;
    }

    // Food interaction logic
    public void decreaseServings() {
        // At zero the call does nothing, so repeated calls never push the count below 0.
        if (remainingServings > 0) {
            remainingServings--;
            m_6596_();

            // The m_7260_ call with flag 3 runs only when f_58857_ is non-null and its f_46443_ is
            // false.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    // NBT Save/Load
    @Override
    protected void m_183515_(CompoundTag tag) {
        // All six keys written here must match the names read back in m_142466_.
        super.m_183515_(tag);
        tag.m_128405_("MaxServings", maxServings);
        tag.m_128405_("RemainingServings", remainingServings);
        tag.m_128359_("AnimationPrefix", animationPrefix);
        tag.m_128359_("ModelPath", modelPath);
        tag.m_128359_("TexturePath", texturePath);
        tag.m_128359_("AnimationPath", animationPath);
    }

    /**
     * Reads the six keys written by m_183515_ and overwrites every field, including
     * remainingServings, so a loaded block keeps its progress.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        maxServings = tag.m_128451_("MaxServings");
        remainingServings = tag.m_128451_("RemainingServings");
        animationPrefix = tag.m_128461_("AnimationPrefix");
        modelPath = tag.m_128461_("ModelPath");
        texturePath = tag.m_128461_("TexturePath");
        animationPath = tag.m_128461_("AnimationPath");
    }

    // Sync with client
    @Override
    public CompoundTag m_5995_() {
        // Runs m_183515_ on the parent's tag, so the update tag carries the same serving and path
        // fields as the save.
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        return tag;
    }

    /**
     * Applies an incoming update tag through the same reader used for loading.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /**
     * Builds the packet from this block entity, and the update tag above supplies its contents.
     */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    // GeckoLib integration
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller named "controller" has a transition length of 0 and calls predicate to
        // choose its animation.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // Getters
    public int getRemainingServings() { return remainingServings; }
    public int getMaxServings() { return maxServings; }
    /**
     * Compares against maxServings rather than 3, so it holds for any count that initialize sets.
     */
    public boolean isFull() { return remainingServings == maxServings; }
    public boolean isEmpty() { return remainingServings == 0; }

    // Animation context getters
    public String getModelPath() { return modelPath; }
    public String getTexturePath() { return texturePath; }
    public String getAnimationPath() { return animationPath; }
}
