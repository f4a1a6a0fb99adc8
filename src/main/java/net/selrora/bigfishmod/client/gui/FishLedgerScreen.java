/*
 * Draws a paged ledger of fish records on top of FishLedgerMenu and turns clicks into tab, page,
 * close and reward actions. The background pass paints the panel, the two tabs, the current page
 * of rows from the list that activeTab selects, the page counter and the close icon. The label
 * pass writes the title and the owner subtitle. Drawing and click handling compute row positions
 * the same way, so a chest's hit box lines up with the chest drawn for the same record. activeTab
 * and currentPage are the shared view state, and a reward notice counts down once per container
 * tick.
 */
package net.selrora.bigfishmod.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.List;

import net.selrora.bigfishmod.entity.fish.FishContent;
import net.selrora.bigfishmod.entity.fish.FishDefinition;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FishLedgerScreen extends AbstractContainerScreen<FishLedgerMenu> {

    private static final ResourceLocation BG =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/gui_panel.png");

    private static final ResourceLocation FISH_SEAL =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_seal.png");
    private static final ResourceLocation FISH_EMBLEM =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_emblem.png");
    private static final ResourceLocation FISH_MEDAL =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_medal.png");
    private static final ResourceLocation FISH_CREST =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_crest.png");

    private static final ResourceLocation BADGE_90 =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/record_90.png");
    private static final ResourceLocation BADGE_95 =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/record_95.png");
    private static final ResourceLocation BADGE_100 =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/record_100.png");

    private static final ResourceLocation REWARD_CHEST =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/reward_chest.png");

    private static final ResourceLocation CLOSE_X =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/x32_red.png");

    private static final ResourceLocation PAGE_LEFT_GOLD =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/gold_status_left.png");
    private static final ResourceLocation PAGE_RIGHT_GOLD =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/gold_status_right.png");

    private int activeTab = 0;     // 0=最近, 1=最佳
    /**
     * Zero-based page index; rows on it start at currentPage * MAX_ROWS, so page 2 starts at
     * record 20.
     */
    private int currentPage = 0;

    private static final int TAB_RECENT = 0;
    private static final int TAB_BEST = 1;

    /**
     * The panel size equals the texture size, so the background blit copies the texture one to
     * one.
     */
    private static final int GUI_W = 264;
    private static final int GUI_H = 249;

    private static final int TEX_W = 264;
    private static final int TEX_H = 249;

    private static final int TITLE_Y = 34;
    private static final int SUBTITLE_Y = 50;

    private static final int TAB_START_X_OFFSET = 56;
    private static final int TAB_Y = 225;
    private static final int TAB_W = 44;
    private static final int TAB_H = 12;
    private static final int TAB_GAP = 6;
    private static final int TAB_TEXT_Y_OFFSET = 2;

    private static final int AREA_X_OFFSET = 56;
    private static final int AREA_Y_OFFSET = 57;
    private static final int AREA_W = 140;
    private static final int AREA_H = 160;

    private static final int ROW_HEIGHT = 16;
    /**
     * Ten rows of 16 pixels exactly fill the 160-pixel AREA_H.
     */
    private static final int MAX_ROWS = 10;

    private static final float ITEM_SCALE = 1.0F;

    private static final int BIG_BADGE_SIZE = 16;
    private static final int SMALL_BADGE_SIZE = 10;
    private static final int ROW_CHEST_SIZE = 16;

    private static final int CLOSE_X_OFFSET = 190;
    private static final int CLOSE_Y_OFFSET = 38;
    private static final int CLOSE_SIZE = 16;
    private static final int CLOSE_TEX_SIZE = 16;

    private static final int PAGE_NAV_Y = 226;
    private static final int PAGE_LEFT_X_OFFSET = 170;
    private static final int PAGE_TEXT_CENTER_X_OFFSET = 188;
    private static final int PAGE_RIGHT_X_OFFSET = 195;
    private static final int PAGE_ICON_W = 10;
    private static final int PAGE_ICON_H = 10;

    /**
     * Measured from the panel's left edge, not from the row, so every row's chest sits in the same
     * column.
     */
    private static final int ROW_CHEST_X_OFFSET = 190;
    private static final int ROW_TEXT_RIGHT_PADDING = 4;

    /**
     * Opens on the tab and page the menu supplies, and stores GUI_W and GUI_H in the fields that
     * the background blit and the notice centring read back.
     */
    public FishLedgerScreen(FishLedgerMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = GUI_W;
        this.f_97727_ = GUI_H;
        this.f_97731_ = 10000;
        this.f_97729_ = 10000;

        this.activeTab = menu.getInitialTab();
        this.currentPage = menu.getInitialPage();
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mouseX, int mouseY) {
        // Blending stays on for the whole pass so fills and textures with partial alpha mix with
        // the panel, then is switched off so it does not carry into later drawing.
        RenderSystem.enableBlend();

        int x = this.f_97735_;
        int y = this.f_97736_;

        g.m_280163_(BG, x, y, 0, 0, this.f_97726_, this.f_97727_, TEX_W, TEX_H);

        drawTabs(g, x, y);
        drawListArea(g, x, y);
        drawPageNavigator(g, x, y);
        drawCloseButton(g, x, y, mouseX, mouseY);

        RenderSystem.disableBlend();
    }

    private void drawTabs(GuiGraphics g, int x, int y) {
        // The second tab starts one tab width plus TAB_GAP further right, at x + 106 against x +
        // 56; mouse clicks reuse the same arithmetic.
        int startX = x + TAB_START_X_OFFSET;
        drawTab(g, startX, y + TAB_Y, TAB_W, TAB_H, activeTab == TAB_RECENT, Component.m_237115_("gui.bigfishmod.ledger.recent"));
        drawTab(g, startX + TAB_W + TAB_GAP, y + TAB_Y, TAB_W, TAB_H, activeTab == TAB_BEST, Component.m_237115_("gui.bigfishmod.ledger.best"));
    }

    private void drawTab(GuiGraphics g, int x, int y, int w, int h, boolean active, Component text) {
        int bg = active ? 0xCC6F8DB4 : 0x885F6570;
        int border = active ? 0xFFEAEFF6 : 0xFFB5BBC4;
        g.m_280509_(x, y, x + w, y + h, bg);
        g.m_280637_(x, y, w, h, border);

        drawScaledCenteredText(g, text, x + w / 2, y + TAB_TEXT_Y_OFFSET, 0xFFF3F7FB, 0.64F);
    }

    private void drawListArea(GuiGraphics g, int x, int y) {
        List<FishLedgerMenu.RecordEntry> records = getActiveRecords();

        int areaX = x + AREA_X_OFFSET;
        int areaY = y + AREA_Y_OFFSET;
        int rowStartY = areaY + 2;

        // Example: page 2 with 25 records gives start 20 and end 25, so five rows are drawn, and
        // Math.min keeps the last page from reading past the list.
        int start = currentPage * MAX_ROWS;
        int end = Math.min(start + MAX_ROWS, records.size());

        for (int i = start; i < end; i++) {
            FishLedgerMenu.RecordEntry entry = records.get(i);
            int visualIndex = i - start;
            int rowX = areaX + 2;
            int rowY = rowStartY + visualIndex * ROW_HEIGHT;

            drawRecordRow(g, rowX, rowY, AREA_W - 4, entry);

            // Separators go only between drawn rows, one pixel above the next row, so the last row
            // on a page has none.
            if (i < end - 1) {
                int lineY = rowY + ROW_HEIGHT - 1;
                g.m_280509_(areaX + 4, lineY, areaX + AREA_W - 4, lineY + 1, 0x25A7B2BE);
            }
        }
    }

    private void drawRecordRow(GuiGraphics g, int x, int y, int w, FishLedgerMenu.RecordEntry entry) {
        ItemStack iconStack = resolveFishIcon(entry.getFishType());
        drawScaledItem(g, iconStack, x + 1, y + 0, ITEM_SCALE);

        // With w = AREA_W - 4 = 136, the big badge sits at x + 119 and right-aligned text ends at
        // x + 115. Name and weight start at x + 19, past the 16-pixel icon.
        int badgeX = x + w - BIG_BADGE_SIZE - 1;
        int badgeY = y;
        int textRight = badgeX - ROW_TEXT_RIGHT_PADDING;
        int textX = x + 19;

        Component fishName = resolveFishName(entry.getFishType());
        drawScaledText(g, fishName, textX, y + 1, 0xFF3A2A1F, 0.60F);

        Component timeLine = Component.m_237113_(entry.getTimeText());
        drawScaledRightText(g, timeLine, textRight, y + 2, 0xFF3E3A36, 0.45F);

        drawScaledText(g, Component.m_237113_(entry.getWeightText()), textX, y + 8, 0xFF8B5A2B, 0.65F);

        Component ratioLine = Component.m_237110_("gui.bigfishmod.ledger.weight_ratio", entry.getRatioText());
        drawScaledRightText(g, ratioLine, textRight, y + 8, 0xFF7A6B5A, 0.65F);

        // The badge tier comes from the numeric part of the ratio text; "97%" gives 97, which
        // selects the crest and the 95 small badge.
        int ratioValue = parseRatio(entry.getRatioText());

        ResourceLocation bigBadge = resolveBigBadge(ratioValue);
        if (bigBadge != null) {
            g.m_280163_(bigBadge, badgeX, badgeY, 0, 0, BIG_BADGE_SIZE, BIG_BADGE_SIZE, BIG_BADGE_SIZE, BIG_BADGE_SIZE);

            // A small badge is only drawn over a big one, and its lowest threshold of 90 is above
            // 80, so every small badge overlays the crest, shifted 6 pixels down and right.
            ResourceLocation smallBadge = resolveSmallBadge(ratioValue);
            if (smallBadge != null) {
                int smallX = badgeX + 6;
                int smallY = badgeY + 6;
                g.m_280163_(smallBadge, smallX, smallY, 0, 0, SMALL_BADGE_SIZE, SMALL_BADGE_SIZE, SMALL_BADGE_SIZE, SMALL_BADGE_SIZE);
            }
        }

        // Chests appear only on the best tab and only for entries marked visible, the same
        // conditions the click handler checks.
        if (activeTab == TAB_BEST && entry.isRewardVisible()) {
            int chestX = this.f_97735_ + ROW_CHEST_X_OFFSET;
            int chestY = y;
            drawRowRewardChest(g, chestX, chestY, entry.getRewardStage(), true);
        }
    }

    /**
     * The chest is drawn about its centre: the pose moves to chestX + 8, chestY + 8 and the
     * 16-pixel texture is blitted at -8, -8, so a rotation turns it in place. Push and pop keep
     * the transform from affecting later drawing.
     */
    private void drawRowRewardChest(GuiGraphics g, int chestX, int chestY, int stage, boolean claimable) {
        if (claimable) {
            drawChestParticles(g, chestX, chestY, stage);
        }

        float angle = 0.0F;

        if (claimable) {
            long time = System.currentTimeMillis();
            long cycle = 1800L;   // 每 1.8 秒轮换一次颤动
            long burst = 260L;    // 每次颤动持续 0.26 秒

            // Adding stage * 131 shifts each chest's cycle so chests with different stages shake
            // at different moments; the chest shakes for the first 260 of every 1800 milliseconds.
            long phase = (time + stage * 131L) % cycle;
            if (phase < burst) {
                // As p runs from 0 to 1, sin(8πp) makes four full swings while (1 - p) shrinks the
                // amplitude from 10 to 0; at p = 0.0625 the angle is 1 × 0.9375 × 10 = 9.375.
                float p = (float) phase / burst;   // 0 ~ 1
                // 做成很快的小幅左右摇摆，衰减后停住
                angle = (float) (Math.sin(p * Math.PI * 8.0) * (1.0 - p) * 10.0);
            }
        }

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(chestX + 8.0F, chestY + 8.0F, 0.0F);

        if (claimable && angle != 0.0F) {
            g.m_280168_().m_252781_(Axis.f_252403_.m_252977_(angle));
        }

        g.m_280163_(REWARD_CHEST, -8, -8, 0, 0, ROW_CHEST_SIZE, ROW_CHEST_SIZE, ROW_CHEST_SIZE, ROW_CHEST_SIZE);
        g.m_280168_().m_85849_();
    }

    /**
     * Uses the same 1800 cycle and stage shift as the shake but a 320 window, so sparks start with
     * the wobble and outlast it by 60 milliseconds.
     */
    private void drawChestParticles(GuiGraphics g, int chestX, int chestY, int stage) {
        long time = System.currentTimeMillis();
        long cycle = 1800L;
        long burst = 320L;

        long phase = (time + stage * 131L) % cycle;
        if (phase >= burst) {
            return;
        }

        int originX = chestX + 8;
        int originY = chestY + 6;

        // Twelve sparks per chest. Adding seed * 19 to phase before taking it modulo burst puts
        // each spark at its own point in its rise, so they do not all start together.
        for (int i = 0; i < 12; i++) {
            double seed = stage * 17.0 + i * 23.0;
            double t = (double) ((phase + (long) (seed * 19.0)) % burst) / burst;

            double startX = originX;
            double startY = originY + 0.72; // 从更靠近箱口的位置冒出来

            double vx = Math.sin(seed * 0.73) * (0.9 + (i % 3) * 0.18); // 往左右散开
            double vy = -(1.2 + (i % 2) * 0.22); // 纯往上

            // The negative vy carries the spark upward and the 5.5 t² term pulls it back; with vy
            // = -1.2 at t = 1 the net rise is -8.16 + 5.5 = -2.66 pixels.
            double px = startX + vx * t * 6.0;
            double py = startY + vy * t * 6.8 + 5.5 * t * t; // 轻微下落收束感

            // Alpha falls from 220 to 0 as t goes from 0 to 1; below 24, which is past t ≈ 0.89,
            // the spark is skipped.
            int alpha = (int)(220.0 * (1.0 - t));
            if (alpha < 24) {
                continue;
            }

            int color;
            if (i % 3 == 0) {
                color = (alpha << 24) | 0xFFE08A; // 暖黄
            } else if (i % 3 == 1) {
                color = (alpha << 24) | 0xFFD24F; // 亮金
            } else {
                color = (alpha << 24) | 0xF4C542; // 深金
            }

            int size = t < 0.35 ? 2 : 1;
            g.m_280509_((int) px, (int) py, (int) px + size, (int) py + size, color);
        }
    }

    /**
     * The tab is assigned before clamping because getTotalPages counts the list of activeTab. The
     * page is clamped into 0 to totalPages - 1: page 5 with 3 pages becomes 2, and -1 becomes 0.
     */
    public void refreshFromServer(ItemStack stack, int tab, int page) {
        this.f_97732_.applyPreviewStack(stack);
        this.activeTab = tab;
        this.currentPage = Math.max(0, Math.min(page, getTotalPages() - 1));
    }

    private void drawPageNavigator(GuiGraphics g, int x, int y) {
        int totalPages = getTotalPages();

        int leftX = x + PAGE_LEFT_X_OFFSET;
        int rightX = x + PAGE_RIGHT_X_OFFSET;
        int navY = y + PAGE_NAV_Y;

        g.m_280163_(PAGE_LEFT_GOLD, leftX, navY, 0, 0, PAGE_ICON_W, PAGE_ICON_H, PAGE_ICON_W, PAGE_ICON_H);
        g.m_280163_(PAGE_RIGHT_GOLD, rightX, navY, 0, 0, PAGE_ICON_W, PAGE_ICON_H, PAGE_ICON_W, PAGE_ICON_H);

        Component pageText = Component.m_237113_((currentPage + 1) + "/" + totalPages);
        drawScaledCenteredText(g, pageText, x + PAGE_TEXT_CENTER_X_OFFSET, navY + 3, 0xFF8B6B2C, 0.58F);
    }

    private void drawCloseButton(GuiGraphics g, int x, int y, int mouseX, int mouseY) {
        int closeX = x + CLOSE_X_OFFSET;
        int closeY = y + CLOSE_Y_OFFSET;

        g.m_280163_(CLOSE_X, closeX, closeY, 0, 0, CLOSE_SIZE, CLOSE_SIZE, CLOSE_TEX_SIZE, CLOSE_TEX_SIZE);
    }

    private void drawScaledText(GuiGraphics g, Component text, int x, int y, int color, float scale) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280614_(this.f_96547_, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    private void drawScaledCenteredText(GuiGraphics g, Component text, int centerX, int y, int color, float scale) {
        // The width is scaled before halving because drawScaledText shrinks the glyphs from the
        // start point; a 100-pixel string at 0.64 starts 32 pixels left of centerX.
        int drawX = centerX - (int) (this.f_96547_.m_92852_(text) * scale / 2.0F);
        drawScaledText(g, text, drawX, y, color, scale);
    }

    private void drawScaledRightText(GuiGraphics g, Component text, int rightX, int y, int color, float scale) {
        int drawX = rightX - (int) (this.f_96547_.m_92852_(text) * scale);
        drawScaledText(g, text, drawX, y, color, scale);
    }

    private void drawScaledItem(GuiGraphics g, ItemStack stack, int x, int y, float scale) {
        // An empty stack, which resolveFishIcon returns for an unknown fish type, draws nothing.
        if (stack.m_41619_()) {
            return;
        }

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280480_(stack, 0, 0);
        g.m_280168_().m_85849_();
    }

    private ItemStack resolveFishIcon(String fishType) {
        // The fish type string is used directly as the item path in the bigfishmod namespace; if
        // no item is registered under it, the result is the empty stack.
        ResourceLocation itemId = ResourceLocation.fromNamespaceAndPath("bigfishmod", fishType);
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item != null) {
            return new ItemStack(item);
        }
        return ItemStack.f_41583_;
    }

    private Component resolveFishName(String fishType) {
        // Falls back to the raw fish type text when no definition matches, so an unknown type
        // still shows a name.
        FishDefinition def = FishContent.DEFINITIONS.get(fishType);
        if (def != null) {
            return Component.m_237115_(def.translationKey());
        }
        return Component.m_237113_(fishType);
    }

    /**
     * Strips every % sign and the surrounding spaces, then parses an integer. Anything that fails,
     * such as "97.5%" or a null text, yields 0, which gets no badge.
     */
    private int parseRatio(String ratioText) {
        try {
            return Integer.parseInt(ratioText.replace("%", "").trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Tiers are checked from the highest down so each ratio gets its top tier: 85 gives the crest,
     * 45 the emblem, and anything under 20 gets nothing.
     */
    private ResourceLocation resolveBigBadge(int ratio) {
        if (ratio >= 80) return FISH_CREST;
        if (ratio >= 60) return FISH_MEDAL;
        if (ratio >= 40) return FISH_EMBLEM;
        if (ratio >= 20) return FISH_SEAL;
        return null;
    }

    private ResourceLocation resolveSmallBadge(int ratio) {
        if (ratio >= 100) return BADGE_100;
        if (ratio >= 95) return BADGE_95;
        if (ratio >= 90) return BADGE_90;
        return null;
    }

    private List<FishLedgerMenu.RecordEntry> getActiveRecords() {
        return activeTab == TAB_RECENT ? f_97732_.getRecentRecords() : f_97732_.getBestRecords();
    }

    /**
     * Ceiling division with a floor of one: 25 records give (25 + 9) / 10 = 3 pages, and 0 records
     * give 1, so the counter never reads 1/0.
     */
    private int getTotalPages() {
        int size = getActiveRecords().size();
        return Math.max(1, (size + MAX_ROWS - 1) / MAX_ROWS);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // These coordinates carry no f_97735_/f_97736_ offset, unlike the background pass, so 132
        // is half of GUI_W. The subtitle is built as one component so the whole line is centred as
        // a unit.
        int centerX = 132;

        drawScaledCenteredText(guiGraphics, Component.m_237115_("gui.bigfishmod.ledger.title"), centerX, TITLE_Y, 0xFF2D2D2D, 0.88F);

        Component header = activeTab == TAB_RECENT
                ? Component.m_237115_("gui.bigfishmod.ledger.recent_header")
                : Component.m_237115_("gui.bigfishmod.ledger.best_header");

        MutableComponent line = Component.m_237113_("")
                .m_7220_(header)
                .m_7220_(Component.m_237113_("  ·  "))
                .m_7220_(Component.m_237110_("gui.bigfishmod.ledger.owner", f_97732_.getOwnerName()));

        drawScaledCenteredText(guiGraphics, line, centerX, SUBTITLE_Y, 0xFF6B3E1F, 0.64F);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        int closeX = x + CLOSE_X_OFFSET;
        int closeY = y + CLOSE_Y_OFFSET;
        if (isInside(mouseX, mouseY, closeX, closeY, CLOSE_SIZE, CLOSE_SIZE)) {
            this.m_7379_();
            return true;
        }

        int startX = x + TAB_START_X_OFFSET;
        if (isInside(mouseX, mouseY, startX, y + TAB_Y, TAB_W, TAB_H)) {
            activeTab = TAB_RECENT;
            currentPage = 0;
            return true;
        }
        if (isInside(mouseX, mouseY, startX + TAB_W + TAB_GAP, y + TAB_Y, TAB_W, TAB_H)) {
            activeTab = TAB_BEST;
            currentPage = 0;
            return true;
        }

        // Chest clicks send nothing unless f_96541_ and its f_91072_ are non-null; otherwise the
        // click falls through to the page arrows.
        if (activeTab == TAB_BEST && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            List<FishLedgerMenu.RecordEntry> records = f_97732_.getBestRecords();
            int areaY = y + AREA_Y_OFFSET;
            int rowStartY = areaY + 2;
            int start = currentPage * MAX_ROWS;
            int end = Math.min(start + MAX_ROWS, records.size());

            for (int i = start; i < end; i++) {
                FishLedgerMenu.RecordEntry entry = records.get(i);
                if (!entry.isRewardVisible()) {
                    continue;
                }

                int visualIndex = i - start;
                int rowY = rowStartY + visualIndex * ROW_HEIGHT;
                int chestX = this.f_97735_ + ROW_CHEST_X_OFFSET;
                int chestY = rowY;

                if (isInside(mouseX, mouseY, chestX, chestY, ROW_CHEST_SIZE, ROW_CHEST_SIZE)) {
                    // The id is REWARD_BUTTON_BASE plus the record's index in the whole best list,
                    // not its row on the page: page 1, row 3 sends base + 13.
                    this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, FishLedgerMenu.REWARD_BUTTON_BASE + i);
                    return true;
                }
            }
        }

        int totalPages = getTotalPages();
        int leftPageX = x + PAGE_LEFT_X_OFFSET;
        int rightPageX = x + PAGE_RIGHT_X_OFFSET;
        int navY = y + PAGE_NAV_Y;

        // Arrow clicks are consumed even on the first or last page, where the page simply stays
        // put.
        if (isInside(mouseX, mouseY, leftPageX, navY, PAGE_ICON_W, PAGE_ICON_H)) {
            if (currentPage > 0) currentPage--;
            return true;
        }

        if (isInside(mouseX, mouseY, rightPageX, navY, PAGE_ICON_W, PAGE_ICON_H)) {
            if (currentPage < totalPages - 1) currentPage++;
            return true;
        }

        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // The box is half-open: the left and top edges count as inside, the right and bottom edges
        // do not.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partial);
        // The notice is drawn after super so it lies over the panel and rows, and before the last
        // call so that call still draws on top.
        renderRewardNotice(g);
        this.m_280072_(g, mouseX, mouseY);
    }

    private Component rewardNotice;
    private int rewardNoticeTicks;

    public void showRewardNotice(Component text) {
        this.rewardNotice = text;
        // The notice lasts 60 ticks, and the last 10 of them fade.
        this.rewardNoticeTicks = 60;
    }

    private void renderRewardNotice(GuiGraphics g) {
        if (rewardNotice == null || rewardNoticeTicks <= 0) return;

        int x = f_97735_ + f_97726_ / 2;
        int y = f_97736_ + f_97727_ - 36;

        float fade = 1f;
        // The fade is linear over the final ten ticks: with 5 ticks left, fade is 0.5 and alpha is
        // 127.
        if (rewardNoticeTicks < 10) fade = rewardNoticeTicks / 10f;

        int alpha = (int)(fade * 255);
        int bgColor = (alpha << 24) | 0x2B1E12;
        int textColor = (alpha << 24) | 0xF6E7B0;

        int textW = f_96547_.m_92852_(rewardNotice);
int bgMargin = 6;
int yOffset = -3;  // ← 数字越小越靠上，负数表示向上偏
int height = 12;

// The box is the text width plus a 6-pixel margin on each side, 12 pixels tall, starting 3 pixels
// above y.
int boxLeft   = x - textW / 2 - bgMargin;
int boxTop    = y + yOffset;
int boxRight  = x + textW / 2 + bgMargin;
int boxBottom = y + yOffset + height;


        g.m_280168_().m_85836_();
// The z lift of 400 sits inside push and pop, so it applies only to this box and text.
g.m_280168_().m_252880_(0.0F, 0.0F, 400.0F);
g.m_280509_(boxLeft, boxTop, boxRight, boxBottom, bgColor);
g.m_280653_(f_96547_, rewardNotice, x, y, textColor);
g.m_280168_().m_85849_();
    }

    @Override
    protected void m_181908_() {
        // Counts down once per call and drops the component at zero, so the null check in
        // renderRewardNotice also stops drawing.
        super.m_181908_();
        if (rewardNoticeTicks > 0) {
            rewardNoticeTicks--;
            if (rewardNoticeTicks <= 0) rewardNotice = null;
        }
    }
}
