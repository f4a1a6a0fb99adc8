// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.BookViewScreen (1.20.1): pages as plain text.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * In this stub, render draws only a page counter and the current page's text; the game's screen
 * also draws the book background and the page-turn buttons.
 */
public class BookViewScreen extends Screen {
    private BookAccess bookAccess;
    private int currentPage;

    public BookViewScreen(BookAccess access) {
        super(Component.m_237119_());
        this.bookAccess = access;
    }

    public int getPageCount() { return bookAccess.m_7506_(); }

    public String getPageText(int page) {
        return page >= 0 && page < getPageCount() ? bookAccess.m_7303_(page).getString() : "";
    }

    public boolean m_98276_(int page) {
        int clamped = Math.max(0, Math.min(page, getPageCount() - 1));
        boolean changed = clamped != currentPage;
        currentPage = clamped;
        return changed;
    }

    public void pageForward() { m_98276_(currentPage + 1); }
    public void pageBack() { m_98276_(currentPage - 1); }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = (f_96543_ - 192) / 2;
        g.m_280614_(f_96547_, Component.m_237113_((currentPage + 1) + " / " + Math.max(1, getPageCount())), x + 120, 18, 0, false);
        if (getPageCount() > 0) g.m_280554_(f_96547_, bookAccess.m_7303_(currentPage), x + 36, 32, 114, 0);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 266) { pageBack(); return true; }
        if (keyCode == 267) { pageForward(); return true; }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public interface BookAccess {
        int m_7506_();

        Component m_7303_(int page);

        static BookAccess m_98308_(ItemStack stack) {
            return new WrittenBookAccess(stack);
        }
    }

    public static class WrittenBookAccess implements BookAccess {
        private final List<String> pages = new ArrayList<>();

        public WrittenBookAccess(ItemStack stack) {
            CompoundTag tag = stack.m_41783_();
            if (tag == null) return;
            ListTag list = tag.m_128437_("pages", 8);
            for (int i = 0; i < list.size(); i++) pages.add(plain(list.m_128778_(i)));
        }

        /**
         * Keeps only a bare JSON string or a top-level text field, so styles, extra parts and
         * translations are lost; the game's component parser keeps all of them.
         */
        private static String plain(String json) {
            try {
                JsonElement e = JsonParser.parseString(json);
                if (e.isJsonPrimitive()) return e.getAsString();
                if (e.isJsonObject() && e.getAsJsonObject().has("text")) return e.getAsJsonObject().get("text").getAsString();
            } catch (RuntimeException ignored) {
            }
            return json;
        }

        @Override
        public int m_7506_() { return pages.size(); }

        @Override
        public Component m_7303_(int page) { return Component.m_237113_(pages.get(page)); }
    }
}
