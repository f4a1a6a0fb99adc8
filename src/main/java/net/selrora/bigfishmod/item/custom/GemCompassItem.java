/*
 * Search tool for bounty fish: used in the main hand with a BountyScrollItem in the off hand, it
 * reads the scroll's task, takes the first target carrying a fish requirement, and on the server
 * finds the nearest living AbstractCustomFish around the player whose id and stats satisfy that
 * target. The found fish gets a mob effect for 100 ticks and the player receives a status message
 * with its distance. Cooldowns follow the outcome: 200 ticks after a success, 40 after a missing
 * requirement or target, and none when the hand, scroll or task is wrong.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.Comparator;
import java.util.Optional;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.bounty.BountyFishRequirement;
import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public class GemCompassItem extends Item {
    private static final double SEARCH_RADIUS = 64.0D;
    /**
     * Twenty ticks per second times ten, which is 200 ticks.
     */
    private static final int SUCCESS_COOLDOWN_TICKS = 20 * 10;
    private static final int FAIL_COOLDOWN_TICKS = 40;
    private static final int GLOWING_TICKS = 100;

    public GemCompassItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack compassStack = player.m_21120_(hand);

        // Only the main hand works, leaving the off hand for the scroll; off-hand use returns at
        // once.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(compassStack);
        }

        // The client returns straight away; the search, messages and cooldowns all run on the
        // server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(compassStack);
        }

        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResultHolder.m_19098_(compassStack);
        }

        ItemStack offhandStack = player.m_21206_();
        // A missing scroll here, or a null or empty task below, returns before any cooldown is
        // set, so the player can fix the off hand and retry at once.
        if (!(offhandStack.m_41720_() instanceof BountyScrollItem)) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.gem_compass.need_bounty_scroll")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return InteractionResultHolder.m_19100_(compassStack);
        }

        BountyTaskInstance task = BountyScrollItem.readTask(offhandStack);
        if (task == null || task.isEmptyTask()) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.gem_compass.invalid_bounty_scroll")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(compassStack);
        }

        BountyTargetQuery query = findFirstFishTarget(task);
        if (query == null) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.gem_compass.no_fish_requirement")
                    .m_130940_(ChatFormatting.GRAY), true);
            player.m_36335_().m_41524_(this, FAIL_COOLDOWN_TICKS);
            return InteractionResultHolder.m_19090_(compassStack);
        }

        Optional<AbstractCustomFish> targetOpt = findNearestMatchingFish(serverLevel, player, query);
        if (targetOpt.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.bigfishmod.gem_compass.no_target_found")
                    .m_130940_(ChatFormatting.GRAY), true);
            player.m_36335_().m_41524_(this, FAIL_COOLDOWN_TICKS);
            return InteractionResultHolder.m_19090_(compassStack);
        }

        AbstractCustomFish targetFish = targetOpt.get();
        targetFish.m_7292_(new MobEffectInstance(MobEffects.f_19619_, GLOWING_TICKS, 0, false, false));
        // The comparator and this call both use the squared distance, so the root is taken here: a
        // squared distance of 156.25 becomes 12.5 and is shown as 12.5.
        double distance = Math.sqrt(player.m_20280_(targetFish));
        player.m_5661_(Component.m_237110_("message.bigfishmod.gem_compass.target_found",
                String.format("%.1f", distance)).m_130940_(ChatFormatting.AQUA), true);

        player.m_36335_().m_41524_(this, SUCCESS_COOLDOWN_TICKS);
        return InteractionResultHolder.m_19090_(compassStack);
    }

    /**
     * Walks the targets in order and returns the first whose fish requirement is present and
     * non-empty, pairing it with that target's item id; later targets are never searched, and null
     * means none qualified.
     */
    @Nullable
    private BountyTargetQuery findFirstFishTarget(BountyTaskInstance task) {
        for (BountyTaskInstance.Target target : task.targets()) {
            BountyFishRequirement requirement = target.fishRequirement();
            if (requirement == null || requirement.isEmpty()) {
                continue;
            }
            return new BountyTargetQuery(target.itemId(), requirement);
        }
        return null;
    }

    /**
     * The search box is the player's box grown by 64 on every side, a cube rather than a sphere,
     * so a fish near a corner can be more than 110 blocks away (64 × √3 ≈ 110.9). Dead fish are
     * skipped and the nearest is picked by squared distance.
     */
    private Optional<AbstractCustomFish> findNearestMatchingFish(ServerLevel level, Player player, BountyTargetQuery query) {
        AABB searchBox = player.m_20191_().m_82400_(SEARCH_RADIUS);
        return level.m_6443_(
                        AbstractCustomFish.class,
                        searchBox,
                        fish -> fish.m_6084_() && matchesFishTarget(fish, query))
                .stream()
                .min(Comparator.comparingDouble(player::m_20280_));
    }

    /**
     * A fish matches only when its resolved id equals the target's item id and it meets or exceeds
     * every minimum the requirement sets; a null minimum is ignored. Example: minLevel 10 with all
     * else null accepts a level 12 fish of the right id and rejects a level 9 one.
     */
    private boolean matchesFishTarget(AbstractCustomFish fish, BountyTargetQuery query) {
        ResourceLocation actualFishId = resolveFishId(fish);
        if (actualFishId == null) {
            return false;
        }

        if (!actualFishId.equals(query.fishId())) {
            return false;
        }

        BountyFishRequirement requirement = query.requirement();
        if (requirement.minLevel() != null && fish.getLevel() < requirement.minLevel()) {
            return false;
        }
        if (requirement.minWeight() != null && fish.getWeight() < requirement.minWeight()) {
            return false;
        }
        if (requirement.minStrength() != null && fish.getStrength() < requirement.minStrength()) {
            return false;
        }
        if (requirement.minStamina() != null && fish.getStamina() < requirement.minStamina()) {
            return false;
        }
        if (requirement.minPerception() != null && fish.getPerception() < requirement.minPerception()) {
            return false;
        }
        return requirement.minLuck() == null || fish.getLuck() >= requirement.minLuck();
    }

    /**
     * A UniversalFishEntity with a non-blank definition id maps into the bigfishmod namespace, so
     * id carp gives bigfishmod:carp; any other fish, or one with a blank id, uses the registry key
     * of its entity type.
     */
    @Nullable
    private ResourceLocation resolveFishId(AbstractCustomFish fish) {
        if (fish instanceof UniversalFishEntity universalFish) {
            FishDefinition definition = universalFish.getDefinition();
            if (definition != null && definition.id() != null && !definition.id().isBlank()) {
                return ResourceLocation.fromNamespaceAndPath("bigfishmod", definition.id());
            }
        }
        return ForgeRegistries.ENTITY_TYPES.getKey(fish.m_6095_());
    }

    /**
     * Pairs the id compared against resolved fish ids with the requirement whose minimums are
     * checked.
     */
    private record BountyTargetQuery(ResourceLocation fishId, BountyFishRequirement requirement) {
    }
}
