/*
 * A wooden bucket that holds a mob. Using it releases the stored entity into water the player aims
 * at and gives back an empty wooden bucket, and its tooltip shows the fish's level, stage and
 * stats computed from stack NBT. The use handler casts a 5-block ray that ignores fluids, then
 * chooses the hit block if it holds a source fluid, or else the neighbouring block on the hit
 * face, putting a water source there when it is empty or replaceable. placeFishInWater spawns the
 * entity on the server only, copies the stack tag into Bucketable mobs, plays the sound, then
 * swaps in the empty bucket.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bucketable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WoodenMobBucketItem extends Item {

    /**
     * Both suppliers are resolved only at use time, not at construction.
     */
    private final Supplier<? extends EntityType<?>> entityTypeSupplier;
    private final Supplier<? extends SoundEvent> soundSupplier;
    /**
     * Stored as given and only read back through getCustomFishType in this class.
     */
    private final String fishType;

    public WoodenMobBucketItem(String fishType, Supplier<? extends EntityType<?>> entityTypeSupplier, Supplier<? extends SoundEvent> soundSupplier, Properties properties) {
        super(properties);
        this.fishType = fishType;
        this.entityTypeSupplier = entityTypeSupplier;
        this.soundSupplier = soundSupplier;
    }

    public String getCustomFishType() {
        return fishType;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // 获取玩家手持物品
        ItemStack stack = player.m_21120_(hand);

        // 模拟点击水源方块
        double reachDistance = 5.0D;
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        // The ray end is the eye position plus 5 times the look vector; looking straight down from
        // an eye height of 65.62, it ends at 60.62.
        Vec3 targetPos = eyePos.m_82520_(
                lookVec.f_82479_ * reachDistance,
                lookVec.f_82480_ * reachDistance,
                lookVec.f_82481_ * reachDistance
        );

        // Fluids are ignored by the ray, so plain water is passed through; the source check on the
        // hit block below therefore catches blocks that carry a source fluid inside them.
        ClipContext clipContext = new ClipContext(
                eyePos,
                targetPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        );

        BlockHitResult hit = level.m_45547_(clipContext);

        if (hit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos hitPos = hit.m_82425_();
            BlockState hitState = level.m_8055_(hitPos);

            // 点到水源
            if (hitState.m_60819_().m_76170_()) {
                return placeFishInWater(level, player, stack, hand, hitPos);
            }

            // 点到非水源方块，检查侧面
            BlockPos adjacentPos = hitPos.m_121945_(hit.m_82434_());
            BlockState adjacentState = level.m_8055_(adjacentPos);

            if (adjacentState.m_60819_().m_76170_()) {
                return placeFishInWater(level, player, stack, hand, adjacentPos);
            }

            // 放置水源方块
            if (level.m_46859_(adjacentPos) || adjacentState.m_247087_()) {
                level.m_7731_(adjacentPos, Blocks.f_49990_.m_49966_(), 3);  // 放置水源
            }

            return placeFishInWater(level, player, stack, hand, adjacentPos);
        }

        // A ray that hits no block returns the stack unchanged and spawns nothing.
        return InteractionResultHolder.m_19098_(stack);
    }

    private InteractionResultHolder<ItemStack> placeFishInWater(Level level, Player player, ItemStack stack, InteractionHand hand, BlockPos waterPos) {
        if (!level.f_46443_) {
            EntityType<?> type = entityTypeSupplier.get();
            // A null result or a non-living entity skips spawning and sound, but the bucket swap
            // below still happens.
            Entity entity = type.m_20615_(level);

            if (entity instanceof LivingEntity living) {
                double x = waterPos.m_123341_() + 0.5D;
                double y = waterPos.m_123342_() + 0.5D;
                double z = waterPos.m_123343_() + 0.5D;
                // Centers the mob in the target block with a random yaw between 0 and 360 and zero
                // pitch.
                living.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360F, 0);

                // 写入数据
                CompoundTag tag = stack.m_41783_();
                if (entity instanceof Bucketable bucketable) {
                    if (tag != null) {
                        bucketable.m_142278_(tag);
                    }
                    bucketable.m_27497_(true);
                }

                level.m_7967_(living);
                // A null player means every nearby player hears the sound, including the user.
                level.m_5594_(null, waterPos, soundSupplier.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
            }
        }

        // Built on both sides so the client's prediction and the server agree on the returned
        // stack.
        ItemStack emptyBucket = new ItemStack(ModItems.WOODEN_BUCKET.get());

        // Players with this ability flag keep the full bucket. Otherwise one is used; an emptied
        // stack is replaced in hand by the empty bucket, and if items remain, the empty bucket
        // goes into the inventory or is dropped when it does not fit.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            if (stack.m_41619_()) {
                return InteractionResultHolder.m_19092_(emptyBucket, level.m_5776_());
            } else {
                if (!player.m_150109_().m_36054_(emptyBucket)) {
                    player.m_36176_(emptyBucket, false);
                }
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Nothing is shown unless the stack has a tag holding both FishLevel and Attributes. A
        // missing FishMaxLevel reads as 0, and missing attribute keys read as 0.0.
        if (stack.m_41782_()) {
            CompoundTag tag = stack.m_41783_();

            // 确保基础鱼数据存在
            if (tag.m_128441_("FishLevel") && tag.m_128441_("Attributes")) {
                int levelVal = tag.m_128451_("FishLevel");
                int maxLevelVal = tag.m_128451_("FishMaxLevel");
                CompoundTag attributes = tag.m_128469_("Attributes");

                // 第一行：等级 | 阶段 | 重量
                MutableComponent firstLine = Component.m_237113_("");
                firstLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.level", levelVal, maxLevelVal)
                        .m_130940_(ChatFormatting.GRAY));
                firstLine.m_130946_(" | ");

                // 阶段显示
                firstLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.size_stage",
                                Component.m_237115_(getStageName(levelVal)))
                        .m_130940_(ChatFormatting.BLUE));
                firstLine.m_130946_(" | ");

                // 重量显示
                float weightBase = attributes.m_128457_("WeightBase");
                float weightGrowth = attributes.m_128457_("WeightGrowth");
                // Every stat follows base + growth × (level − 1), so level 1 shows the base value.
                // Example: WeightBase 2.0, WeightGrowth 0.5 at level 5 gives 2.0 + 0.5 × 4 = 4.0.
                float weight = weightBase + weightGrowth * (levelVal - 1);
                // One decimal place is used, formatted with the default locale, so the decimal
                // separator can vary.
                firstLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.weight", String.format("%.1f", weight))
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
                tooltip.add(firstLine);

                // 第二行：力量 | 耐力
                float strBase = attributes.m_128457_("StrBase");
                float strGrowth = attributes.m_128457_("StrGrowth");
                // Same base-plus-growth rule as weight, keyed by StrBase and StrGrowth.
                float strength = strBase + strGrowth * (levelVal - 1);

                float stamBase = attributes.m_128457_("StamBase");
                float stamGrowth = attributes.m_128457_("StamGrowth");
                float stamina = stamBase + stamGrowth * (levelVal - 1);

                MutableComponent secondLine = Component.m_237113_("");
                secondLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.strength", String.format("%.1f", strength))
                        .m_130940_(ChatFormatting.RED));
                secondLine.m_130946_(" | ");
                secondLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.stamina", String.format("%.1f", stamina))
                        .m_130940_(ChatFormatting.GREEN));
                tooltip.add(secondLine);

                // 第三行：感知 | 幸运
                float percBase = attributes.m_128457_("PerceptionBase");
                float percGrowth = attributes.m_128457_("PerceptionGrowth");
                // Perception and luck use the same rule; each stat pair shares one line, split by
                // " | ".
                float perception = percBase + percGrowth * (levelVal - 1);

                float luckBase = attributes.m_128457_("LuckBase");
                float luckGrowth = attributes.m_128457_("LuckGrowth");
                float luck = luckBase + luckGrowth * (levelVal - 1);

                MutableComponent thirdLine = Component.m_237113_("");
                thirdLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.perception", String.format("%.1f", perception))
                        .m_130940_(ChatFormatting.AQUA));
                thirdLine.m_130946_(" | ");
                thirdLine.m_7220_(Component.m_237110_("tooltip.bigfishmod.luck", String.format("%.1f", luck))
                        .m_130940_(ChatFormatting.GOLD));
                tooltip.add(thirdLine);
            }
        }
    }

    private String getStageName(int level) {
        // Every 5 levels is one stage, capped at index 9. Level 12 gives stage 2, "juvenile", and
        // level 45 or above gives "legend". A negative level under -4 would give a negative index.
        int stage = Math.min(level / 5, 9);
        String[] stages = {"baby", "seedling", "juvenile", "young", "adult",
                "prime", "mature", "rare", "epic", "legend"};
        return "stage.bigfishmod." + stages[stage];
    }
}
