/*
 * Food item that, after the vanilla eating logic, may apply each configured effect on the server
 * with its own chance when food effects are enabled in the config, and then gives a non-creative
 * player an optional leftover item.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.config.BigFishCommonConfig;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ConfigurableFoodItem extends Item {
    private final List<EffectEntry> effects;
    /**
     * 吃完后手动发放给玩家的对应物品（如鱼骨 / 鲨鱼皮），为空则不发放。
     * 创造模式玩家不会获得该物品。
     */
    @Nullable
    private final Supplier<Item> containerItemSupplier;

    /**
     * The chance is compared against a random float in [0, 1). For example, 0.25 applies about one
     * meal in four, 1 or more applies every time, and 0 or less never applies.
     */
    public record EffectEntry(Supplier<MobEffectInstance> effectSupplier, float chance) {}

    public ConfigurableFoodItem(Properties properties, List<EffectEntry> effects) {
        this(properties, effects, null);
    }

    public ConfigurableFoodItem(Properties properties, List<EffectEntry> effects,
            @Nullable Supplier<Item> containerItemSupplier) {
        super(properties);
        this.effects = effects;
        this.containerItemSupplier = containerItemSupplier;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The vanilla logic consumes one item, so the result is empty when the last one was eaten.
        ItemStack result = super.m_5922_(stack, level, entity);
        if (!level.f_46443_ && BigFishCommonConfig.ENABLE_FOOD_EFFECTS.get()) {
            for (EffectEntry entry : effects) {
                if (level.f_46441_.m_188501_() < entry.chance()) {
                    // The supplier is called on each application, so every effect added is a new
                    // instance.
                    entity.m_7292_(entry.effectSupplier().get());
                }
            }
        }
        if (this.containerItemSupplier != null && entity instanceof Player player) {
            if (!player.m_150110_().f_35937_) {
                ItemStack container = new ItemStack(this.containerItemSupplier.get());
                // When the stack is used up, the leftover is returned and takes the hand slot
                // directly.
                if (result.m_41619_()) {
                    return container;
                }
                // Otherwise the leftover goes into the inventory, and it is dropped at the
                // player's position if the inventory has no room.
                if (!player.m_150109_().m_36054_(container)) {
                    player.m_36176_(container, false);
                }
            }
        }
        return result;
    }

    public static EffectEntry effect(Supplier<MobEffectInstance> effectSupplier, float chance) {
        return new EffectEntry(effectSupplier, chance);
    }
}
