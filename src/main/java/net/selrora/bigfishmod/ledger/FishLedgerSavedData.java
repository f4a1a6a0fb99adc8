/*
 * Persists every player's fish ledger in one SavedData under DATA_NAME, keyed by player UUID. get
 * hands load, the no-argument constructor and DATA_NAME to the level's storage call, and m_7176_
 * writes the Players list back out. Each PlayerLedger holds the ten newest records, the heaviest
 * record per fish type and the reward stages already claimed per fish type; RecordEntry is the row
 * type both record collections share. The getters return live collections, so any change made
 * through them is what m_7176_ writes next.
 */
package net.selrora.bigfishmod.ledger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class FishLedgerSavedData extends SavedData {
    public static final String DATA_NAME = "bigfishmod_fish_ledger";

    /**
     * Apart from load, only getOrCreateLedger adds entries, so getLedger returns null for a player
     * who has never recorded a fish.
     */
    private final Map<UUID, PlayerLedger> playerLedgers = new HashMap<>();

    public static FishLedgerSavedData load(CompoundTag tag) {
        FishLedgerSavedData data = new FishLedgerSavedData();

        ListTag playersTag = tag.m_128437_("Players", Tag.TAG_COMPOUND);
        for (Tag playerTagRaw : playersTag) {
            // Entries that are not compounds or fail the PlayerUUID check are skipped instead of
            // failing the whole load.
            if (!(playerTagRaw instanceof CompoundTag playerTag)) {
                continue;
            }

            if (!playerTag.m_128403_("PlayerUUID")) {
                continue;
            }

            UUID playerUUID = playerTag.m_128342_("PlayerUUID");
            PlayerLedger ledger = PlayerLedger.fromTag(playerTag);
            data.playerLedgers.put(playerUUID, ledger);
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playersTag = new ListTag();

        for (Map.Entry<UUID, PlayerLedger> entry : this.playerLedgers.entrySet()) {
            // The UUID is written into the ledger's own compound next to its lists, which is where
            // load reads it back.
            CompoundTag playerTag = entry.getValue().toTag();
            playerTag.m_128362_("PlayerUUID", entry.getKey());
            playersTag.add(playerTag);
        }

        tag.m_128365_("Players", playersTag);
        return tag;
    }

    public static FishLedgerSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                FishLedgerSavedData::load,
                FishLedgerSavedData::new,
                DATA_NAME
        );
    }

    public PlayerLedger getOrCreateLedger(UUID playerUUID) {
        return this.playerLedgers.computeIfAbsent(playerUUID, ignored -> new PlayerLedger());
    }

    public PlayerLedger getLedger(UUID playerUUID) {
        return this.playerLedgers.get(playerUUID);
    }

    public static class PlayerLedger {
        /**
         * Cap for recentRecords; addRecord trims the oldest entries beyond it.
         */
        private static final int MAX_RECENT = 10;

        private final LinkedList<RecordEntry> recentRecords = new LinkedList<>();
        private final Map<String, RecordEntry> bestRecords = new HashMap<>();
        /**
         * Per fish type, the REWARD_STAGES values already granted; claimRewardStage skips any
         * stage present here.
         */
        private final Map<String, Set<Integer>> claimedRewardStagesByFishType = new HashMap<>();

        public List<RecordEntry> getRecentRecords() {
            return this.recentRecords;
        }

        public Map<String, RecordEntry> getBestRecords() {
            return this.bestRecords;
        }

        /**
         * An unseen type gets an empty set stored in the map, so even read-only callers add
         * entries that are later saved as empty Stages lists.
         */
        public Set<Integer> getClaimedRewardStages(String fishType) {
            return this.claimedRewardStagesByFishType.computeIfAbsent(fishType, ignored -> new HashSet<>());
        }

        public void clearClaimedRewardStages() {
            this.claimedRewardStagesByFishType.clear();
        }

        public void addRecord(RecordEntry entry) {
            // Newest first: the entry goes to the front and anything past MAX_RECENT drops off the
            // back, so an eleventh record evicts the oldest.
            this.recentRecords.addFirst(entry);
            while (this.recentRecords.size() > MAX_RECENT) {
                this.recentRecords.removeLast();
            }

            RecordEntry oldBest = this.bestRecords.get(entry.fishType());
            // Only a strictly heavier catch replaces the best; on a tie the earlier record and its
            // timestamp stay.
            if (oldBest == null || entry.weight() > oldBest.weight()) {
                this.bestRecords.put(entry.fishType(), entry);
            }
        }

        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();

            ListTag recentTag = new ListTag();
            for (RecordEntry entry : this.recentRecords) {
                recentTag.add(entry.toTag());
            }
            tag.m_128365_("RecentRecords", recentTag);

            ListTag bestTag = new ListTag();
            for (RecordEntry entry : this.bestRecords.values()) {
                bestTag.add(entry.toTag());
            }
            tag.m_128365_("BestRecords", bestTag);

            ListTag claimedByFishTag = new ListTag();
            for (Map.Entry<String, Set<Integer>> entry : this.claimedRewardStagesByFishType.entrySet()) {
                CompoundTag fishTag = new CompoundTag();
                fishTag.m_128359_("FishType", entry.getKey());

                ListTag stagesTag = new ListTag();
                for (Integer stage : entry.getValue()) {
                    CompoundTag stageTag = new CompoundTag();
                    stageTag.m_128405_("Stage", stage);
                    stagesTag.add(stageTag);
                }

                fishTag.m_128365_("Stages", stagesTag);
                claimedByFishTag.add(fishTag);
            }
            tag.m_128365_("ClaimedRewardStagesByFishType", claimedByFishTag);
            return tag;
        }

        /**
         * Entries that are not compounds are skipped, so a partly malformed tag yields a partial
         * ledger rather than an error.
         */
        public static PlayerLedger fromTag(CompoundTag tag) {
            PlayerLedger ledger = new PlayerLedger();

            ListTag recentTag = tag.m_128437_("RecentRecords", Tag.TAG_COMPOUND);
            for (Tag recentRaw : recentTag) {
                if (recentRaw instanceof CompoundTag recentEntryTag) {
                    // Records are appended in saved order, which toTag wrote front to back, so
                    // newest-first order survives a reload.
                    ledger.recentRecords.add(RecordEntry.fromTag(recentEntryTag));
                }
            }

            ListTag bestTag = tag.m_128437_("BestRecords", Tag.TAG_COMPOUND);
            for (Tag bestRaw : bestTag) {
                if (bestRaw instanceof CompoundTag bestEntryTag) {
                    RecordEntry entry = RecordEntry.fromTag(bestEntryTag);
                    // If two saved best entries share a fish type, the later one overwrites the
                    // earlier.
                    ledger.bestRecords.put(entry.fishType(), entry);
                }
            }

            ListTag claimedByFishTag = tag.m_128437_("ClaimedRewardStagesByFishType", Tag.TAG_COMPOUND);
            for (Tag fishRaw : claimedByFishTag) {
                if (!(fishRaw instanceof CompoundTag fishTag)) {
                    continue;
                }

                String fishType = fishTag.m_128461_("FishType");
                // Stage values are collected into a set, so duplicates in the saved list collapse
                // into one.
                Set<Integer> stages = ledger.claimedRewardStagesByFishType.computeIfAbsent(fishType, ignored -> new HashSet<>());
                ListTag stagesTag = fishTag.m_128437_("Stages", Tag.TAG_COMPOUND);

                for (Tag stageRaw : stagesTag) {
                    if (stageRaw instanceof CompoundTag stageTag) {
                        stages.add(stageTag.m_128451_("Stage"));
                    }
                }
            }

            return ledger;
        }
    }

    /**
     * ratio is the score at record time; FishLedgerManager recomputes ratios from weight when
     * previewing or claiming, so those paths do not read this field.
     */
    public record RecordEntry(String fishType, int level, double weight, int ratio, long timestamp) {
        public CompoundTag toTag() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("FishType", this.fishType);
            tag.m_128405_("Level", this.level);
            tag.m_128347_("Weight", this.weight);
            tag.m_128405_("Ratio", this.ratio);
            tag.m_128356_("Timestamp", this.timestamp);
            return tag;
        }

        public static RecordEntry fromTag(CompoundTag tag) {
            return new RecordEntry(
                    tag.m_128461_("FishType"),
                    tag.m_128451_("Level"),
                    tag.m_128459_("Weight"),
                    tag.m_128451_("Ratio"),
                    tag.m_128454_("Timestamp")
            );
        }
    }
}
