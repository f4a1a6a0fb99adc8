/*
 * Holds a fish ledger's preview for the ledger screen and handles reward claims made from it. The
 * menu keeps its own ledger stack, reads the tab and page to open from the stack's tag, and
 * rebuilds two lists of record entries from the stack's "LedgerPreview" compound. Best records are
 * sorted heaviest first, and a position in that order plus REWARD_BUTTON_BASE becomes a button id.
 * On the server, a valid reward button by the owner claims the reward, writes a fresh preview onto
 * a new stack, reloads this menu from it and sends that stack to the player. The stack, the tab
 * and page values and both lists are shared state that each reload replaces together.
 */
package net.selrora.bigfishmod.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.selrora.bigfishmod.item.custom.FishLedgerItem;
import net.selrora.bigfishmod.ledger.FishLedgerManager;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.FishLedgerSyncS2CPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public class FishLedgerMenu extends AbstractContainerMenu {
    /**
     * Ids from 2000 to 2499 are reward buttons, and id minus this base is the index into
     * bestRecords, so id 2013 selects best entry 13.
     */
    static final int REWARD_BUTTON_BASE = 2000;

    private int initialTab;
    private int initialPage;
    private ItemStack ledgerStack;
    private final String ownerName;
    private final UUID ownerUUID;
    /**
     * Rows per page, used only to turn a best index into a page: index 13 reopens page 13 / 10 =
     * 1.
     */
    private static final int MAX_ROWS = 10;

    /**
     * Both lists are cleared and refilled on each load, and the getters hand out these same
     * instances, so a holder of them sees every reload.
     */
    private final List<RecordEntry> recentRecords = new ArrayList<>();
    private final List<RecordEntry> bestRecords = new ArrayList<>();

    public FishLedgerMenu(int containerId, Inventory inventory, ItemStack ledgerStack) {
        super(ModMenuTypes.FISH_LEDGER_MENU.get(), containerId);

        this.ledgerStack = ledgerStack.m_41777_();
        this.ownerName = FishLedgerItem.getOwnerName(ledgerStack);
        this.ownerUUID = FishLedgerItem.getOwnerUUID(ledgerStack);

        // A tagged stack takes both values from its tag; only an untagged stack falls back to tab
        // 1, page 0.
        CompoundTag tag = this.ledgerStack.m_41783_();
        if (tag != null) {
            this.initialTab = tag.m_128451_("LedgerOpenTab");
            this.initialPage = tag.m_128451_("LedgerOpenPage");
        } else {
            this.initialTab = 1;
            this.initialPage = 0;
        }

        // Runs only after ledgerStack is set, since it reads the preview from that field.
        loadPreviewDataFromStack();
    }

    /**
     * Replaces the stack and repeats the constructor's tab, page and list loading; the owner name
     * and UUID stay as set at construction.
     */
    public void applyPreviewStack(ItemStack newStack) {
        this.ledgerStack = newStack.m_41777_();

        CompoundTag tag = this.ledgerStack.m_41783_();
        if (tag != null) {
            this.initialTab = tag.m_128451_("LedgerOpenTab");
            this.initialPage = tag.m_128451_("LedgerOpenPage");
        } else {
            this.initialTab = 1;
            this.initialPage = 0;
        }

        loadPreviewDataFromStack();
    }

    public int getInitialTab() {
        return initialTab;
    }

    public int getInitialPage() {
        return initialPage;
    }

    /**
     * Clearing first means a stack without preview data leaves both lists empty instead of keeping
     * old rows.
     */
    private void loadPreviewDataFromStack() {
        recentRecords.clear();
        bestRecords.clear();

        if (!ledgerStack.m_41782_()) {
            return;
        }

        CompoundTag rootTag = ledgerStack.m_41783_();
        if (rootTag == null || !rootTag.m_128425_("LedgerPreview", Tag.TAG_COMPOUND)) {
            return;
        }

        CompoundTag previewTag = rootTag.m_128469_("LedgerPreview");

        ListTag recentList = previewTag.m_128437_("RecentRecords", Tag.TAG_COMPOUND);
        for (Tag raw : recentList) {
            // Elements that are not compounds are skipped.
            if (raw instanceof CompoundTag tag) {
                recentRecords.add(RecordEntry.fromTag(tag));
            }
        }

        ListTag bestList = previewTag.m_128437_("BestRecords", Tag.TAG_COMPOUND);
        for (Tag raw : bestList) {
            if (raw instanceof CompoundTag tag) {
                bestRecords.add(RecordEntry.fromTag(tag));
            }
        }

        // Heaviest first; a reward button's index refers to a position in this sorted order, not
        // the stored order.
        bestRecords.sort(Comparator.comparingDouble(RecordEntry::getWeightValue).reversed());
    }

    public String getOwnerName() {
        return ownerName;
    }

    public ItemStack getLedgerStack() {
        return ledgerStack;
    }

    public List<RecordEntry> getRecentRecords() {
        return recentRecords;
    }

    public List<RecordEntry> getBestRecords() {
        return bestRecords;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6366_(Player player, int buttonId) {
        // Only a server-side player can claim; any other player gets false.
        if (!(player instanceof ServerPlayer serverPlayer)) return false;

        // Reward buttons encode the index into the sorted best records list
        if (buttonId >= REWARD_BUTTON_BASE && buttonId < REWARD_BUTTON_BASE + 500) {
            // A ledger with no owner UUID refuses every reward button, and only the owner may
            // claim.
            if (ownerUUID == null) return false;
            if (!serverPlayer.m_20148_().equals(ownerUUID)) return false;

            int bestIndex = buttonId - REWARD_BUTTON_BASE;
            // Rejects ids inside the reward range but past the list, such as id 2499 when there
            // are 12 best records.
            if (bestIndex < 0 || bestIndex >= bestRecords.size()) return false;

            RecordEntry entry = bestRecords.get(bestIndex);
            // Entries whose reward is not visible cannot be claimed.
            if (!entry.isRewardVisible()) return false;

            boolean claimed = FishLedgerManager.claimRewardStage(
                    serverPlayer,
                    ownerUUID,
                    entry.getFishType(),
                    entry.getRewardStage()
            );

            // When the claim fails nothing is rebuilt or sent.
            if (!claimed) return false;

            int targetPage = bestIndex / MAX_ROWS;

            // The fresh stack is set to tab 1 and to the page holding the claimed entry, so the
            // reopened view shows where the player clicked.
            ItemStack refreshedStack = ledgerStack.m_41777_();
            CompoundTag refreshedTag = refreshedStack.m_41784_();
            refreshedTag.m_128405_("LedgerOpenTab", 1);
            refreshedTag.m_128405_("LedgerOpenPage", targetPage);

            // The preview must be written before applyPreviewStack reads it; swapping these calls
            // would reload the old rows.
            FishLedgerManager.fillPreviewData(refreshedStack, ownerUUID, serverPlayer.m_284548_());
            applyPreviewStack(refreshedStack);

            // Only the claiming player receives the refreshed stack, with the same tab 1 and
            // target page.
            BigFishNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new FishLedgerSyncS2CPacket(refreshedStack, 1, targetPage)
            );

            return true;
        }

        return false;
    }

    /**
     * One row of the preview: display texts, a numeric weight used for sorting, and the reward's
     * visibility and stage.
     */
    public static class RecordEntry {
        private final String fishType;
        private final String weightText;
        private final String ratioText;
        private final String timeText;
        private final double weightValue;
        private final boolean rewardVisible;
        private final int rewardStage;

        public RecordEntry(
                String fishType,
                String weightText,
                String ratioText,
                String timeText,
                double weightValue,
                boolean rewardVisible,
                int rewardStage
        ) {
            this.fishType = fishType;
            this.weightText = weightText;
            this.ratioText = ratioText;
            this.timeText = timeText;
            this.weightValue = weightValue;
            this.rewardVisible = rewardVisible;
            this.rewardStage = rewardStage;
        }

        public static RecordEntry fromTag(CompoundTag tag) {
            String fishType = tag.m_128461_("FishType");
            String weightText = tag.m_128461_("WeightText");
            String ratioText = tag.m_128461_("RatioText");
            String timeText = tag.m_128461_("TimeText");

            double weightValue;
            // A stored WeightValue wins; only without it is the number parsed from the display
            // text.
            if (tag.m_128441_("WeightValue")) {
                weightValue = tag.m_128459_("WeightValue");
            } else {
                weightValue = parseWeightValue(weightText);
            }

            boolean rewardVisible = tag.m_128471_("RewardVisible");
            int rewardStage = tag.m_128451_("RewardStage");

            return new RecordEntry(
                    fishType,
                    weightText,
                    ratioText,
                    timeText,
                    weightValue,
                    rewardVisible,
                    rewardStage
            );
        }

        private static double parseWeightValue(String weightText) {
            try {
                // "12.5 kg" becomes "12.5" and parses to 12.5; text that will not parse, or a null
                // text, is caught and yields 0.0, which places the row below any positive weight.
                String cleaned = weightText.replace("kg", "").replace(" ", "").trim();
                return Double.parseDouble(cleaned);
            } catch (Exception e) {
                return 0.0D;
            }
        }

        public String getFishType() {
            return fishType;
        }

        public String getWeightText() {
            return weightText;
        }

        public String getRatioText() {
            return ratioText;
        }

        public String getTimeText() {
            return timeText;
        }

        public double getWeightValue() {
            return weightValue;
        }

        public boolean isRewardVisible() {
            return rewardVisible;
        }

        public int getRewardStage() {
            return rewardStage;
        }
    }
}
