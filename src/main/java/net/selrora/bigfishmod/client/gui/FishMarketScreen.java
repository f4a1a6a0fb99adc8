/*
 * Client screen for the fish market menu. It draws a buy/sell market with a category column, a
 * scrollable 5x4 grid of ResolvedMarketEntry items, a detail panel and balance buttons, and it
 * turns clicks, typed digits and wheel input into FishMarketActionPacket messages sent through
 * BigFishNetwork. The entries are copied from the menu once, in the constructor. getVisibleEntries
 * then filters that list by currentPage and selectedCategory each time the grid is drawn, clicked,
 * scrolled or hovered. currentPage, selectedCategory, selectedEntry, the two scroll offsets and
 * the purchase-count fields are shared by every handler, and a page switch resets them through
 * resetScroll and selectFirstVisibleEntry. Drawing, hit testing and hover lookup all use the same
 * layout constants and cell-position helpers, so moving a widget only needs a constant change to
 * keep its drawn and clickable areas aligned.
 */
package net.selrora.bigfishmod.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.selrora.bigfishmod.item.ModItems;
import net.selrora.bigfishmod.market.FishMarketCurrency;
import net.selrora.bigfishmod.market.FishMarketEntry;
import net.selrora.bigfishmod.market.ResolvedMarketEntry;
import net.selrora.bigfishmod.networking.BigFishNetwork;
import net.selrora.bigfishmod.networking.packet.FishMarketActionPacket;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.lwjgl.glfw.GLFW;

public class FishMarketScreen extends AbstractContainerScreen<FishMarketMenu> {
    private static final ResourceLocation MAIN_TEXTURE = ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_market/market_main.png");
    private static final ResourceLocation EXIT_TEXTURE = ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_market/x32_red.png");
    private static final ResourceLocation SIDE_TEXTURE = ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_market/market_1.png");
    private static final ResourceLocation INVENTORY_TEXTURE = ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_market/s.png");

    /**
     * The overall size is taken from FishMarketMenu so the screen and the menu agree on one width
     * and height.
     */
    private static final int GUI_W = FishMarketMenu.GUI_WIDTH;
    private static final int GUI_H = FishMarketMenu.GUI_HEIGHT;

    private static final int MAIN_W = 180;
    private static final int MAIN_H = 140;

    private static final int SIDE_W = 85;
    private static final int SIDE_H = 130;

    private static final int INV_W = 178;
    private static final int INV_H = 90;

    /**
     * The main panel spans x 10..190 and y 10..150, and the side panel starts at x 190, exactly
     * where the main panel ends. The inventory strip starts at y 148, so it overlaps the bottom 2
     * pixels of the main panel.
     */
    private static final int MAIN_X = 10;
    private static final int MAIN_Y = 10;

    private static final int SIDE_X = 190;
    private static final int SIDE_Y = 10;

    private static final int INV_X = 15;
    private static final int INV_Y = 148;

    /**
     * A negative value puts the tab row 5 pixels above the screen origin, outside the panels.
     */
    private static final int TAB_Y = -5;
    private static final int TAB_W = 62;
    private static final int TAB_H = 14;

    /*
     * 页签横向位置。
     */
    private static final int BUY_TAB_X = 10;
    /**
     * The buy tab covers x 10..72 and the sell tab x 76..138, leaving a 4-pixel gap. clickTabs
     * tests these same rectangles.
     */
    private static final int SELL_TAB_X = 76;

    /*
     * 资产显示位置。
     */
    private static final int BALANCE_X = 20;
    private static final int BALANCE_Y = 15;

    /**
     * The same factor shrinks the drawn label and scales the measured label width in
     * renderBalance, so the money amount starts right after the visible text.
     */
    private static final float BALANCE_LABEL_SCALE = 0.72F;

    /*
     * 资产两侧按钮。
     */
    private static final int DEPOSIT_BUTTON_X = 146;
    /**
     * The deposit button covers x 146..165 and the withdraw button x 167..186, 2 pixels apart,
     * both on rows 12..24.
     */
    private static final int WITHDRAW_BUTTON_X = 167;
    private static final int BALANCE_BUTTON_Y = 12;
    private static final int BALANCE_BUTTON_W = 19;
    private static final int BALANCE_BUTTON_H = 12;

    /*
     * 商品分类按钮。
     */
    private static final int CATEGORY_X = -10;
    /**
     * A negative X puts the category column at x -10..10, half outside the screen origin. Each
     * button is 20 pixels tall with a 2-pixel gap, giving a 22-pixel step.
     */
    private static final int CATEGORY_Y = 10;
    private static final int CATEGORY_SIZE = 20;
    private static final int CATEGORY_GAP = 2;
    /**
     * Both pages list 8 categories, so with 6 shown the category scroll offset can range from 0 to
     * 2.
     */
    private static final int CATEGORY_VISIBLE_COUNT = 6;

    /*
     * 5x4 商品网格。
     */
    private static final int GRID_X = 22;
    private static final int GRID_Y = 35;

    private static final int GRID_OFFSET_X = -8;
    /**
     * These offsets are added after GRID_X/GRID_Y, so the first cell actually sits at (14, 31)
     * relative to the origin.
     */
    private static final int GRID_OFFSET_Y = -4;

    private static final int GRID_COLS = 5;
    private static final int GRID_ROWS = 4;
    /**
     * 20 cells per screen. The scroll offset moves in whole rows of GRID_COLS, so this is also the
     * number of entries visible at any offset.
     */
    private static final int GRID_VISIBLE_COUNT = GRID_COLS * GRID_ROWS;

    /**
     * The exit button covers x 257..273 and y 5..21. The hover outline and the click test both use
     * this square.
     */
    private static final int EXIT_BUTTON_X = 257;
    private static final int EXIT_BUTTON_Y = 5;
    private static final int EXIT_BUTTON_SIZE = 16;

    /**
     * The exit texture is 32 pixels and is drawn at the 16-pixel button size, a 0.5 scale factor.
     */
    private static final int EXIT_TEXTURE_SIZE = 32;

    /**
     * The horizontal cell pitch is 32 + 2 = 34 and the vertical pitch is 25 + 2 = 27. The grid is
     * therefore 168 x 106 pixels, the same rectangle m_6050_ uses for wheel scrolling.
     */
    private static final int GRID_CELL_W = 32;
    private static final int GRID_CELL_H = 25;
    private static final int GRID_GAP_X = 2;
    private static final int GRID_GAP_Y = 2;

    /*
     * 右侧详情区域。
     */
    private static final int DETAIL_X = 195;
    private static final int DETAIL_Y = 20;

    /**
     * The action button covers x 197..253 and y 118..132 on both pages. The label changes with the
     * page, and so does the packet clickActionButton sends.
     */
    private static final int ACTION_BUTTON_X = 197;
    private static final int ACTION_BUTTON_Y = 118;
    private static final int ACTION_BUTTON_W = 56;
    private static final int ACTION_BUTTON_H = 14;

    /**
     * Along the row y 90..103, the minus button covers x 194..206, the text field x 212..238 and
     * the plus button x 244..256.
     */
    private static final int BUY_COUNT_Y = 90;
    private static final int BUY_MINUS_X = 194;
    private static final int BUY_INPUT_X = 212;
    private static final int BUY_PLUS_X = 244;
    private static final int BUY_COUNT_BUTTON_W = 12;
    private static final int BUY_COUNT_BUTTON_H = 13;
    private static final int BUY_INPUT_W = 26;
    private static final int BUY_INPUT_H = 13;

    /*
     * 出售空格。
     */
    private static final int SELL_SLOT_X = FishMarketMenu.SELL_SLOT_X;
    private static final int SELL_SLOT_Y = FishMarketMenu.SELL_SLOT_Y;
    private static final int SELL_SLOT_SIZE = FishMarketMenu.SELL_SLOT_SIZE;
    private static final int SELL_SLOT_GAP = FishMarketMenu.SELL_SLOT_GAP;
    /**
     * The boxes are indexed as col + row * 2, so the top row holds container slots 0 and 1 and the
     * bottom row holds slots 2 and 3.
     */
    private static final int SELL_SLOT_COLS = 2;
    private static final int SELL_SLOT_ROWS = 2;
    /**
     * This matches the three-character limit m_5534_ puts on typed input, so typing can never
     * exceed it. setPurchaseCount clamps every other path to 1..999.
     */
    private static final int MAX_PURCHASE_COUNT = 999;

    /*
     * 颜色。
     */
    private static final int COLOR_TEXT = 0xE6E6E6;
    private static final int COLOR_TEXT_DARK = 0xA0A0A0;
    private static final int COLOR_ACTIVE = 0xFFE08A;
    private static final int COLOR_STABLE = 0xFFFFFF;
    private static final int COLOR_GOOD = 0x80FF80;
    private static final int COLOR_BAD = 0xFF8080;
    private static final int COLOR_SPECIAL = 0xFFD66B;

    /**
     * Starts on BUY, which is why the constructor hides the sell slots.
     */
    private MarketPage currentPage = MarketPage.BUY;
    private MarketCategory selectedCategory = MarketCategory.ALL;

    /**
     * Null whenever currentPage is SELL or the filtered list is empty. Otherwise it holds an
     * element of marketEntries, compared by reference in renderMarketGrid.
     */
    private ResolvedMarketEntry selectedEntry;

    /**
     * Index of the first entry shown in the grid. After clampGridScroll it is a non-negative
     * multiple of GRID_COLS that does not exceed maxGridScrollOffset.
     */
    private int gridScrollOffset;
    /**
     * Index of the first category button shown, kept in 0..categories.length-6 by
     * clampCategoryScroll.
     */
    private int categoryScrollOffset;

    /**
     * purchaseCount is kept within 1..999. While the field is focused, purchaseCountText holds the
     * raw typed digits and may differ from the count (empty, or "0" while the count is 1) until
     * commitPurchaseInput rewrites it.
     */
    private int purchaseCount = 1;
    private String purchaseCountText = "1";
    private boolean purchaseCountFocused;

    /**
     * A snapshot filled only in the constructor. Nothing in this screen re-reads
     * menu.getMarketEntries() afterwards.
     */
    private final List<ResolvedMarketEntry> marketEntries = new ArrayList<>();

    /**
     * One denomination of a compact price: the icon to draw and its count. renderMoneyCompact
     * builds a list of these so it can measure the width before drawing.
     */
    private record CompactCurrencyPart(ItemStack icon, long amount) {
    }

    /**
     * 创建鱼市场界面。
     *
     * @param menu 市场 Menu。
     * @param playerInventory 玩家背包。
     * @param title 界面标题。
     */
    public FishMarketScreen(FishMarketMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        this.f_97726_ = GUI_W;
        this.f_97727_ = GUI_H;
        this.f_97728_ = 10000;
        this.f_97730_ = 10000;

        // This must run before selectFirstVisibleEntry, which filters this list. Called on an
        // empty list, it would leave selectedEntry null.
        this.marketEntries.addAll(menu.getMarketEntries());

        // The screen opens on the BUY page, so the sell slots start hidden. clickTabs toggles them
        // again on each tab click.
        this.f_97732_.setSellSlotsVisible(false);
        this.selectFirstVisibleEntry();
    }

    /**
     * Draws the background layers in a fixed order: panels first, then tabs, exit button, balance,
     * categories and grid on top of them, and last the detail panel chosen by currentPage.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Blending is turned on so the alpha bytes in the rectangle colors take effect. It is
        // turned off again at the end of the method.
        RenderSystem.enableBlend();

        int x = this.f_97735_;
        int y = this.f_97736_;

        this.renderPanels(guiGraphics, x, y);
        this.renderTabs(guiGraphics, x, y);
        this.renderExitButton(guiGraphics, x, y, mouseX, mouseY);
        this.renderBalance(guiGraphics, x, y);
        this.renderCategoryIcons(guiGraphics, x, y);
        this.renderMarketGrid(guiGraphics, x, y);

        if (this.currentPage == MarketPage.BUY) {
            this.renderBuyDetailPanel(guiGraphics, x, y);
        } else {
            this.renderSellDetailPanel(guiGraphics, x, y);
        }

        RenderSystem.disableBlend();
    }

    /**
     * 渲染主市场、右侧详情、自带背包三块主 GUI 背景。
     */
    private void renderPanels(GuiGraphics guiGraphics, int x, int y) {
        // Each panel texture is drawn at its own fixed offset from the origin, with the panel size
        // passed both as the drawn size and as the texture size.
        guiGraphics.m_280163_(MAIN_TEXTURE, x + MAIN_X, y + MAIN_Y,
                0.0F, 0.0F,
                MAIN_W, MAIN_H,
                MAIN_W, MAIN_H);

        guiGraphics.m_280163_(SIDE_TEXTURE, x + SIDE_X, y + SIDE_Y,
                0.0F, 0.0F,
                SIDE_W, SIDE_H,
                SIDE_W, SIDE_H);

        guiGraphics.m_280163_(INVENTORY_TEXTURE, x + INV_X, y + INV_Y,
                0.0F, 0.0F,
                INV_W, INV_H,
                INV_W, INV_H);
    }

    /**
     * 渲染上方购买、出售页签。
     */
    private void renderTabs(GuiGraphics guiGraphics, int x, int y) {
        this.drawTextButton(
                guiGraphics,
                x + BUY_TAB_X,
                y + TAB_Y,
                TAB_W,
                TAB_H,
                Component.m_237115_("gui.bigfishmod.fish_market.page.buy"),
                this.currentPage == MarketPage.BUY
        );

        this.drawTextButton(
                guiGraphics,
                x + SELL_TAB_X,
                y + TAB_Y,
                TAB_W,
                TAB_H,
                Component.m_237115_("gui.bigfishmod.fish_market.page.sell"),
                this.currentPage == MarketPage.SELL
        );
    }

    /**
     * 渲染顶栏资产文本和资产按钮。
     */
    private void renderBalance(GuiGraphics guiGraphics, int x, int y) {
        Component label = Component.m_237115_("gui.bigfishmod.fish_market.balance_label");

        int labelX = x + BALANCE_X;
        // The label is shifted 5 pixels below the money row so the smaller 0.72-scaled text lines
        // up with the money digits, which renderCurrencyPart draws at y + 3.
        int labelY = y + BALANCE_Y + 5;

        this.renderScaledText(guiGraphics, label, labelX, labelY, COLOR_ACTIVE, BALANCE_LABEL_SCALE);

        // The width is measured at full size and then multiplied by the scale. For example, a
        // 50-pixel label gives (int) 36.0 = 36, so the money starts 42 pixels after labelX.
        int labelWidth = (int) (this.f_96547_.m_92895_(label.getString()) * BALANCE_LABEL_SCALE);
        int moneyX = labelX + labelWidth + 6;

        this.renderMoneyFull(guiGraphics, this.f_97732_.getBalanceSilver(), moneyX, y + BALANCE_Y, COLOR_STABLE);

        this.drawTextButton(
                guiGraphics,
                x + DEPOSIT_BUTTON_X,
                y + BALANCE_BUTTON_Y,
                BALANCE_BUTTON_W,
                BALANCE_BUTTON_H,
                Component.m_237115_("gui.bigfishmod.fish_market.deposit_short"),
                true
        );

        this.drawTextButton(
                guiGraphics,
                x + WITHDRAW_BUTTON_X,
                y + BALANCE_BUTTON_Y,
                BALANCE_BUTTON_W,
                BALANCE_BUTTON_H,
                Component.m_237115_("gui.bigfishmod.fish_market.withdraw_short"),
                true
        );
    }

    /**
     * 渲染右上角红色关闭按钮。
     */
    private void renderExitButton(GuiGraphics guiGraphics, int screenX, int screenY, int mouseX, int mouseY) {
        int buttonX = screenX + EXIT_BUTTON_X;
        int buttonY = screenY + EXIT_BUTTON_Y;

        boolean hovered = this.isInside(
                mouseX,
                mouseY,
                buttonX,
                buttonY,
                EXIT_BUTTON_SIZE,
                EXIT_BUTTON_SIZE
        );

        // The hover outline is one pixel larger on every side (18 x 18) and drawn in translucent
        // white before the icon, so it shows as a frame around it.
        if (hovered) {
            guiGraphics.m_280509_(
                    buttonX - 1,
                    buttonY - 1,
                    buttonX + EXIT_BUTTON_SIZE + 1,
                    buttonY + EXIT_BUTTON_SIZE + 1,
                    0x66FFFFFF
            );
        }

        guiGraphics.m_280168_().m_85836_();

        /*
         * 先移动，再缩放。
         */
        guiGraphics.m_280168_().m_252880_(buttonX, buttonY, 200.0F);
        guiGraphics.m_280168_().m_85841_(
                EXIT_BUTTON_SIZE / (float) EXIT_TEXTURE_SIZE,
                EXIT_BUTTON_SIZE / (float) EXIT_TEXTURE_SIZE,
                1.0F
        );

        guiGraphics.m_280163_(
                EXIT_TEXTURE,
                0,
                0,
                0.0F,
                0.0F,
                EXIT_TEXTURE_SIZE,
                EXIT_TEXTURE_SIZE,
                EXIT_TEXTURE_SIZE,
                EXIT_TEXTURE_SIZE
        );

        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * 渲染左侧分类按钮。
     */
    private void renderCategoryIcons(GuiGraphics guiGraphics, int x, int y) {
        MarketCategory[] categories = this.currentPage.categories();
        // Shows at most six buttons. For 8 categories and offset 2, min(6, 8 - 2) = 6; the
        // Math.max stops a too-large offset from producing a negative count.
        int max = Math.min(CATEGORY_VISIBLE_COUNT, Math.max(0, categories.length - this.categoryScrollOffset));

        for (int i = 0; i < max; i++) {
            MarketCategory category = categories[this.categoryScrollOffset + i];

            int buttonX = x + CATEGORY_X;
            int buttonY = y + CATEGORY_Y + i * (CATEGORY_SIZE + CATEGORY_GAP);

            this.drawIconButton(
                    guiGraphics,
                    buttonX,
                    buttonY,
                    CATEGORY_SIZE,
                    category.icon,
                    this.selectedCategory == category
            );
        }
    }

    /**
     * 渲染中间 5x4 商品网格。
     */
    private void renderMarketGrid(GuiGraphics guiGraphics, int x, int y) {
        List<ResolvedMarketEntry> entries = this.getVisibleEntries();
        // The offset is clamped before indexing, so gridScrollOffset + i stays inside the list
        // even when a category switch has shrunk it.
        this.clampGridScroll(entries.size());

        // Example: with 23 entries and offset 5, min(20, 23 - 5) = 18 cells are drawn, so the last
        // row holds three.
        int max = Math.min(GRID_VISIBLE_COUNT, Math.max(0, entries.size() - this.gridScrollOffset));

        for (int i = 0; i < max; i++) {
            ResolvedMarketEntry entry = entries.get(this.gridScrollOffset + i);

            // Cell i fills the grid row by row. For example, i = 7 gives column 2 and row 1.
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;

            int cellX = this.getMarketCellX(x, col);
            int cellY = this.getMarketCellY(y, row);

            this.drawItemCell(guiGraphics, cellX, cellY, entry, entry == this.selectedEntry);
        }

        this.renderGridScrollHint(guiGraphics, x, y, entries.size());
    }

    /**
     * 计算商品格子屏幕 X。
     */
    private int getMarketCellX(int screenX, int col) {
        // Example: column 4 gives screenX + 22 + 136 - 8 = screenX + 150, so that cell ends at
        // +182, inside the main panel, which ends at +190.
        return screenX + GRID_X + col * (GRID_CELL_W + GRID_GAP_X) + GRID_OFFSET_X;
    }

    /**
     * 计算商品格子屏幕 Y。
     */
    private int getMarketCellY(int screenY, int row) {
        // Example: row 3 gives screenY + 35 + 81 - 4 = screenY + 112, so the last row ends at
        // +137.
        return screenY + GRID_Y + row * (GRID_CELL_H + GRID_GAP_Y) + GRID_OFFSET_Y;
    }

    /**
     * 绘制单个商品格。
     */
    private void drawItemCell(GuiGraphics guiGraphics, int cellX, int cellY, ResolvedMarketEntry entry, boolean selected) {
        // The outline is the full cell and the fill is inset by one pixel, so the border color
        // shows as a 1-pixel frame. The selected cell uses the gold tones.
        int borderColor = selected ? 0xAAFFE08A : 0x88505050;
        int fillColor = selected ? 0x55302010 : 0x55202020;

        guiGraphics.m_280509_(cellX, cellY, cellX + GRID_CELL_W, cellY + GRID_CELL_H, borderColor);
        guiGraphics.m_280509_(
                cellX + 1,
                cellY + 1,
                cellX + GRID_CELL_W - 1,
                cellY + GRID_CELL_H - 1,
                fillColor
        );

        // The item icon sits 8 pixels in and 7 down, below the price line drawn at cellY + 1.
        int itemX = cellX + 8;
        int itemY = cellY + 4 + 3;

        guiGraphics.m_280480_(entry.displayStack(), itemX, itemY);
        guiGraphics.m_280370_(this.f_96547_, entry.displayStack(), itemX, itemY);

        // The unit price is drawn compactly at the top-left, colored by trend. renderMoneyCompact
        // keeps it within 28 pixels of the 32-pixel cell.
        this.renderMoneyCompact(guiGraphics, entry.finalSilver(), cellX + 2, cellY + 1, this.getTrendColor(entry));

        // The quantity per trade is right-aligned: its measured width is subtracted so the text
        // ends 2 pixels before the cell's right edge.
        String amountText = "x" + entry.tradeAmount();
        int amountWidth = this.f_96547_.m_92895_(amountText);

        guiGraphics.m_280056_(
                this.f_96547_,
                amountText,
                cellX + GRID_CELL_W - amountWidth - 2,
                cellY + GRID_CELL_H - 9,
                COLOR_TEXT,
                false
        );
    }

    /**
     * 绘制网格滚动提示。
     */
    private void renderGridScrollHint(GuiGraphics guiGraphics, int x, int y, int totalEntries) {
        // With 20 or fewer entries the grid cannot scroll, so no bar is drawn.
        if (totalEntries <= GRID_VISIBLE_COUNT) {
            return;
        }

        int barX = x + MAIN_X + MAIN_W - 8;
        int barY = y + GRID_Y - 4;
        // The bar height equals the grid height, 4 * 27 - 2 = 106 pixels, and the bar sits at x +
        // 182, just right of the last column.
        int barHeight = GRID_ROWS * (GRID_CELL_H + GRID_GAP_Y) - GRID_GAP_Y;

        guiGraphics.m_280509_(barX, barY, barX + 2, barY + barHeight, 0x66404040);

        // Example with 30 entries: maxOffset = 10 and handleHeight = max(8, 106 * 20 / 30) = 70.
        // At offset 5, handleY = barY + 36 * 5 / 10 = barY + 18. The Math.max(1, …) keeps the
        // division away from zero.
        int maxOffset = Math.max(1, maxGridScrollOffset(totalEntries));
        int handleHeight = Math.max(8, barHeight * GRID_VISIBLE_COUNT / totalEntries);
        int handleY = barY + (barHeight - handleHeight) * this.gridScrollOffset / maxOffset;

        guiGraphics.m_280509_(barX, handleY, barX + 2, handleY + handleHeight, 0xAAFFE08A);
    }

    private void renderBuyDetailPanel(GuiGraphics guiGraphics, int x, int y) {
        int dx = x + DETAIL_X;
        int dy = y + DETAIL_Y;

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("gui.bigfishmod.fish_market.detail.buy_title"),
                dx,
                dy,
                COLOR_ACTIVE,
                false
        );

        // With nothing selected, only the title and the empty-state text are drawn. The count
        // controls and action button are skipped, and clickBuyCountControls and clickActionButton
        // ignore clicks in that state.
        if (this.selectedEntry == null) {
            guiGraphics.m_280614_(
                    this.f_96547_,
                    Component.m_237115_("gui.bigfishmod.fish_market.detail.empty"),
                    dx,
                    dy + 24,
                    COLOR_TEXT_DARK,
                    false
            );
            return;
        }

        guiGraphics.m_280480_(this.selectedEntry.displayStack(), dx + 22, dy + 15);
        guiGraphics.m_280370_(this.f_96547_, this.selectedEntry.displayStack(), dx + 22, dy + 15);

        // The item name is cut to 64 pixels so it stays inside the side panel.
        this.drawTrimmed(guiGraphics, this.selectedEntry.displayStack().m_41786_(), dx, dy + 35, 64, COLOR_TEXT);

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237110_("gui.bigfishmod.fish_market.detail.each", this.selectedEntry.tradeAmount()),
                dx,
                dy + 48,
                COLOR_TEXT,
                false
        );

        // The unit price uses the same trend color as the grid cell.
        this.renderMoneyFull(guiGraphics, this.selectedEntry.finalSilver(), dx, dy + 58, this.getTrendColor(this.selectedEntry));

        this.renderPurchaseCountControls(guiGraphics, x, y);

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("gui.bigfishmod.fish_market.detail.total"),
                dx,
                dy + 88,
                COLOR_TEXT_DARK,
                false
        );

        // The total is unit price times purchaseCount. On long overflow it is shown as
        // Long.MAX_VALUE rather than a wrapped negative number.
        long totalPrice;

        try {
            totalPrice = Math.multiplyExact(this.selectedEntry.finalSilver(), this.purchaseCount);
        } catch (ArithmeticException exception) {
            totalPrice = Long.MAX_VALUE;
        }

        this.renderMoneyFull(guiGraphics, totalPrice, dx + 26, dy + 85, this.getTrendColor(this.selectedEntry));

        this.drawActionButton(
                guiGraphics,
                x,
                y,
                Component.m_237115_("gui.bigfishmod.fish_market.action.buy")
        );
    }

    /**
     * 渲染购买数量调整控制。
     */
    private void renderPurchaseCountControls(GuiGraphics guiGraphics, int x, int y) {
        this.drawSmallButton(
                guiGraphics,
                x + BUY_MINUS_X,
                y + BUY_COUNT_Y,
                "-",
                false
        );

        int inputX = x + BUY_INPUT_X;
        int inputY = y + BUY_COUNT_Y;

        // The gold frame marks the field while it takes keyboard input.
        int border = this.purchaseCountFocused ? 0xAAFFE08A : 0xAA505050;
        int fill = this.purchaseCountFocused ? 0x66302010 : 0x66202020;

        guiGraphics.m_280509_(inputX, inputY, inputX + BUY_INPUT_W, inputY + BUY_INPUT_H, border);
        guiGraphics.m_280509_(
                inputX + 1,
                inputY + 1,
                inputX + BUY_INPUT_W - 1,
                inputY + BUY_INPUT_H - 1,
                fill
        );

        // The text is cut to 22 pixels (the field width minus 4) and then centered. For example, a
        // 12-pixel string starts at inputX + 7.
        String visibleText = this.f_96547_.m_92834_(this.purchaseCountText, BUY_INPUT_W - 4);
        int textX = inputX + (BUY_INPUT_W - this.f_96547_.m_92895_(visibleText)) / 2;

        guiGraphics.m_280056_(
                this.f_96547_,
                visibleText,
                textX,
                inputY + 3,
                COLOR_ACTIVE,
                false
        );

        this.drawSmallButton(
                guiGraphics,
                x + BUY_PLUS_X,
                y + BUY_COUNT_Y,
                "+",
                false
        );
    }

    private void renderSellDetailPanel(GuiGraphics guiGraphics, int x, int y) {
        int dx = x + DETAIL_X;
        int dy = y + DETAIL_Y;

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("gui.bigfishmod.fish_market.detail.sell_title"),
                dx,
                dy,
                COLOR_ACTIVE,
                false
        );

        this.renderSellPreviewSlots(guiGraphics, x, y);

        guiGraphics.m_280614_(
                this.f_96547_,
                Component.m_237115_("gui.bigfishmod.fish_market.detail.value_only"),
                dx,
                dy + 76,
                COLOR_TEXT_DARK,
                false
        );

        // The value comes from getSellPreviewValue. It is dimmed when zero, meaning no slot holds
        // enough matching items for a single trade.
        long previewValue = this.getSellPreviewValue();
        int valueColor = previewValue > 0 ? COLOR_STABLE : COLOR_TEXT_DARK;

        this.renderMoneyFull(guiGraphics, previewValue, dx + 30, dy + 73, valueColor);

        this.drawActionButton(
                guiGraphics,
                x,
                y,
                Component.m_237115_("gui.bigfishmod.fish_market.action.sell")
        );
    }

    /**
     * 绘制出售 2x2 槽位背景和预览匹配状态。
     */
    private void renderSellPreviewSlots(GuiGraphics guiGraphics, int x, int y) {
        Container container = this.f_97732_.getSellContainer();

        for (int row = 0; row < SELL_SLOT_ROWS; row++) {
            for (int col = 0; col < SELL_SLOT_COLS; col++) {
                // Row-major index, so (col 1, row 1) maps to slot 3.
                int slotIndex = col + row * SELL_SLOT_COLS;

                int slotX = x + SELL_SLOT_X + col * (SELL_SLOT_SIZE + SELL_SLOT_GAP);
                int slotY = y + SELL_SLOT_Y + row * (SELL_SLOT_SIZE + SELL_SLOT_GAP);

                ItemStack stack = container.m_8020_(slotIndex);
                boolean occupied = !stack.m_41619_();
                // A slot counts as matched when findBestSellEntry finds an entry for its stack.
                // drawSlotBox then shows empty slots grey, matched slots gold and unmatched filled
                // slots red.
                boolean matched = occupied && ResolvedMarketEntry.findBestSellEntry(this.marketEntries, stack) != null;

                this.drawSlotBox(guiGraphics, slotX, slotY, SELL_SLOT_SIZE, occupied, matched);
            }
        }
    }

    /**
     * 计算当前出售槽位价值。
     */
    private long getSellPreviewValue() {
        Container container = this.f_97732_.getSellContainer();

        // Both maps are keyed by entry id, so stacks that match the same entry in different slots
        // are pooled before trades are counted.
        Map<String, Integer> matchingCounts = new LinkedHashMap<>();
        Map<String, ResolvedMarketEntry> matchedEntries = new LinkedHashMap<>();

        for (int slotIndex = 0; slotIndex < container.m_6643_(); slotIndex++) {
            ItemStack stack = container.m_8020_(slotIndex);

            if (stack.m_41619_()) {
                continue;
            }

            ResolvedMarketEntry matchedEntry = ResolvedMarketEntry.findBestSellEntry(this.marketEntries, stack);

            if (matchedEntry == null) {
                continue;
            }

            // The first entry seen for an id is kept. Counts from later slots are added to it with
            // merge.
            matchedEntries.putIfAbsent(matchedEntry.id(), matchedEntry);
            matchingCounts.merge(matchedEntry.id(), stack.m_41613_(), Integer::sum);
        }

        long totalValue = 0L;

        try {
            for (Map.Entry<String, Integer> countEntry : matchingCounts.entrySet()) {
                ResolvedMarketEntry marketEntry = matchedEntries.get(countEntry.getKey());

                if (marketEntry == null) {
                    continue;
                }

                // A tradeAmount below 1 is treated as 1 so the division below cannot divide by
                // zero.
                int requiredPerTrade = Math.max(1, marketEntry.tradeAmount());
                // Leftovers are dropped by integer division. Example: tradeAmount 8 with 5 and 6
                // items in two slots gives 11 / 8 = 1 trade, while counting each slot alone would
                // give 0.
                int tradeCount = countEntry.getValue() / requiredPerTrade;

                if (tradeCount <= 0) {
                    continue;
                }

                long entryValue = Math.multiplyExact(marketEntry.finalSilver(), tradeCount);
                totalValue = Math.addExact(totalValue, entryValue);
            }

            return totalValue;
        } catch (ArithmeticException exception) {
            return 0L;
        }
    }

    /**
     * 绘制一个半透明 GUI 槽位框。
     */
    private void drawSlotBox(GuiGraphics guiGraphics, int x, int y, int size, boolean occupied, boolean matched) {
        int border;
        int fill;

        // Three states: empty uses the grey frame, matched the gold frame, and filled but
        // unmatched the red frame.
        if (!occupied) {
            border = 0xAA505050;
            fill = 0x55202020;
        } else if (matched) {
            border = 0xAAFFE08A;
            fill = 0x55302010;
        } else {
            border = 0xAAFF7070;
            fill = 0x55301010;
        }

        guiGraphics.m_280509_(x, y, x + size, y + size, border);
        guiGraphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, fill);
    }

    /**
     * 绘制底部动作按钮。
     */
    private void drawActionButton(GuiGraphics guiGraphics, int x, int y, Component text) {
        this.drawTextButton(
                guiGraphics,
                x + ACTION_BUTTON_X,
                y + ACTION_BUTTON_Y,
                ACTION_BUTTON_W,
                ACTION_BUTTON_H,
                text,
                true
        );
    }

    /**
     * 绘制文字按钮。
     */
    private void drawTextButton(GuiGraphics guiGraphics, int x, int y, int width, int height, Component text, boolean active) {
        int border = active ? 0xAAFFE08A : 0xAA505050;
        int fill = active ? 0x77302010 : 0x66202020;
        int textColor = active ? COLOR_ACTIVE : COLOR_TEXT_DARK;

        guiGraphics.m_280509_(x, y, x + width, y + height, border);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fill);

        // The label is cut to the button width minus 4 and centered. For a 62-pixel tab, text up
        // to 58 pixels fits.
        String trimmed = this.f_96547_.m_92834_(text.getString(), width - 4);
        int textX = x + (width - this.f_96547_.m_92895_(trimmed)) / 2;

        guiGraphics.m_280056_(this.f_96547_, trimmed, textX, y + 3, textColor, false);
    }

    /**
     * 绘制数量加减按钮。
     */
    private void drawSmallButton(GuiGraphics guiGraphics, int x, int y, String text, boolean active) {
        int border = active ? 0xAAFFE08A : 0xAA505050;
        int fill = active ? 0x77302010 : 0x66202020;
        int textColor = active ? COLOR_ACTIVE : COLOR_TEXT;

        guiGraphics.m_280509_(x, y, x + BUY_COUNT_BUTTON_W, y + BUY_COUNT_BUTTON_H, border);
        guiGraphics.m_280509_(
                x + 1,
                y + 1,
                x + BUY_COUNT_BUTTON_W - 1,
                y + BUY_COUNT_BUTTON_H - 1,
                fill
        );

        // The single character is centered in the 12-pixel button. drawTextButton can't be reused
        // here because these buttons use BUY_COUNT_BUTTON_W/H.
        int textX = x + (BUY_COUNT_BUTTON_W - this.f_96547_.m_92895_(text)) / 2;
        guiGraphics.m_280056_(this.f_96547_, text, textX, y + 3, textColor, false);
    }

    /**
     * 绘制分类图标按钮。
     */
    private void drawIconButton(GuiGraphics guiGraphics, int x, int y, int size, ItemStack icon, boolean active) {
        int border = active ? 0xAAFFE08A : 0xAA505050;
        int fill = active ? 0x77302010 : 0x66202020;

        guiGraphics.m_280509_(x, y, x + size, y + size, border);
        guiGraphics.m_280509_(x + 1, y + 1, x + size - 1, y + size - 1, fill);
        // The item icon is drawn 2 pixels inside, so a standard 16-pixel item fills the 20-pixel
        // button with a 2-pixel margin.
        guiGraphics.m_280480_(icon, x + 2, y + 2);
    }

    /**
     * 绘制裁剪后的文字。
     */
    private void drawTrimmed(GuiGraphics guiGraphics, Component component, int x, int y, int maxWidth, int color) {
        String trimmed = this.f_96547_.m_92834_(component.getString(), maxWidth);
        guiGraphics.m_280056_(this.f_96547_, trimmed, x, y, color, false);
    }

    /**
     * 用 PoseStack 缩放渲染文字。
     */
    private void renderScaledText(GuiGraphics guiGraphics, Component text, int x, int y, int color, float scale) {
        guiGraphics.m_280168_().m_85836_();

        // The offset is applied before the scale, so x and y are screen pixels and only the text
        // itself shrinks.
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);

        guiGraphics.m_280614_(this.f_96547_, text, 0, 0, color, false);

        guiGraphics.m_280168_().m_85849_();
    }

    private void renderMoneyCompact(GuiGraphics guiGraphics, long silverValue, int x, int y, int numberColor) {
        // A negative value is clamped to zero.
        silverValue = Math.max(0L, silverValue);

        // The price is split greedily into denominations. For example, 2 * COLORFUL_VALUE + 3 *
        // GOLD_VALUE + 4 yields the parts 2, 3 and 4.
        long colorful = silverValue / FishMarketCurrency.COLORFUL_VALUE;
        silverValue %= FishMarketCurrency.COLORFUL_VALUE;

        long gold = silverValue / FishMarketCurrency.GOLD_VALUE;
        long silver = silverValue % FishMarketCurrency.GOLD_VALUE;

        List<CompactCurrencyPart> parts = new ArrayList<>(3);

        if (colorful > 0L) {
            parts.add(new CompactCurrencyPart(new ItemStack(ModItems.COLORFUL_SCALES.get()), colorful));
        }

        if (gold > 0L) {
            parts.add(new CompactCurrencyPart(new ItemStack(ModItems.GOLDEN_SCALES.get()), gold));
        }

        // Silver is always added when no higher part exists, so a zero price still shows a silver
        // icon with "0" instead of nothing.
        if (silver > 0L || parts.isEmpty()) {
            parts.add(new CompactCurrencyPart(new ItemStack(ModItems.SILVER_SCALES.get()), silver));
        }

        /*
         * 宽度超出格子时先缩小文字，再缩小图标，两者各有下限。
         */
        float iconScale = 0.50F;
        float textScale = 0.62F;

        // 28 is the 32-pixel cell minus the 2-pixel start offset and a 2-pixel right margin.
        int maximumWidth = 28;

        // The text shrinks first, in 0.02 steps from 0.62 down to 0.46 (at most 8 steps), and it
        // stops as soon as the measured width fits.
        while (this.measureCompactMoneyWidth(parts, iconScale, textScale) > maximumWidth
                && textScale > 0.46F) {
            textScale = Math.max(0.46F, textScale - 0.02F);
        }

        // Only then does the icon shrink, from 0.5 in 1/64 steps to 0.4375. The icon width rounds
        // from 8 to 7 pixels once the scale reaches 0.453125. If both floors are reached, the
        // price is drawn at that size even if it is still wider than 28.
        while (this.measureCompactMoneyWidth(parts, iconScale, textScale) > maximumWidth
                && iconScale > 0.4375F) {
            iconScale = Math.max(0.4375F, iconScale - 0.015625F);
        }

        int cursorX = x;

        // Each part returns the x where the next one starts, matching the step used in
        // measureCompactMoneyWidth.
        for (CompactCurrencyPart part : parts) {
            cursorX = this.renderCompactCurrencyPart(
                    guiGraphics,
                    part,
                    cursorX,
                    y,
                    numberColor,
                    iconScale,
                    textScale
            );
        }
    }

    private int measureCompactMoneyWidth(List<CompactCurrencyPart> parts, float iconScale, float textScale) {
        // The icon is 16 pixels scaled and rounded. At 0.5 it is 8 pixels; the Math.max keeps it
        // at least 1.
        int iconWidth = Math.max(1, Math.round(16.0F * iconScale));
        int width = 0;

        for (CompactCurrencyPart part : parts) {
            String text = String.valueOf(part.amount());
            int textWidth = Math.max(1, (int) Math.ceil(this.f_96547_.m_92895_(text) * textScale));

            // Each part adds the icon, the text width rounded up, and a 1-pixel gap. The final
            // return removes the gap after the last part, and an empty list gives 0.
            width += iconWidth + textWidth + 1;
        }

        return Math.max(0, width - 1);
    }

    private int renderCompactCurrencyPart(
            GuiGraphics guiGraphics,
            CompactCurrencyPart part,
            int x,
            int y,
            int numberColor,
            float iconScale,
            float textScale
    ) {
        // Must compute widths exactly as measureCompactMoneyWidth does, or the measured fit and
        // the drawn width would disagree.
        int iconWidth = Math.max(1, Math.round(16.0F * iconScale));

        guiGraphics.m_280168_().m_85836_();
        // The icon is placed at z 150 and the digits at z 151 so the number draws over the icon
        // and above the cell fill. The digits also sit 1 pixel lower.
        guiGraphics.m_280168_().m_252880_(x, y, 150.0F);
        guiGraphics.m_280168_().m_85841_(iconScale, iconScale, 1.0F);
        guiGraphics.m_280480_(part.icon(), 0, 0);
        guiGraphics.m_280168_().m_85849_();

        String text = String.valueOf(part.amount());

        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_252880_(x + iconWidth, y + 1, 151.0F);
        guiGraphics.m_280168_().m_85841_(textScale, textScale, 1.0F);
        guiGraphics.m_280056_(this.f_96547_, text, 0, 0, numberColor, false);
        guiGraphics.m_280168_().m_85849_();

        int textWidth = Math.max(1, (int) Math.ceil(this.f_96547_.m_92895_(text) * textScale));

        // The return value is the next part's x: icon width, text width and a 1-pixel gap.
        return x + iconWidth + textWidth + 1;
    }

    /**
     * 渲染完整金额，用于详情面板和资产栏。
     */
    private void renderMoneyFull(GuiGraphics guiGraphics, long silverValue, int x, int y, int numberColor) {
        // Same denomination split as renderMoneyCompact, but at a fixed size and without a width
        // limit, for the balance bar and the detail panel.
        silverValue = Math.max(0L, silverValue);

        long colorful = silverValue / FishMarketCurrency.COLORFUL_VALUE;
        silverValue %= FishMarketCurrency.COLORFUL_VALUE;

        long gold = silverValue / FishMarketCurrency.GOLD_VALUE;
        long silver = silverValue % FishMarketCurrency.GOLD_VALUE;

        int cursorX = x;

        if (colorful > 0L) {
            cursorX = this.renderCurrencyPart(
                    guiGraphics,
                    new ItemStack(ModItems.COLORFUL_SCALES.get()),
                    colorful,
                    cursorX,
                    y,
                    numberColor
            );
        }

        if (gold > 0L) {
            cursorX = this.renderCurrencyPart(
                    guiGraphics,
                    new ItemStack(ModItems.GOLDEN_SCALES.get()),
                    gold,
                    cursorX,
                    y,
                    numberColor
            );
        }

        // cursorX == x means neither colorful nor gold was drawn, so silver "0" is shown for a
        // zero amount. When a higher part is drawn and silver is 0, silver is left out.
        if (silver > 0L || cursorX == x) {
            this.renderCurrencyPart(
                    guiGraphics,
                    new ItemStack(ModItems.SILVER_SCALES.get()),
                    silver,
                    cursorX,
                    y,
                    numberColor
            );
        }
    }

    /**
     * 渲染一组货币。
     */
    private int renderCurrencyPart(GuiGraphics guiGraphics, ItemStack icon, long amount, int x, int y, int numberColor) {
        // The icon is drawn at 0.625 scale (10 pixels) and the digits start 11 pixels in. The
        // return adds 13 + text width + 3, leaving room before the next part.
        this.renderSmallItem(guiGraphics, icon, x, y + 1, 0.625F);

        String text = String.valueOf(amount);
        guiGraphics.m_280056_(this.f_96547_, text, x + 11, y + 3, numberColor, false);

        return x + 13 + this.f_96547_.m_92895_(text) + 3;
    }

    /**
     * 渲染缩小物品。
     */
    private void renderSmallItem(GuiGraphics guiGraphics, ItemStack stack, int x, int y, float scale) {
        guiGraphics.m_280168_().m_85836_();
        // The offset is applied before the scale so x and y stay in screen pixels and only the
        // item shrinks.
        guiGraphics.m_280168_().m_252880_(x, y, 0.0F);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280480_(stack, 0, 0);
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * 根据趋势获取颜色。
     */
    private int getTrendColor(ResolvedMarketEntry entry) {
        // A missing entry or trend falls back to the stable white.
        if (entry == null || entry.trend() == null) {
            return COLOR_STABLE;
        }

        FishMarketEntry.Trend trend = entry.trend();

        if (trend == FishMarketEntry.Trend.SPECIAL) {
            return COLOR_SPECIAL;
        }

        if (trend == FishMarketEntry.Trend.STABLE) {
            return COLOR_STABLE;
        }

        // On the BUY page the good and bad colors are swapped: GOOD prints in COLOR_BAD and BAD in
        // COLOR_GOOD, while SELL entries keep them as named.
        boolean buyPage = entry.page() == FishMarketEntry.Page.BUY;

        return switch (trend) {
            case GOOD -> buyPage ? COLOR_BAD : COLOR_GOOD;
            case BAD -> buyPage ? COLOR_GOOD : COLOR_BAD;
            case STABLE -> COLOR_STABLE;
            case SPECIAL -> COLOR_SPECIAL;
        };
    }

    /**
     * Left clicks go through the widget handlers in a fixed order, and the first one that hits
     * consumes the click. Other buttons, and left clicks that miss every widget, reach super.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            if (this.clickExitButton(mouseX, mouseY)) {
                return true;
            }

            if (this.clickTabs(mouseX, mouseY)) {
                return true;
            }

            if (this.clickCategories(mouseX, mouseY)) {
                return true;
            }

            if (this.clickMarketGrid(mouseX, mouseY)) {
                return true;
            }

            if (this.clickBalanceButtons(mouseX, mouseY)) {
                return true;
            }

            if (this.clickBuyCountControls(mouseX, mouseY)) {
                return true;
            }

            if (this.clickActionButton(mouseX, mouseY)) {
                return true;
            }

            // A left click that hits no widget commits the typed count and drops focus, then still
            // reaches super, so clicks on inventory slots work as usual.
            if (this.purchaseCountFocused) {
                this.commitPurchaseInput();
                this.purchaseCountFocused = false;
            }
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean clickExitButton(double mouseX, double mouseY) {
        int buttonX = this.f_97735_ + EXIT_BUTTON_X;
        int buttonY = this.f_97736_ + EXIT_BUTTON_Y;

        if (!this.isInside(mouseX, mouseY, buttonX, buttonY, EXIT_BUTTON_SIZE, EXIT_BUTTON_SIZE)) {
            return false;
        }

        this.m_7379_();
        return true;
    }

    private boolean clickBalanceButtons(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        if (this.isInside(mouseX, mouseY, x + DEPOSIT_BUTTON_X, y + BALANCE_BUTTON_Y, BALANCE_BUTTON_W, BALANCE_BUTTON_H)) {
            // Deposit and withdraw send only the action with an empty id and a zero count. The
            // menu's f_38840_ value travels with each packet.
            BigFishNetwork.sendToServer(new FishMarketActionPacket(
                    this.f_97732_.f_38840_,
                    FishMarketActionPacket.Action.DEPOSIT,
                    "",
                    0
            ));
            return true;
        }

        if (this.isInside(mouseX, mouseY, x + WITHDRAW_BUTTON_X, y + BALANCE_BUTTON_Y, BALANCE_BUTTON_W, BALANCE_BUTTON_H)) {
            BigFishNetwork.sendToServer(new FishMarketActionPacket(
                    this.f_97732_.f_38840_,
                    FishMarketActionPacket.Action.WITHDRAW,
                    "",
                    0
            ));
            return true;
        }

        return false;
    }

    private boolean clickBuyCountControls(double mouseX, double mouseY) {
        // Matches the render path: the count controls are drawn only on the BUY page with a
        // selection, so clicks there are ignored otherwise.
        if (this.currentPage != MarketPage.BUY || this.selectedEntry == null) {
            return false;
        }

        int x = this.f_97735_;
        int y = this.f_97736_;

        if (this.isInside(mouseX, mouseY, x + BUY_MINUS_X, y + BUY_COUNT_Y, BUY_COUNT_BUTTON_W, BUY_COUNT_BUTTON_H)) {
            // Focus is cleared so the button change is not overwritten by typed text. With
            // m_96638_() true the step is 10.
            this.purchaseCountFocused = false;
            this.changePurchaseCount(m_96638_() ? -10 : -1);
            return true;
        }

        if (this.isInside(mouseX, mouseY, x + BUY_PLUS_X, y + BUY_COUNT_Y, BUY_COUNT_BUTTON_W, BUY_COUNT_BUTTON_H)) {
            this.purchaseCountFocused = false;
            this.changePurchaseCount(m_96638_() ? 10 : 1);
            return true;
        }

        // Clicking the field only gives it focus. The digits are handled afterwards by m_5534_ and
        // m_7933_.
        if (this.isInside(mouseX, mouseY, x + BUY_INPUT_X, y + BUY_COUNT_Y, BUY_INPUT_W, BUY_INPUT_H)) {
            this.purchaseCountFocused = true;
            return true;
        }

        return false;
    }

    private void changePurchaseCount(int delta) {
        this.setPurchaseCount(this.purchaseCount + delta);
    }

    private void setPurchaseCount(int value) {
        // Clamps to 1..999 and rewrites the text so the field shows the clamped value. For
        // example, 995 + 10 gives 999 and 1 - 10 gives 1.
        this.purchaseCount = Math.max(1, Math.min(MAX_PURCHASE_COUNT, value));
        this.purchaseCountText = String.valueOf(this.purchaseCount);
    }

    private void commitPurchaseInput() {
        // Empty or unparsable text falls back to 1. Otherwise the parsed value is clamped, and the
        // text is normalized, so "0" becomes "1".
        if (this.purchaseCountText == null || this.purchaseCountText.isBlank()) {
            this.setPurchaseCount(1);
            return;
        }

        try {
            this.setPurchaseCount(Integer.parseInt(this.purchaseCountText));
        } catch (NumberFormatException ignored) {
            this.setPurchaseCount(1);
        }
    }

    /**
     * While the field is focused, every typed character is consumed here. Non-digits are dropped
     * so they never reach super.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (!this.purchaseCountFocused) {
            return super.m_5534_(codePoint, modifiers);
        }

        // The three-character limit caps typed input at 999, the same as MAX_PURCHASE_COUNT.
        if (Character.isDigit(codePoint) && this.purchaseCountText.length() < 3) {
            // A lone "0" is replaced rather than extended, so typing 0 then 7 gives "7" and not
            // "07".
            if (this.purchaseCountText.equals("0")) {
                this.purchaseCountText = "";
            }

            this.purchaseCountText += codePoint;
            // Only the count is updated, and the raw text stays as typed. For example, "0" keeps
            // the text "0" with a count of 1 until the input is committed.
            this.commitPurchaseInputButKeepFocus();
            return true;
        }

        return true;
    }

    /**
     * Updates purchaseCount from the text without touching the text, so partial input such as an
     * empty field stays visible while editing.
     */
    private void commitPurchaseInputButKeepFocus() {
        try {
            int parsed = this.purchaseCountText.isBlank() ? 1 : Integer.parseInt(this.purchaseCountText);
            this.purchaseCount = Math.max(1, Math.min(MAX_PURCHASE_COUNT, parsed));
        } catch (NumberFormatException ignored) {
            this.purchaseCount = 1;
        }
    }

    /**
     * While the field is focused, every key is consumed and super is never reached. Keys such as
     * Escape act on the field and do not close the screen.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!this.purchaseCountFocused) {
            return super.m_7933_(keyCode, scanCode, modifiers);
        }

        // Backspace
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // Removes the last digit. Once the text is empty the count becomes 1 but the field
            // stays blank until a commit writes "1".
            if (!this.purchaseCountText.isEmpty()) {
                this.purchaseCountText = this.purchaseCountText.substring(0, this.purchaseCountText.length() - 1);
            }

            if (this.purchaseCountText.isEmpty()) {
                this.purchaseCount = 1;
            } else {
                this.commitPurchaseInputButKeepFocus();
            }

            return true;
        }

        // Delete
        if (keyCode == GLFW.GLFW_KEY_DELETE) {
            // Delete clears the whole field instead of one character.
            this.purchaseCountText = "";
            this.purchaseCount = 1;
            return true;
        }

        // Enter / 小键盘 Enter
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            this.commitPurchaseInput();
            this.purchaseCountFocused = false;
            return true;
        }

        // Escape
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.commitPurchaseInput();
            this.purchaseCountFocused = false;
            return true;
        }

        // 方向键上
        if (keyCode == GLFW.GLFW_KEY_UP) {
            // The arrow keys go through setPurchaseCount, so unlike typing they rewrite the text
            // at once.
            this.changePurchaseCount(m_96638_() ? 10 : 1);
            return true;
        }

        // 方向键下
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            this.changePurchaseCount(m_96638_() ? -10 : -1);
            return true;
        }

        // Any other key is swallowed while focused.
        return true;
    }

    /**
     * The wheel is checked over three regions in order: the count field (BUY page only), the grid,
     * and the category column. A region that cannot scroll falls through to the next check and
     * finally to super.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        /*
         * 购买数量输入框上滚轮调整数量。
         */
        if (this.currentPage == MarketPage.BUY && this.isInside(mouseX, mouseY, x + BUY_INPUT_X, y + BUY_COUNT_Y, BUY_INPUT_W, BUY_INPUT_H)) {
            // Wheel up (positive delta) raises the count and wheel down lowers it, by 10 when
            // m_96638_() is true.
            int direction = delta > 0.0D ? 1 : -1;
            this.changePurchaseCount(direction * (m_96638_() ? 10 : 1));
            return true;
        }

        /*
         * 商品网格滚动。
         */
        if (this.isInside(mouseX, mouseY,
                x + GRID_X + GRID_OFFSET_X,
                y + GRID_Y + GRID_OFFSET_Y,
                GRID_COLS * (GRID_CELL_W + GRID_GAP_X) - GRID_GAP_X,
                GRID_ROWS * (GRID_CELL_H + GRID_GAP_Y) - GRID_GAP_Y)) {
            List<ResolvedMarketEntry> entries = this.getVisibleEntries();

            if (entries.size() > GRID_VISIBLE_COUNT) {
                // Wheel up moves back toward offset 0. Each notch moves one full row of 5 entries,
                // and clampGridScroll keeps the offset in range.
                int direction = delta > 0.0D ? -1 : 1;
                this.gridScrollOffset += direction * GRID_COLS;
                this.clampGridScroll(entries.size());
                return true;
            }
        }

        /*
         * 分类区域滚动。
         */
        if (this.isInside(mouseX, mouseY, x + CATEGORY_X, y + CATEGORY_Y,
                CATEGORY_SIZE,
                CATEGORY_VISIBLE_COUNT * (CATEGORY_SIZE + CATEGORY_GAP) - CATEGORY_GAP)) {
            // Scrolls one category per notch, and only when more than six exist. With 8 categories
            // the offset stays between 0 and 2.
            MarketCategory[] categories = this.currentPage.categories();

            if (categories.length > CATEGORY_VISIBLE_COUNT) {
                int direction = delta > 0.0D ? -1 : 1;
                this.categoryScrollOffset += direction;
                this.clampCategoryScroll();
                return true;
            }
        }

        return super.m_6050_(mouseX, mouseY, delta);
    }

    private boolean clickTabs(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        if (this.isInside(mouseX, mouseY, x + BUY_TAB_X, y + TAB_Y, TAB_W, TAB_H)) {
            // State is reset only on an actual page change. Clicking the current tab keeps the
            // category, scroll and selection.
            if (this.currentPage != MarketPage.BUY) {
                this.currentPage = MarketPage.BUY;
                this.selectedCategory = MarketCategory.ALL;
                this.resetScroll();
                this.selectFirstVisibleEntry();
            }

            // Slot visibility and the page packet are sent on every click of a tab, even when that
            // page is already shown.
            this.f_97732_.setSellSlotsVisible(false);

            BigFishNetwork.sendToServer(new FishMarketActionPacket(
                    this.f_97732_.f_38840_,
                    FishMarketActionPacket.Action.PAGE_BUY,
                    "",
                    0
            ));

            return true;
        }

        if (this.isInside(mouseX, mouseY, x + SELL_TAB_X, y + TAB_Y, TAB_W, TAB_H)) {
            if (this.currentPage != MarketPage.SELL) {
                this.currentPage = MarketPage.SELL;
                this.selectedCategory = MarketCategory.ALL;
                this.resetScroll();
                this.selectFirstVisibleEntry();
            }

            this.f_97732_.setSellSlotsVisible(true);

            BigFishNetwork.sendToServer(new FishMarketActionPacket(
                    this.f_97732_.f_38840_,
                    FishMarketActionPacket.Action.PAGE_SELL,
                    "",
                    0
            ));

            return true;
        }

        return false;
    }

    private boolean clickCategories(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        MarketCategory[] categories = this.currentPage.categories();
        int max = Math.min(CATEGORY_VISIBLE_COUNT, Math.max(0, categories.length - this.categoryScrollOffset));

        for (int i = 0; i < max; i++) {
            int buttonX = x + CATEGORY_X;
            int buttonY = y + CATEGORY_Y + i * (CATEGORY_SIZE + CATEGORY_GAP);

            if (this.isInside(mouseX, mouseY, buttonX, buttonY, CATEGORY_SIZE, CATEGORY_SIZE)) {
                // Choosing a category jumps the grid back to the top and reselects the first
                // matching entry. The category scroll offset is left as it is.
                this.selectedCategory = categories[this.categoryScrollOffset + i];
                this.gridScrollOffset = 0;
                this.selectFirstVisibleEntry();
                return true;
            }
        }

        return false;
    }

    private boolean clickMarketGrid(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        List<ResolvedMarketEntry> entries = this.getVisibleEntries();
        // Clamped the same way as in renderMarketGrid so the hit test matches the cells that were
        // drawn.
        this.clampGridScroll(entries.size());

        int max = Math.min(GRID_VISIBLE_COUNT, Math.max(0, entries.size() - this.gridScrollOffset));

        for (int i = 0; i < max; i++) {
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;

            int cellX = this.getMarketCellX(x, col);
            int cellY = this.getMarketCellY(y, row);

            if (this.isInside(mouseX, mouseY, cellX, cellY, GRID_CELL_W, GRID_CELL_H)) {
                // On the SELL page, clicking a cell only clears the selection, because sale value
                // comes from the sell slots rather than from a chosen entry.
                if (this.currentPage == MarketPage.SELL) {
                    this.selectedEntry = null;
                    return true;
                }

                this.selectedEntry = entries.get(this.gridScrollOffset + i);
                // Choosing a new entry resets the count to 1.
                this.setPurchaseCount(1);
                return true;
            }
        }

        return false;
    }

    private boolean clickActionButton(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        if (!this.isInside(mouseX, mouseY, x + ACTION_BUTTON_X, y + ACTION_BUTTON_Y, ACTION_BUTTON_W, ACTION_BUTTON_H)) {
            return false;
        }

        if (this.currentPage == MarketPage.BUY) {
            // Without a selection, a BUY click is not consumed and reaches super.
            if (this.selectedEntry == null) {
                return false;
            }

            // Typed but uncommitted text is applied first, so the packet carries the count shown
            // in the field.
            this.commitPurchaseInput();

            BigFishNetwork.sendToServer(new FishMarketActionPacket(
                    this.f_97732_.f_38840_,
                    FishMarketActionPacket.Action.BUY,
                    this.selectedEntry.id(),
                    this.purchaseCount
            ));

            return true;
        }

        // The sell packet carries no entry id or count. Only the action and the menu's f_38840_
        // value are sent.
        BigFishNetwork.sendToServer(new FishMarketActionPacket(
                this.f_97732_.f_38840_,
                FishMarketActionPacket.Action.SELL,
                "",
                0
        ));

        return true;
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // The test is half-open: the left and top edges are inside and the right and bottom edges
        // are not. For example, a 16-pixel button at x 257 accepts 257.0 up to 272.999.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * 获取当前页和当前分类下的商品。
     */
    private List<ResolvedMarketEntry> getVisibleEntries() {
        // A new list is built on each call, keeping marketEntries order. Callers may index it with
        // the grid offset.
        List<ResolvedMarketEntry> result = new ArrayList<>();

        for (ResolvedMarketEntry entry : this.marketEntries) {
            if (!this.currentPage.matches(entry.page())) {
                continue;
            }

            if (!this.selectedCategory.matches(entry.category())) {
                continue;
            }

            result.add(entry);
        }

        return result;
    }

    private void selectFirstVisibleEntry() {
        List<ResolvedMarketEntry> entries = this.getVisibleEntries();

        // The SELL page never has a selected entry. On BUY the first filtered entry is chosen, or
        // null when the filter is empty.
        if (this.currentPage == MarketPage.SELL) {
            this.selectedEntry = null;
        } else {
            this.selectedEntry = entries.isEmpty() ? null : entries.get(0);
        }

        this.setPurchaseCount(1);
        // The clamp keeps the grid offset valid for the new filter, for example when the new
        // category has fewer entries.
        this.clampGridScroll(entries.size());
    }

    /**
     * Clears focus without committing, so a half-typed count is dropped. selectFirstVisibleEntry,
     * called after this, then sets the count back to 1.
     */
    private void resetScroll() {
        this.gridScrollOffset = 0;
        this.categoryScrollOffset = 0;
        this.purchaseCountFocused = false;
    }

    /**
     * The entries past the first 20, rounded up to whole rows so the last partial row can be
     * scrolled into view; zero or less with 20 or fewer entries.
     */
    private static int maxGridScrollOffset(int totalEntries) {
        // Integer division truncates toward zero, so 30 entries give 14 / 5 * 5 = 10, while 3
        // entries give -13 / 5 * 5 = -10. Callers therefore wrap the result in Math.max.
        return (totalEntries - GRID_VISIBLE_COUNT + GRID_COLS - 1) / GRID_COLS * GRID_COLS;
    }

    private void clampGridScroll(int totalEntries) {
        // With 20 or fewer entries the upper bound is 0, so any offset is pulled back to the top.
        int maxOffset = Math.max(0, maxGridScrollOffset(totalEntries));

        if (this.gridScrollOffset < 0) {
            this.gridScrollOffset = 0;
        }

        if (this.gridScrollOffset > maxOffset) {
            this.gridScrollOffset = maxOffset;
        }

        // Snaps the offset down to a whole row so the grid always starts at column 0; e.g. 23
        // entries give maxOffset 5, so the last row of three is reached. This rounding runs after
        // the max clamp, so the result never exceeds maxOffset.
        if (this.gridScrollOffset % GRID_COLS != 0) {
            this.gridScrollOffset = this.gridScrollOffset / GRID_COLS * GRID_COLS;
        }
    }

    private void clampCategoryScroll() {
        MarketCategory[] categories = this.currentPage.categories();
        // With 8 categories and 6 visible, the upper bound is 2.
        int maxOffset = Math.max(0, categories.length - CATEGORY_VISIBLE_COUNT);

        if (this.categoryScrollOffset < 0) {
            this.categoryScrollOffset = 0;
        }

        if (this.categoryScrollOffset > maxOffset) {
            this.categoryScrollOffset = maxOffset;
        }
    }

    /**
     * 获取鼠标当前悬浮的商品格子。
     */
    private ResolvedMarketEntry getHoveredMarketEntry(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        List<ResolvedMarketEntry> entries = this.getVisibleEntries();
        // Uses the same clamp and cell geometry as clickMarketGrid. Unlike that method, it returns
        // the entry on both pages, so grid tooltips also show on the SELL page.
        this.clampGridScroll(entries.size());

        int max = Math.min(GRID_VISIBLE_COUNT, Math.max(0, entries.size() - this.gridScrollOffset));

        for (int i = 0; i < max; i++) {
            int col = i % GRID_COLS;
            int row = i / GRID_COLS;

            int cellX = this.getMarketCellX(x, col);
            int cellY = this.getMarketCellY(y, row);

            if (this.isInside(mouseX, mouseY, cellX, cellY, GRID_CELL_W, GRID_CELL_H)) {
                return entries.get(this.gridScrollOffset + i);
            }
        }

        return null;
    }

    /**
     * 获取鼠标当前悬浮分类。
     */
    private MarketCategory getHoveredCategory(double mouseX, double mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        MarketCategory[] categories = this.currentPage.categories();
        // Same loop as clickCategories, returning the hovered category instead of selecting it.
        int max = Math.min(CATEGORY_VISIBLE_COUNT, Math.max(0, categories.length - this.categoryScrollOffset));

        for (int i = 0; i < max; i++) {
            int buttonX = x + CATEGORY_X;
            int buttonY = y + CATEGORY_Y + i * (CATEGORY_SIZE + CATEGORY_GAP);

            if (this.isInside(mouseX, mouseY, buttonX, buttonY, CATEGORY_SIZE, CATEGORY_SIZE)) {
                return categories[this.categoryScrollOffset + i];
            }
        }

        return null;
    }

    /**
     * 统一渲染 tooltip。
     */
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before super's drawing. Tooltips come after both so they are drawn last,
        // and at most one is shown per frame.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        ResolvedMarketEntry hovered = this.getHoveredMarketEntry(mouseX, mouseY);

        // A hovered grid cell shows its item tooltip and skips the category and default tooltips.
        if (hovered != null) {
            guiGraphics.m_280153_(this.f_96547_, hovered.displayStack(), mouseX, mouseY);
            return;
        }

        MarketCategory hoveredCategory = this.getHoveredCategory(mouseX, mouseY);

        // A hovered category shows its translated name. translationKey is only read here.
        if (hoveredCategory != null) {
            guiGraphics.m_280557_(this.f_96547_, Component.m_237115_(hoveredCategory.translationKey), mouseX, mouseY);
            return;
        }

        // Fallback when neither a cell nor a category is hovered.
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    /**
     * 客户端页面。
     */
    private enum MarketPage {
        /**
         * Each client page wraps the FishMarketEntry.Page it filters entries by.
         */
        BUY(FishMarketEntry.Page.BUY),
        SELL(FishMarketEntry.Page.SELL);

        private final FishMarketEntry.Page dataPage;

        MarketPage(FishMarketEntry.Page dataPage) {
            this.dataPage = dataPage;
        }

        private boolean matches(FishMarketEntry.Page page) {
            return this.dataPage == page;
        }

        /**
         * A new array is built on each call, and both pages return the same 8 categories in the
         * same order. The scroll bounds and button indices rely on this order.
         */
        private MarketCategory[] categories() {
            return new MarketCategory[]{
                    MarketCategory.ALL,
                    MarketCategory.FISH,
                    MarketCategory.FISH_RESOURCE,
                    MarketCategory.FOOD,
                    MarketCategory.SUPPLY,
                    MarketCategory.FISHING_GEAR,
                    MarketCategory.MATERIAL,
                    MarketCategory.TREASURE
            };
        }
    }

    /**
     * 客户端分类。
     */
    private enum MarketCategory {
        /**
         * ALL has a null data category and matches every entry through the this == ALL test. The
         * icon stacks are created once, when the enum is initialized.
         */
        ALL(null, "gui.bigfishmod.fish_market.category.all", new ItemStack(Items.f_42009_)),
        FISH(FishMarketEntry.Category.FISH, "gui.bigfishmod.fish_market.category.fish", new ItemStack(Items.f_42526_)),
        FISH_RESOURCE(FishMarketEntry.Category.FISH_RESOURCE, "gui.bigfishmod.fish_market.category.fish_resource", new ItemStack(Items.f_42532_)),
        FOOD(FishMarketEntry.Category.FOOD, "gui.bigfishmod.fish_market.category.food", new ItemStack(Items.f_42531_)),
        SUPPLY(FishMarketEntry.Category.SUPPLY, "gui.bigfishmod.fish_market.category.supply", new ItemStack(Items.f_42447_)),
        FISHING_GEAR(FishMarketEntry.Category.FISHING_GEAR, "gui.bigfishmod.fish_market.category.fishing_gear", new ItemStack(Items.f_42523_)),
        MATERIAL(FishMarketEntry.Category.MATERIAL, "gui.bigfishmod.fish_market.category.material", new ItemStack(Items.f_42695_)),
        TREASURE(FishMarketEntry.Category.TREASURE, "gui.bigfishmod.fish_market.category.treasure", new ItemStack(Items.f_42715_));

        private final FishMarketEntry.Category dataCategory;
        private final String translationKey;
        private final ItemStack icon;

        MarketCategory(FishMarketEntry.Category dataCategory, String translationKey, ItemStack icon) {
            this.dataCategory = dataCategory;
            this.translationKey = translationKey;
            this.icon = icon;
        }

        /**
         * The other categories match only an entry whose category is the identical
         * FishMarketEntry.Category constant.
         */
        private boolean matches(FishMarketEntry.Category category) {
            return this == ALL || this.dataCategory == category;
        }
    }
}
