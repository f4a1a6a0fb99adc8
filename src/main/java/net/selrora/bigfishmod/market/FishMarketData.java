/*
 * Holds market entries keyed by id in insertion order. Entries with a null or blank id are
 * ignored. A later entry with the same id replaces the earlier value but keeps its original
 * position, and entries() is a live view of the map's values.
 */
package net.selrora.bigfishmod.market;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class FishMarketData {
    private final Map<String, FishMarketEntry> entries = new LinkedHashMap<>();

    public void put(FishMarketEntry entry) {
        if (entry == null || entry.id() == null || entry.id().isBlank()) {
            return;
        }

        entries.put(entry.id(), entry);
    }

    public FishMarketEntry get(String id) {
        return entries.get(id);
    }

    public Collection<FishMarketEntry> entries() {
        return entries.values();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }
}
