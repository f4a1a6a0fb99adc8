/*
 * Bucket whose contents are tracked by a HasWater tag flag rather than by a separate item. One use
 * either scoops up a nearby custom fish (when filled), draws up a water source (when empty) or
 * pours water out (when filled). The branches are tried in that order, so a fish within reach
 * always wins over pouring. Each success swaps one bucket for a new stack: it replaces the held
 * stack when that stack holds a single bucket, and otherwise the result is added to the inventory
 * or dropped.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;

import net.selrora.bigfishmod.entity.custom.AbstractCustomFish;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class WoodenBucketItem extends Item {
    public WoodenBucketItem(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        ItemStack itemstack = pPlayer.m_21120_(pUsedHand);
        // The ray sees only source fluids, so it can stop on a water source for pickup. It is
        // computed once and reused by both the pickup and the pour branches.
        BlockHitResult blockHit = m_41435_(pLevel, pPlayer, ClipContext.Fluid.SOURCE_ONLY);

        // FISCH IN NÄHE PRÜFEN (nur wenn Eimer Wasser enthält)
        if (itemstack.m_41782_() && itemstack.m_41783_().m_128471_("HasWater")) {
            // Searches the player's bounding box grown by 2 blocks each way; the first fish in the
            // returned list is taken, with no sorting by distance.
            AABB aabb = pPlayer.m_20191_().m_82400_(2.0D);
            List<Entity> entities = pLevel.m_6249_(pPlayer, aabb,
                    entity -> entity instanceof AbstractCustomFish);

            if (!entities.isEmpty()) {
                AbstractCustomFish fish = (AbstractCustomFish) entities.get(0);

                // FISCH IN EIMER
                pLevel.m_6263_(pPlayer, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(),
                        SoundEvents.f_11782_, SoundSource.NEUTRAL, 1.0F, 1.0F);

                // The bucket item comes from the fish itself and is handed to the fish's own
                // handler before the entity is removed.
                ItemStack fishBucket = fish.getBucketItemForWoodenBucket();
                fish.m_6872_(fishBucket);
                fish.m_142687_(Entity.RemovalReason.DISCARDED);

                pLevel.m_142346_(pPlayer, GameEvent.f_223708_, fish.m_20183_());

                // With a stack of one, the result replaces it. With more, one bucket is used up
                // and the result goes to the inventory, or is dropped when it does not fit. When
                // the ability flag is set, the result is returned directly and nothing is
                // consumed.
                if (!pPlayer.m_150110_().f_35937_) {
                    if (itemstack.m_41613_() == 1) {
                        return InteractionResultHolder.m_19092_(fishBucket, pLevel.m_5776_());
                    } else {
                        itemstack.m_41774_(1);
                        if (!pPlayer.m_150109_().m_36054_(fishBucket)) {
                            pPlayer.m_36176_(fishBucket, false);
                        }
                        return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
                    }
                } else {
                    return InteractionResultHolder.m_19092_(fishBucket, pLevel.m_5776_());
                }
            }
        }

        // WASSER AUFNEHMEN
        if ((!itemstack.m_41782_() || !itemstack.m_41783_().m_128471_("HasWater"))
                && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos blockpos = blockHit.m_82425_();

            // Pickup needs both the water block and a source fluid state, so flowing water is
            // ignored.
            if (pLevel.m_8055_(blockpos).m_60734_() == Blocks.f_49990_ &&
                    pLevel.m_6425_(blockpos).m_76170_()) {

                pLevel.m_5594_(pPlayer, blockpos, SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0F, 1.0F);

                // A new stack replaces the used one, so no other tags from the old bucket carry
                // over.
                ItemStack waterBucket = new ItemStack(this);
                waterBucket.m_41784_().m_128379_("HasWater", true);

                // Flag 11 means update neighbours, send to clients and re-render at once on the
                // client.
                pLevel.m_7731_(blockpos, Blocks.f_50016_.m_49966_(), 11);
                pLevel.m_142346_(pPlayer, GameEvent.f_157816_, blockpos);

                if (!pPlayer.m_150110_().f_35937_) {
                    if (itemstack.m_41613_() == 1) {
                        return InteractionResultHolder.m_19092_(waterBucket, pLevel.m_5776_());
                    } else {
                        itemstack.m_41774_(1);
                        if (!pPlayer.m_150109_().m_36054_(waterBucket)) {
                            pPlayer.m_36176_(waterBucket, false);
                        }
                        return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
                    }
                } else {
                    return InteractionResultHolder.m_19092_(waterBucket, pLevel.m_5776_());
                }
            }
        }

        // WASSER ABSTELLEN
        if (itemstack.m_41782_() && itemstack.m_41783_().m_128471_("HasWater")
                && blockHit.m_6662_() == HitResult.Type.BLOCK) {
            // Water is placed on the side of the hit block facing the player; a ray that hit
            // nothing pours nothing.
            BlockPos targetPos = blockHit.m_82425_().m_121945_(blockHit.m_82434_());

            // Pours only into a target that is air or passes the block state's own check;
            // otherwise the method falls through to the final result.
            if (pLevel.m_46859_(targetPos) || pLevel.m_8055_(targetPos).m_247087_()) {
                pLevel.m_5594_(pPlayer, targetPos, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0F, 1.0F);
                pLevel.m_7731_(targetPos, Blocks.f_49990_.m_49966_(), 11);
                pLevel.m_142346_(pPlayer, GameEvent.f_157769_, targetPos);

                ItemStack emptyBucket = new ItemStack(this);
                emptyBucket.m_41784_().m_128379_("HasWater", false);

                if (!pPlayer.m_150110_().f_35937_) {
                    if (itemstack.m_41613_() == 1) {
                        return InteractionResultHolder.m_19092_(emptyBucket, pLevel.m_5776_());
                    } else {
                        itemstack.m_41774_(1);
                        if (!pPlayer.m_150109_().m_36054_(emptyBucket)) {
                            pPlayer.m_36176_(emptyBucket, false);
                        }
                        return InteractionResultHolder.m_19092_(itemstack, pLevel.m_5776_());
                    }
                } else {
                    return InteractionResultHolder.m_19092_(emptyBucket, pLevel.m_5776_());
                }
            }
        }

        // Reached when no branch acted, for example an empty bucket aimed at air or at flowing
        // water, or a filled bucket with no fish near and no usable target.
        return InteractionResultHolder.m_19098_(itemstack);
    }

    @Override
    public void m_7836_(ItemStack pStack, Level pLevel, Player pPlayer) {
        super.m_7836_(pStack, pLevel, pPlayer);
        // Only a stack with no tag at all gets HasWater set to false; a stack that already has a
        // tag keeps it. Every check in the use handler reads a missing tag as empty anyway.
        if (!pStack.m_41782_()) {
            pStack.m_41784_().m_128379_("HasWater", false);
        }
    }
}
