/*
 * Implements a consumable item that rolls a random outcome tier on use and applies a random set of
 * positive or negative effects drawn from three fixed pools. The base class stores the durability,
 * the cooldown, the use sound and particle, and builds the uses-remaining tooltip. The use handler
 * here replaces the base one entirely, so the empty template list passed up is never used. On the
 * server, a single roll picks the tier and getRandomEffects draws effects from a pool. The drawn
 * effects are then applied, a styled message is sent, one durability point is spent and the
 * cooldown starts. The cooldown check runs first, on both sides.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.selrora.bigfishmod.api.BuffMessageUtil;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class LuckyStarItem extends MagicConsumableItem{
    private static final int COOLDOWN_TICKS = 100; // 5秒冷却（20刻=1秒）
    /**
     * This value is passed up as the durability, so a fresh stack gives three uses before it
     * breaks.
     */
    private static final int MAX_DURABILITY = 3;

    // 效果池
    private static final List<MobEffect> POSITIVE_EFFECTS = Arrays.asList(
            MobEffects.f_19596_,
            MobEffects.f_19598_,
            MobEffects.f_19600_,
            MobEffects.f_19605_,
            MobEffects.f_19611_,
            MobEffects.f_19621_,
            MobEffects.f_19607_,
            MobEffects.f_19617_,
            MobEffects.f_19606_,
            MobEffects.f_19616_,
            MobEffects.f_19618_,
            MobEffects.f_19595_,
            MobEffects.f_19608_,
            MobEffects.f_19593_,
            MobEffects.f_19603_,
            MobEffects.f_19592_
    );

    /**
     * The mixed and curse tiers draw from this pool. The curse tier asks for 2 to 7 entries, and
     * getRandomEffects caps that at the size of this list.
     */
    private static final List<MobEffect> NEGATIVE_EFFECTS = Arrays.asList(
            MobEffects.f_19597_,
            MobEffects.f_19599_,
            MobEffects.f_19615_,
            MobEffects.f_19613_,
            MobEffects.f_19614_,
            MobEffects.f_19610_,
            MobEffects.f_19612_,
            MobEffects.f_19604_,
            MobEffects.f_19599_,
            MobEffects.f_19590_
    );

    /**
     * Only the mixed tier uses this pool, and it draws exactly one entry at amplifier 2.
     */
    private static final List<MobEffect> COMPENSATION_EFFECTS = Arrays.asList(
            MobEffects.f_19606_,
            MobEffects.f_19600_,
            MobEffects.f_19605_,
            MobEffects.f_19617_,
            MobEffects.f_19618_,
            MobEffects.f_19619_,
            MobEffects.f_19592_
    );

    /**
     * The empty list leaves the base class with no template effects, because every effect comes
     * from the roll in the override below. The sound and particle given here become useSound and
     * particle in the base class.
     */
    public LuckyStarItem(Properties properties) {
        // 调用父类构造函数，传递参数
        super(
                Collections.emptyList(), // 空效果列表，我们会在方法中随机生成
                COOLDOWN_TICKS,
                MAX_DURABILITY,
                SoundEvents.f_11887_,
                ParticleTypes.f_123810_,
                properties
        );
    }


    /**
     * This override replaces the base use handler without calling it. Only the cooldown check runs
     * on both sides. Rolling, applying effects, losing durability, starting the cooldown,
     * particles and sound all sit inside the server branch.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // 检查冷却
        if (player.m_36335_().m_41519_(this)) {
            // While on cooldown the stack is returned unchanged: there is no roll, no durability
            // loss and no cooldown reset.
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // The body casts the level to ServerLevel and the player to ServerPlayer, so it must run
        // only when the level is not client side. The client goes straight to the final return.
        if (!level.f_46443_) {
            RandomSource random = level.m_213780_();
            // roll is uniform in [0, 100), and the chain of upper bounds below splits it into
            // 35/20/30/5/10 percent bands. For example, a roll of 60.4 fails the <35 and <55
            // checks, passes <85, and lands in the mixed tier.
            float roll = random.m_188501_() * 100;

            List<MobEffectInstance> effectsToApply = new ArrayList<>();

            // m_188503_(n) yields 0 to n-1 here, as the tier comments show, so this tier draws 1
            // or 2 effects at a shared amplifier of 0 or 1.
            if (roll < 35) {
                // 普通祝福（35%）：1-2个正面效果
                int effectCount = 1 + random.m_188503_(2);
                // Every drawn effect shares one amplifier and the 2400-tick (two-minute) duration.
                // The fixed f_19621_ entry added next rolls its own amplifier separately.
                List<MobEffectInstance> positives = getRandomEffects(POSITIVE_EFFECTS, effectCount, 2400, random.m_188503_(2));
                effectsToApply.addAll(positives);

                // 额外奖励：幸运效果
                effectsToApply.add(new MobEffectInstance(MobEffects.f_19621_, 2400, random.m_188503_(2)));

                // 发送中等级好消息
                BuffMessageUtil.sendStyledMessage((ServerPlayer) player, "positive_minor", BuffMessageUtil.BuffType.POSITIVE_MINOR);

            } else if (roll < 55) {
                // 强力祝福（20%）：更多正面效果
                int effectCount = 2 + random.m_188503_(3);
                // In this tier effectCount is 2 to 4 and the shared amplifier is 0 to 2, while the
                // extra f_19621_ entry is fixed at amplifier 2.
                List<MobEffectInstance> positives = getRandomEffects(POSITIVE_EFFECTS, effectCount, 2400, random.m_188503_(3));
                effectsToApply.addAll(positives);

                // 额外奖励：高级幸运
                effectsToApply.add(new MobEffectInstance(MobEffects.f_19621_, 2400, 2));

                // 发送重磅好消息
                BuffMessageUtil.sendStyledMessage((ServerPlayer) player, "positive_major", BuffMessageUtil.BuffType.POSITIVE_MAJOR);

            } else if (roll < 85) {
                // 混合效果（30%）：1-2个负面 + 1个补偿
                int negativeCount = 1 + random.m_188503_(2);
                // In the mixed tier, 1 or 2 negatives share an amplifier of 0 or 1, then one
                // compensation effect is added at amplifier 2.
                List<MobEffectInstance> negatives = getRandomEffects(NEGATIVE_EFFECTS, negativeCount, 2400, random.m_188503_(2));
                effectsToApply.addAll(negatives);

                // 补偿效果
                List<MobEffectInstance> compensation = getRandomEffects(COMPENSATION_EFFECTS, 1, 2400, 2);
                effectsToApply.addAll(compensation);

                // 发送一般消息
                BuffMessageUtil.sendStyledMessage((ServerPlayer) player, "mixed", BuffMessageUtil.BuffType.MIXED);

            } else if (roll < 90) {
                // 极品祝福（5%）：大量正面效果
                int effectCount = 2 + random.m_188503_(10); // 2-11个效果
                // effectCount can reach 11, which is still below the 16 entries in the positive
                // pool, so the size cap never trims this tier. Every drawn effect here is at
                // amplifier 2.
                List<MobEffectInstance> positives = getRandomEffects(POSITIVE_EFFECTS, effectCount, 2400, 2);
                effectsToApply.addAll(positives);

                // 发送重磅通知
                BuffMessageUtil.sendStyledMessage((ServerPlayer) player, "jackpot", BuffMessageUtil.BuffType.JACKPOT);

            } else {
                // 诅咒（10%）：2-7个负面效果
                int effectCount = 2 + random.m_188503_(6);
                // The curse tier adds no compensating effect: it applies 2 to 7 negatives at a
                // shared amplifier of 0 or 1.
                List<MobEffectInstance> negatives = getRandomEffects(NEGATIVE_EFFECTS, effectCount, 2400, random.m_188503_(2));
                effectsToApply.addAll(negatives);

                BuffMessageUtil.sendStyledMessage((ServerPlayer) player, "curse", BuffMessageUtil.BuffType.CURSE);
            }

            // 应用所有效果
            for (MobEffectInstance effect : effectsToApply) {
                // Each instance is copied before it is given to the player, the same way the base
                // class does it.
                player.m_7292_(new MobEffectInstance(effect));
            }

            // 消耗逻辑
            itemStack.m_41622_(1, player, (user) -> user.m_21190_(hand));

            // 添加冷却
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);


            // 粒子和音效
            ((ServerLevel) level).m_8767_(
                    ParticleTypes.f_123810_,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    20,
                    0.5, 0.5, 0.5,
                    0.1
            );

            // useSound is the value given to the base constructor. A null first argument excludes
            // no player from hearing the sound.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    this.useSound, SoundSource.PLAYERS, 1.0F, 1.0F);

        }

        // Both sides return through here, and the result depends on whether the level is client
        // side. On the client, none of the server work above has run.
        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());

    }

    // 辅助方法：从列表中随机选择N个效果
    private List<MobEffectInstance> getRandomEffects(List<MobEffect> pool, int count, int duration, int amplifier) {
        // This shuffles the given list in place, which lists from Arrays.asList allow. The first
        // entries are then taken, so each pick comes from a different position in the pool.
        Collections.shuffle(pool);
        List<MobEffectInstance> selectedEffects = new ArrayList<>();

        // count is capped at the pool size. A count of 9 against the 7-entry compensation pool
        // would yield 7 instances, and a count of 0 or less yields an empty list.
        for (int i = 0; i < Math.min(count, pool.size()); i++) {
            selectedEffects.add(new MobEffectInstance(pool.get(i), duration, amplifier));
        }

        return selectedEffects;
    }

    /**
     * The base tooltip lines (uses remaining, plus any per-item line) are kept, and the lucky star
     * line is appended after them.
     */
    @Override
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        // 添加幸运星特有的提示
        pTooltipComponents.add(Component.m_237115_("tooltip.bigfishmod.lucky_star_info").m_130940_(ChatFormatting.DARK_PURPLE));
    }


    private void sendRandomTitle(Player player, String outcomeKey, ChatFormatting... colors) {
        if (player instanceof ServerPlayer serverPlayer) {
            // 根据不同的结果选择不同的翻译键前缀
            List<String> translationKeys;

            switch(outcomeKey) {
                case "positive_minor":
                    translationKeys = Arrays.asList(
                            "message.bigfishmod.lucky_star.positive_minor1",
                            "message.bigfishmod.lucky_star.positive_minor2",
                            "message.bigfishmod.lucky_star.positive_minor3",
                            "message.bigfishmod.lucky_star.positive_minor4",
                            "message.bigfishmod.lucky_star.positive_minor5",
                            "message.bigfishmod.lucky_star.positive_minor6"
                    );
                    break;
                case "positive_major":
                    translationKeys = Arrays.asList(
                            "message.bigfishmod.lucky_star.positive_major1",
                            "message.bigfishmod.lucky_star.positive_major2",
                            "message.bigfishmod.lucky_star.positive_major3",
                            "message.bigfishmod.lucky_star.positive_major4",
                            "message.bigfishmod.lucky_star.positive_major5"
                    );
                    break;
                case "mixed":
                    translationKeys = Arrays.asList(
                            "message.bigfishmod.lucky_star.mixed1",
                            "message.bigfishmod.lucky_star.mixed2",
                            "message.bigfishmod.lucky_star.mixed3",
                            "message.bigfishmod.lucky_star.mixed4",
                            "message.bigfishmod.lucky_star.mixed5"
                    );
                    break;
                case "jackpot":
                    translationKeys = Arrays.asList(
                            "message.bigfishmod.lucky_star.jackpot1",
                            "message.bigfishmod.lucky_star.jackpot2",
                            "message.bigfishmod.lucky_star.jackpot3",
                            "message.bigfishmod.lucky_star.jackpot4",
                            "message.bigfishmod.lucky_star.jackpot5"
                    );
                    break;
                case "curse":
                    translationKeys = Arrays.asList(
                            "message.bigfishmod.lucky_star.curse1",
                            "message.bigfishmod.lucky_star.curse2",
                            "message.bigfishmod.lucky_star.curse3",
                            "message.bigfishmod.lucky_star.curse4",
                            "message.bigfishmod.lucky_star.curse5"
                    );
                    break;
                default:
                    return;
            }

            // 随机选择一个翻译键并发送标题
            String randomKey = translationKeys.get(player.m_9236_().m_213780_().m_188503_(translationKeys.size()));
            MutableComponent message = Component.m_237115_(randomKey);

            // 应用颜色
            for (ChatFormatting color : colors) {
                message.m_130940_(color);
            }

            serverPlayer.f_8906_.m_9829_(
                    new ClientboundSetTitlesAnimationPacket(10, 60, 10));
            serverPlayer.f_8906_.m_9829_(
                    new ClientboundSetTitleTextPacket(message));
        }
    }
}
