/*
 * Tells the client to open a journal by id. The client loads the entry itself, builds a book item
 * whose pages, title and author come from that entry, and opens a book view screen over it. Only
 * the id crosses the network, so all page text comes from what the client loads locally.
 */
package net.selrora.bigfishmod.networking.packet;

import java.util.function.Supplier;

import net.selrora.bigfishmod.item.custom.journal.ClientJournalLoader;
import net.selrora.bigfishmod.item.custom.journal.JournalEntry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BookViewScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenJournalBookPacket {
    private final ResourceLocation journalId;

    public OpenJournalBookPacket(ResourceLocation journalId) {
        this.journalId = journalId;
    }

    public OpenJournalBookPacket(FriendlyByteBuf buf) {
        this.journalId = buf.m_130281_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(this.journalId);
    }

    public static void handle(OpenJournalBookPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor limits handleClient to the client dist, and the work is queued onto the
        // main thread because it opens a screen.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> handleClient(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static void handleClient(OpenJournalBookPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        JournalEntry entry = ClientJournalLoader.load(mc, msg.journalId);
        // A null entry from the loader means no screen is opened.
        if (entry == null) return;

        ItemStack bookStack = new ItemStack(Items.f_42615_);
        CompoundTag tag = bookStack.m_41784_();
        ListTag pagesTag = new ListTag();
        for (String page : entry.pages()) {
            // Escaping backslashes first, then quotes and newlines, makes each page a valid JSON
            // string literal. For example, He said "hi" becomes He said \"hi\". Doing backslashes
            // later would double the ones added for quotes.
            String safe = page.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
            // Each page is stored as a JSON text component object with a single text field.
            pagesTag.add(StringTag.m_129297_("{\"text\":\"" + safe + "\"}"));
        }
        tag.m_128365_("pages", pagesTag);
        tag.m_128359_("title", entry.title());
        tag.m_128359_("author", entry.author());

        BookViewScreen.BookAccess access = BookViewScreen.BookAccess.m_98308_(bookStack);
        mc.m_91152_(new BookViewScreen(access));
    }
}
