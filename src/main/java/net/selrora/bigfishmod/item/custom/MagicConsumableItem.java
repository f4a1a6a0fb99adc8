/*
 * Defines a consumable item that applies a fixed list of effect templates on each use, spends one
 * durability point and starts a cooldown. On the server it also plays a sound and spawns
 * particles. Durability doubles as the use count, which the tooltip reports as maximum damage
 * minus current damage. The static factories build the effect lists for three items, and the
 * tooltip adds a per-item line by comparing this instance with the registered ModItems entries.
 * Subclasses can pass their own sound and particle, or pass an empty list and replace the use
 * handler.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.ArrayList;
import java.util.List;

import net.selrora.bigfishmod.item.ModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class MagicConsumableItem extends Item{

    /**
     * These are templates only: the use handler copies each one, so the stored instances are never
     * handed to a player.
     */
    private final List<MobEffectInstance> effects;
    private final int cooldownTicks;
    private final int maxDurability;
    protected SoundEvent useSound;
    protected final ParticleOptions particle;

    // 完整构造函数（支持自定义音效和粒子）
    public MagicConsumableItem(List<MobEffectInstance> effects,
                               int cooldownTicks,
                               int maxDurability,
                               SoundEvent useSound,
                               ParticleOptions particle,
                               Properties properties) {
        // The durability is set on the properties before they reach the Item constructor, so the
        // item's damage capacity equals maxDurability uses.
        super(properties.m_41503_(maxDurability));
        this.effects = effects;
        this.cooldownTicks = cooldownTicks;
        this.maxDurability = maxDurability;
        this.useSound = useSound;
        this.particle = particle;
    }

    // 简化构造函数（使用默认音效和粒子）
    public MagicConsumableItem(List<MobEffectInstance> effects,
                               int cooldownTicks,
                               int maxDurability,
                               Properties properties) {
        // This delegates to the full constructor with a default sound and particle, so both
        // constructors fill the same fields.
        this(effects, cooldownTicks, maxDurability,
                SoundEvents.f_11871_,
                ParticleTypes.f_123809_,
                properties);
    }

    /**
     * Effects, durability loss and cooldown run on both client and server here. Only the sound and
     * particles are limited to the server.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack itemStack = player.m_21120_(hand);

        // 检查冷却
        if (player.m_36335_().m_41519_(this)) {
            // While on cooldown nothing is applied or spent, and the cooldown is not restarted.
            return InteractionResultHolder.m_19100_(itemStack);
        }

        // 应用所有效果
        for (MobEffectInstance effect : this.effects) {
            // Each template is copied, so every use gives the player a new instance at the
            // template's full duration instead of sharing one object.
            player.m_7292_(new MobEffectInstance(effect));
        }

        // 消耗逻辑
        itemStack.m_41622_(1, player, (user) -> user.m_21190_(hand));

        // 添加冷却
        player.m_36335_().m_41524_(this, this.cooldownTicks);

        // 粒子和音效
        if (!level.f_46443_) {
            // The ServerLevel cast below depends on this branch running only when the level is not
            // client side.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    this.useSound, SoundSource.PLAYERS, 1.0F, 1.0F);

            // 服务器端发送粒子
            ((ServerLevel) level).m_8767_(
                    this.particle,
                    player.m_20185_(),
                    player.m_20186_() + 1.0,
                    player.m_20189_(),
                    20,
                    0.5, 0.5, 0.5,
                    0.1
            );
        }

        return InteractionResultHolder.m_19092_(itemStack, level.m_5776_());
    }

    // 添加物品描述
    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Every subclass gets the uses line, while the per-item lines below match only three
        // registered instances. For example, with maximum damage 3 and damage 1, usesLeft is 2.
        super.m_7373_(stack, level, tooltip, flag);
        int usesLeft = stack.m_41776_() - stack.m_41773_();
        tooltip.add(Component.m_237110_("item.bigfishmod.uses.remaining", usesLeft)
                .m_130940_(ChatFormatting.GREEN));

        // 为不同的魔法物品添加特殊描述
        if (this == ModItems.OCEAN_GEM.get()) {
            tooltip.add(Component.m_237115_("item.bigfishmod.ocean_gem.tooltip")
                    .m_130940_(ChatFormatting.BLUE));
        }
        else if (this == ModItems.SEA_BREEZE_ESSENCE.get()) {
            tooltip.add(Component.m_237115_("item.bigfishmod.sea_breeze_essence.tooltip")
                    .m_130940_(ChatFormatting.AQUA));
        }
        else if (this == ModItems.AZURE_EYED_SILVER_PENDANT.get()) {
            tooltip.add(Component.m_237115_("item.bigfishmod.azure_eyed_silver_pendant.tooltip")
                    .m_130940_(ChatFormatting.DARK_AQUA));
        }
    }

    // 静态工厂方法，创建海洋宝石效果
    public static List<MobEffectInstance> createOceanGemEffects() {
        // Each factory builds a new mutable list on every call, so items built from them do not
        // share one list.
        List<MobEffectInstance> effects = new ArrayList<>();
        effects.add(new MobEffectInstance(MobEffects.f_19608_, 2400, 0));  // 2分钟水下呼吸
        effects.add(new MobEffectInstance(MobEffects.f_19611_, 2400, 1));  // 2分钟夜视
        effects.add(new MobEffectInstance(MobEffects.f_19596_, 2400, 1));  // 2分钟速度提升II
        return effects;
    }

    // 静态工厂方法，创建海风精华效果
    public static List<MobEffectInstance> createSeaBreezeEssenceEffects() {
        List<MobEffectInstance> effects = new ArrayList<>();
        effects.add(new MobEffectInstance(MobEffects.f_19603_, 1200, 1));  // 1分钟跳跃提升II
        effects.add(new MobEffectInstance(MobEffects.f_19591_, 1200, 0));  // 1分钟缓降
        effects.add(new MobEffectInstance(MobEffects.f_19596_, 1200, 1));  // 1分钟速度提升II
        return effects;
    }

    // 静态工厂方法，创建碧眼银坠效果
    public static List<MobEffectInstance> createAzurePendantEffects() {
        List<MobEffectInstance> effects = new ArrayList<>();
        effects.add(new MobEffectInstance(MobEffects.f_19621_, 1200, 0));  // 1分钟幸运
        effects.add(new MobEffectInstance(MobEffects.f_19596_, 800, 0));   // 40秒速度提升I
        return effects;
    }

}
