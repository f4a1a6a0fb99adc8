/*
 * Gives each journal stack a random journal id stored in its tag, hands out loot the first time
 * the stack is used, and asks the client to open the matching book. ensureJournalInitialized is
 * the only code here that writes JournalId and sets FirstOpen to true. It runs from the inventory
 * tick and again at the start of use, so a stack that never ticked still has an id before use
 * reads it. Use then spends the FirstOpen flag through giveFirstOpenLoot, which loads the journal,
 * rolls its loot pool and drops the stacks at the player, and finally sends an
 * OpenJournalBookPacket.
 */
package net.selrora.bigfishmod.item.custom.journal;

import java.util.List;

import net.selrora.bigfishmod.BigFishMod;
import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.OpenJournalBookPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class OldCaptainsJournalItem extends Item {
    // 可用 journal id 列表
    private static final String[] JOURNAL_IDS = {
        "old_captains_journal_1",
        "old_captains_journal_2",
        "old_captains_journal_3",
        "old_captains_journal_4",
        "old_captains_journal_5",
        "old_captains_journal_6",
        "old_captains_journal_7",
        "old_captains_journal_8",
        "old_captains_journal_9",
        "old_captains_journal_10",
        "old_captains_journal_11",
        "old_captains_journal_12",
        "old_captains_journal_13",
        "old_captains_journal_14",
        "old_captains_journal_15",
        "old_captains_journal_16",
        "old_captains_journal_17",
        "old_captains_journal_18",
        "old_captains_journal_19",
        "old_captains_journal_20",
        "old_captains_journal_21",
        "old_captains_journal_22",
        "old_captains_journal_23",
        "old_captains_journal_24",
        "old_captains_journal_25",
        "old_captains_journal_26",
        "old_captains_journal_27",
        "old_captains_journal_28",
        "old_captains_journal_29",
        "old_captains_journal_30",
        "old_captains_journal_31",
        "old_captains_journal_32",
        "old_captains_journal_33",
        "old_captains_journal_34",
        "old_captains_journal_35"
    };

    public OldCaptainsJournalItem(Properties props) {
        super(props.m_41487_(1));
    }

    /**
     * All tag work happens inside the branch that casts to ServerPlayer and ServerLevel; the same
     * stack is returned on every path.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        if (!level.f_46443_) {
            ServerPlayer sp = (ServerPlayer) player;
            ServerLevel sLevel = (ServerLevel) level;

            // Runs before the tag is read, so JournalId and FirstOpen exist even if the inventory
            // tick never initialized this stack.
            ensureJournalInitialized(sLevel, stack);

            CompoundTag tag = stack.m_41784_();

            // 第一次打开：发放一般战利品
            if (tag.m_128471_("FirstOpen")) {
                // FirstOpen is set true only when ensureJournalInitialized first writes an id, so
                // loot comes once per stack. The flag is cleared after giveFirstOpenLoot returns,
                // even when that method caught an error and gave nothing.
                giveFirstOpenLoot(sLevel, sp, tag);
                tag.m_128379_("FirstOpen", false);
            }

            // 读取 JournalId 并通知客户端打开对应的书
            ResourceLocation journalId = ResourceLocation.m_135820_(tag.m_128461_("JournalId"));
            // The id is parsed again on each use; when the parse yields null, no packet is sent
            // and the book does not open.
            if (journalId != null) {
                BigFishNetwork.sendToPlayer(new OpenJournalBookPacket(journalId), sp);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    private ResourceLocation rollJournalId(ServerLevel level) {
        // The index is drawn below JOURNAL_IDS.length, so it always lands inside the array; a draw
        // of 0 yields bigfishmod:old_captains_journal_1. Adding entries to the array widens the
        // roll with no other change.
        final String rolled = JOURNAL_IDS[level.f_46441_.m_188503_(JOURNAL_IDS.length)];
        return ResourceLocation.fromNamespaceAndPath("bigfishmod", rolled);
    }

    private void giveFirstOpenLoot(ServerLevel level, ServerPlayer player, CompoundTag tag) {
        // Any exception inside is caught and logged, so a broken journal or loot pool never stops
        // the use action.
        try {
            final String idStr = tag.m_128461_("JournalId");
            final ResourceLocation journalId = ResourceLocation.m_135820_(idStr);
            if (journalId == null) {
                BigFishMod.LOGGER.warn("[OldCaptainsJournal] 无效 JournalId: {}", idStr);
                return;
            }

            // 1) 先加载 journal，拿到它引用的 lootPool
            final JournalEntry entry = JournalLoader.load(level.m_7654_(), journalId);
            // The journal entry names the loot pool; a null pool skips rolling and falls through
            // to the fallback below.
            List<ItemStack> lootStacks = List.of();

            // 2) 是否能roll生成可用的战利品
            if (entry.lootPool() != null) {
                lootStacks = JournalLootPoolLoader.rollLoot(level.m_7654_(), entry.lootPool(), level.f_46441_);
            }

            // 3) 战利品是否为空，为空就打底
            if (lootStacks.isEmpty()) {
                // An empty result, from no pool or from a roll that gave nothing, becomes one
                // commemorative coin, so the first open yields something unless an exception ends
                // the method earlier.
                lootStacks = List.of(new ItemStack(ModItems.OCEANIC_COMMEMORATIVE_COIN.get()));
            }

            // 4) 发放战利品
            for (ItemStack lootStack : lootStacks) {
                // Each stack is spawned as a separate ItemEntity at the player's coordinates, with
                // 0.5 added to the second one, instead of being put into the inventory.
                ItemEntity drop = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 0.5,  player.m_20189_(), lootStack);
                level.m_7967_(drop);
            }

            player.m_5661_(Component.m_237115_("message.bigfishmod.old_captains_journal.first_open"), true);
        } catch (Exception e) {
            BigFishMod.LOGGER.error("[OldCaptainsJournal] 发放首次奖励失败", e);
        }
    }

    private void ensureJournalInitialized(ServerLevel level, ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        // A string JournalId already present means the stack is set up, so returning here keeps
        // its id and FirstOpen state from being rerolled or reset.
        if (tag.m_128425_("JournalId", Tag.TAG_STRING)) return;
        ResourceLocation journalId = rollJournalId(level);
        tag.m_128359_("JournalId", journalId.toString());
        tag.m_128379_("FirstOpen", true);
    }

    /**
     * Initializing from the tick means a journal held by a server player usually has its id before
     * first use; other holders do not trigger it.
     */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        if (!level.f_46443_ && entity instanceof ServerPlayer) {
            CompoundTag tag = stack.m_41784_();
            if (!tag.m_128425_("JournalId", Tag.TAG_STRING)) {
                ensureJournalInitialized((ServerLevel) level, stack);
            }
        }
        super.m_6883_(stack, level, entity, slotId, isSelected);
    }
}
