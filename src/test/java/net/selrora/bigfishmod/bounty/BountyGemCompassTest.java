/*
 * Drives the gem compass item through a booted game host. It spawns fish with chosen weights next
 * to a player, puts a bounty scroll built from one fish target in the off hand, uses the compass
 * from the main hand, and reads the key of the last action-bar message. One test checks that only
 * the nearest fish passing the scroll's requirement gets the MobEffects.f_19619_ effect, and that
 * a cooldown follows. The other test walks through each refusal message in turn, from no scroll to
 * no target. The two tests place their players at (3000.5, 3000.5) and (-3000.5, -3000.5), so fish
 * spawned by one stay far from the other.
 */
package net.selrora.bigfishmod.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.server.StandInHost;
import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.entity.custom.UniversalFishEntity;
import net.selrora.bigfishmod.entity.fish.FishManager;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.item.custom.BountyScrollItem;

class BountyGemCompassTest {
    /**
     * Booted once for the class and shared by both tests, so players and fish from one test remain
     * in HOST.level while the other runs.
     */
    static final StandInHost HOST = StandInHost.boot(BigFishMod.class);

    /**
     * Puts a fish of the registered type id at (x, 64, 3000.5), all in one row along x, and sets
     * its WeightBase from weight through an attribute tag, so distance and weight can be chosen
     * separately for each fish.
     */
    static UniversalFishEntity spawn(String id, double x, double weight) {
        UniversalFishEntity fish = FishManager.REGISTERED_ENTITIES.get(id).get().m_20615_(HOST.level);
        fish.m_7678_(x, 64, 3000.5, 0, 0);
        HOST.level.m_7967_(fish);
        CompoundTag attributes = new CompoundTag();
        attributes.m_128350_("WeightBase", (float) weight);
        fish.setAttributesFromTag(attributes);
        fish.setLevel(1);
        return fish;
    }

    /**
     * Builds a scroll holding one fishing_item task whose only target is one bigfishmod:fishId
     * item under the given requirement, rewarding one emerald; a null requirement makes the
     * compass answer no_fish_requirement.
     */
    static ItemStack scroll(String fishId, BountyFishRequirement requirement) {
        BountyTaskInstance task = new BountyTaskInstance(new ResourceLocation("bigfishmod", "generated/compass_" + fishId),
                new ResourceLocation("bigfishmod", "fishing_item"), new ResourceLocation("bigfishmod", "fishing_item"), "d", "t", "d", 1, 10, 10,
                List.of(new BountyTaskInstance.Target("item_count", new ResourceLocation("bigfishmod", fishId), 1, requirement)),
                List.of(new BountyTaskInstance.Reward(new ResourceLocation("minecraft:emerald"), 1)));
        return BountyScrollItem.createWithTask(ModItems.BOUNTY_SCROLL.get(), task);
    }

    static String lastActionBar(ServerPlayer player) {
        // The list must not be empty, since size() - 1 would then be -1, and its newest entry must
        // be a MutableComponent for the cast to hold.
        return ((MutableComponent) player.actionBarMessages.get(player.actionBarMessages.size() - 1)).getKey();
    }

    @Test
    void theCompassMarksTheNearestFishMatchingTheOffHandScroll() {
        ServerPlayer player = HOST.join("CompassUser");
        // The player is at x 3000.5, so each fish's distance is its x minus 3000.5: sardine 1,
        // light 2, near 5, far 10.
        player.m_6034_(3000.5, 64, 3000.5);
        UniversalFishEntity light = spawn("minnow", 3002.5, 1.0);
        UniversalFishEntity near = spawn("minnow", 3005.5, 3.0);
        UniversalFishEntity far = spawn("minnow", 3010.5, 3.0);
        UniversalFishEntity otherKind = spawn("sardine", 3001.5, 9.0);
        Item compass = ModItems.GEM_COMPASS.get();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(compass));
        // The requirement's only non-null bound, 2.0, lies between the light minnow's 1.0 and the
        // 3.0 of near and far; light is closer but fails it, the sardine is the wrong kind, and
        // near beats far on distance alone.
        player.m_21008_(InteractionHand.OFF_HAND, scroll("minnow", new BountyFishRequirement(null, null, 2.0, null, null, null, null)));

        compass.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertEquals("message.bigfishmod.gem_compass.target_found", lastActionBar(player));
        assertTrue(near.m_21023_(MobEffects.f_19619_));
        assertFalse(light.m_21023_(MobEffects.f_19619_) || far.m_21023_(MobEffects.f_19619_) || otherKind.m_21023_(MobEffects.f_19619_));
        // Only after a successful search is the compass put on cooldown.
        assertTrue(player.m_36335_().m_41519_(compass));
        List.of(light, near, far, otherKind).forEach(UniversalFishEntity::m_146870_);
    }

    @Test
    void theCompassRefusesWithoutAUsableScrollOrTarget() {
        ServerPlayer player = HOST.join("CompassMisuser");
        player.m_6034_(-3000.5, 64, -3000.5);
        Item compass = ModItems.GEM_COMPASS.get();
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(compass));

        compass.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertEquals("message.bigfishmod.gem_compass.need_bounty_scroll", lastActionBar(player));
        // A scroll stack made without createWithTask carries no task, which the compass reports as
        // invalid_bounty_scroll.
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.BOUNTY_SCROLL.get()));
        compass.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertEquals("message.bigfishmod.gem_compass.invalid_bounty_scroll", lastActionBar(player));
        // Neither refusal so far starts a cooldown, so the next use can follow at once.
        assertFalse(player.m_36335_().m_41519_(compass), "no cooldown without a scroll");

        player.m_21008_(InteractionHand.OFF_HAND, scroll("minnow", null));
        compass.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertEquals("message.bigfishmod.gem_compass.no_fish_requirement", lastActionBar(player));
        // A scroll with a task but no fish requirement does start the cooldown, unlike the two
        // earlier refusals.
        assertTrue(player.m_36335_().m_41519_(compass));

        // Cleared by hand so the next use is not made while the compass is still cooling down.
        player.m_36335_().removeCooldown(compass);
        // No sailfish is spawned in this test, so the search has nothing to match and ends in
        // no_target_found.
        player.m_21008_(InteractionHand.OFF_HAND, scroll("sailfish", new BountyFishRequirement(null, null, 1.0, null, null, null, null)));
        compass.m_7203_(HOST.level, player, InteractionHand.MAIN_HAND);
        assertEquals("message.bigfishmod.gem_compass.no_target_found", lastActionBar(player));
    }
}
