/*
 * Journal data: title, author, page texts and an optional loot pool id.
 */
package net.selrora.bigfishmod.item.custom.journal;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public record JournalEntry(
        String title,
        String author,
        List<String> pages,
        ResourceLocation lootPool
) {
}
