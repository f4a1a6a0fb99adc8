/*
 * Draws the bounty task, the board status and three buttons over a fixed 256 by 250 texture, and
 * turns left clicks on those buttons into menu button ids sent to the server. The task and board
 * values are read from the menu's getters every frame; only the toast message and its tick
 * countdown are kept here. Button rectangles, target icon positions and tooltip hit boxes are
 * computed from the same constants and offsets in separate methods, so moving one means moving its
 * twin.
 */
package net.selrora.bigfishmod.client.gui;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.bounty.BountyTaskInstance;
import net.selrora.bigfishmod.item.custom.BountyScrollItem;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Screen of the bounty board and the bounty scroll: task title, stars, description, targets and
 * rewards on top, board level and refresh charges on the side, the three submit slots and the
 * player inventory below. The buttons send menu button clicks: 0 refresh (board only), 1
 * confirm (accept or submit), 2 auto-fill.
 */
public class BountyBoardScreen extends AbstractContainerScreen<BountyBoardMenu> {
    private static final ResourceLocation BG =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/bounty_board.png");

    private static final int GUI_W = 256;
    private static final int GUI_H = 250;

    private static final int BUTTON_W = 52;
    private static final int BUTTON_H = 14;
    /**
     * Shared by drawButtons and the click handler; with these X offsets the buttons cover 20..72,
     * 102..154 and 184..236, which never overlap, so at most one button matches a click.
     */
    private static final int BUTTON_Y = 148;
    private static final int REFRESH_X = 20;
    private static final int CONFIRM_X = 102;
    private static final int AUTO_FILL_X = 184;

    private static final int TEXT_COLOR = 0xFF3B2A1A;
    private static final int MUTED_COLOR = 0xFF6B5A45;
    private static final int TEXT_WIDTH = 228;

    @Nullable
    private Component toastMessage;
    private int toastTicks;

    public BountyBoardScreen(BountyBoardMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = GUI_W;
        this.f_97727_ = GUI_H;
        // The base labels are moved off screen; this screen draws its own texts.
        this.f_97729_ = 10000;
        this.f_97731_ = 10000;
    }

    /**
     * Shows a message over the board for the given number of ticks; a new toast replaces the old.
     */
    public void showBoardToast(Component message, int ticks) {
        this.toastMessage = message;
        // Clamped to at least 1, so a toast asked for 0 or negative ticks still appears for one
        // countdown step.
        this.toastTicks = Math.max(1, ticks);
    }

    @Nullable
    private Component getToastMessage() {
        return toastTicks > 0 ? toastMessage : null;
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Decrements only while positive; the message is cleared on the step that reaches 0, e.g.
        // a 3-tick toast is cleared on the third call.
        if (toastTicks > 0 && --toastTicks == 0) {
            toastMessage = null;
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        g.m_280163_(BG, x, y, 0, 0, this.f_97726_, this.f_97727_, GUI_W, GUI_H);

        // The task is read from the menu every frame rather than cached here, and shared by the
        // draw steps below.
        BountyTaskInstance task = this.f_97732_.getTask();
        drawTask(g, task, x, y);
        drawBoardInfo(g, x, y);
        drawButtons(g, x, y, mouseX, mouseY, task);
        drawToast(g, x, y);
    }

    private void drawTask(GuiGraphics g, BountyTaskInstance task, int x, int y) {
        // An empty task shows only the placeholder line; stars, description, targets and rewards
        // are skipped.
        if (task.isEmptyTask()) {
            g.m_280614_(this.f_96547_, Component.m_237115_("gui.bigfishmod.bounty_board.no_task"), x + 14, y + 12, TEXT_COLOR, false);
            return;
        }
        g.m_280614_(this.f_96547_, Component.m_237115_(task.title()), x + 14, y + 12, TEXT_COLOR, false);
        // Negative star counts are clamped to 0 because String.repeat throws on a negative count.
        g.m_280614_(this.f_96547_, Component.m_237113_("\u2605".repeat(Math.max(0, task.star()))), x + 14, y + 24, 0xFFE0A020, false);

        int lineY = y + 36;
        // At most 3 wrapped lines at 10 px spacing starting at y+36, so the last one sits at y+56
        // and stays above the targets row at y+72.
        for (String line : wrap(Component.m_237115_(task.description()).getString(), TEXT_WIDTH, 3)) {
            g.m_280614_(this.f_96547_, Component.m_237113_(line), x + 14, lineY, MUTED_COLOR, false);
            lineY += 10;
        }

        int rowY = y + 72;
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.bigfishmod.bounty_board.targets"), x + 14, rowY, TEXT_COLOR, false);
        int itemX = x + 14;
        // Icons go 36 px apart from x+14 at y+82; m_280072_ uses the same positions as its tooltip
        // hit boxes.
        for (BountyTaskInstance.Target target : task.targets()) {
            ItemStack stack = stackOf(target.itemId(), target.count());
            g.m_280480_(stack, itemX, rowY + 10);
            g.m_280370_(this.f_96547_, stack, itemX, rowY + 10);
            itemX += 36;
        }

        int rewardX = x + 134;
        g.m_280614_(this.f_96547_, Component.m_237115_("gui.bigfishmod.bounty_board.rewards"), rewardX, rowY, TEXT_COLOR, false);
        for (BountyTaskInstance.Reward reward : task.rewards()) {
            ItemStack stack = stackOf(reward.itemId(), reward.count());
            g.m_280480_(stack, rewardX, rowY + 10);
            g.m_280370_(this.f_96547_, stack, rewardX, rowY + 10);
            rewardX += 24;
        }
    }

    private void drawBoardInfo(GuiGraphics g, int x, int y) {
        BountyBoardMenu menu = this.f_97732_;
        // Level and refresh information only exists for the board; in scroll mode this block draws
        // nothing.
        if (!menu.isBoardMode()) {
            return;
        }
        int infoY = y + 112;
        // A next-level requirement of 0 or less is treated as the maximum level, showing only the
        // level number.
        Component level = menu.getBoardNextLevelRequirement() > 0
                ? Component.m_237110_("gui.bigfishmod.bounty_board.level_progress", menu.getBoardLevel(),
                        menu.getBoardLevelProgress(), menu.getBoardNextLevelRequirement())
                : Component.m_237110_("gui.bigfishmod.bounty_board.level_max", menu.getBoardLevel());
        g.m_280614_(this.f_96547_, level, x + 14, infoY, TEXT_COLOR, false);

        // Recover ticks are shown in whole seconds, 20 ticks each.
        long seconds = (menu.getNextRefreshRecoverTicks() + 19L) / 20L;
        Component refresh = Component.m_237110_("gui.bigfishmod.bounty_board.refresh_count",
                menu.getRefreshCount(), menu.getMaxRefreshCount());
        g.m_280614_(this.f_96547_, refresh, x + 134, infoY, TEXT_COLOR, false);
        // seconds is rounded up from ticks, so 21 ticks give 2 and 0 gives 0, which hides this
        // line; the line also needs charges below the maximum, and 125 seconds prints as 2 and
        // "05".
        if (menu.getRefreshCount() < menu.getMaxRefreshCount() && seconds > 0) {
            g.m_280614_(this.f_96547_, Component.m_237110_("gui.bigfishmod.bounty_board.refresh_recover",
                    seconds / 60L, String.format("%02d", seconds % 60L)), x + 134, infoY + 10, MUTED_COLOR, false);
        }
    }

    private void drawButtons(GuiGraphics g, int x, int y, int mouseX, int mouseY, BountyTaskInstance task) {
        if (this.f_97732_.isBoardMode()) {
            drawButton(g, x + REFRESH_X, y + BUTTON_Y, mouseX, mouseY, Component.m_237115_("gui.bigfishmod.bounty_board.refresh"));
        }
        // Confirm reads as submit in scroll mode or when any submit slot holds an item, and as
        // accept otherwise; the click sends the same id either way.
        String confirmKey = this.f_97732_.isScrollMode() || hasSubmitItems()
                ? "gui.bigfishmod.bounty_board.submit"
                : "gui.bigfishmod.bounty_board.accept";
        drawButton(g, x + CONFIRM_X, y + BUTTON_Y, mouseX, mouseY, Component.m_237115_(confirmKey));
        drawButton(g, x + AUTO_FILL_X, y + BUTTON_Y, mouseX, mouseY, Component.m_237115_("gui.bigfishmod.bounty_board.auto_fill"));
    }

    private void drawButton(GuiGraphics g, int bx, int by, int mouseX, int mouseY, Component label) {
        boolean hovered = isInside(mouseX, mouseY, bx, by, BUTTON_W, BUTTON_H);
        g.m_280509_(bx, by, bx + BUTTON_W, by + BUTTON_H, hovered ? 0xCC8A6A3A : 0xCC6A4A2A);
        g.m_280637_(bx, by, BUTTON_W, BUTTON_H, 0xFF3B2A1A);
        // Centres the label: a 30 px wide label starts at bx+11.
        int textX = bx + (BUTTON_W - this.f_96547_.m_92852_(label)) / 2;
        g.m_280614_(this.f_96547_, label, textX, by + 3, 0xFFFFFFFF, false);
    }

    private void drawToast(GuiGraphics g, int x, int y) {
        Component message = getToastMessage();
        if (message == null) {
            return;
        }
        // Six pixels of padding on each side of the text; the box is centred on the panel width
        // and sits 18 px above its top edge.
        int width = this.f_96547_.m_92852_(message) + 12;
        int tx = x + (GUI_W - width) / 2;
        int ty = y - 18;
        g.m_280509_(tx, ty, tx + width, ty + 14, 0xDD000000);
        g.m_280614_(this.f_96547_, message, tx + 6, ty + 3, 0xFFFFFFFF, false);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // Labels are drawn in the background pass.
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // m_280273_ runs before the super pass, and the tooltip pass runs after it so tooltips are
        // painted over the slots and buttons.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }

    /**
     * Over a target stack (where drawTask puts them) the tooltip shows its item and the fish
     * minimums, in the lines the bounty scroll's tooltip writes.
     */
    @Override
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        List<BountyTaskInstance.Target> targets = this.f_97732_.getTask().targets();
        // Hit boxes are the 16 by 16 icons drawn by drawTask; the first match returns, skipping
        // the super tooltip for that frame.
        for (int i = 0; i < targets.size(); i++) {
            if (isInside(mouseX, mouseY, this.f_97735_ + 14 + i * 36, this.f_97736_ + 82, 16, 16)) {
                List<Component> lines = new ArrayList<>();
                lines.add(stackOf(targets.get(i).itemId(), 1).m_41786_());
                BountyScrollItem.appendFishRequirementTooltip(lines, targets.get(i).fishRequirement());
                g.m_280666_(this.f_96547_, lines, mouseX, mouseY);
                return;
            }
        }
        super.m_280072_(g, mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only button 0 is checked against the board buttons; other mouse buttons and clicks
        // elsewhere go to super.
        if (button == 0) {
            int x = this.f_97735_;
            int y = this.f_97736_;
            // Refresh is tested only in board mode, as drawButtons draws it only then, so its area
            // cannot be clicked in scroll mode.
            if (this.f_97732_.isBoardMode() && isInside(mouseX, mouseY, x + REFRESH_X, y + BUTTON_Y, BUTTON_W, BUTTON_H)) {
                return clickMenuButton(BountyBoardMenu.BUTTON_REFRESH);
            }
            if (isInside(mouseX, mouseY, x + CONFIRM_X, y + BUTTON_Y, BUTTON_W, BUTTON_H)) {
                return clickMenuButton(BountyBoardMenu.BUTTON_CONFIRM);
            }
            if (isInside(mouseX, mouseY, x + AUTO_FILL_X, y + BUTTON_Y, BUTTON_W, BUTTON_H)) {
                return clickMenuButton(BountyBoardMenu.BUTTON_AUTO_FILL);
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Sends the button id to the server's menu through the game mode, as vanilla button menus do.
     */
    private boolean clickMenuButton(int buttonId) {
        // When either field is null no id is sent and false is returned, which m_6375_ returns as
        // is without calling super.
        if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, buttonId);
            return true;
        }
        return false;
    }

    private boolean hasSubmitItems() {
        Container container = this.f_97732_.getSubmitContainer();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    private static ItemStack stackOf(ResourceLocation itemId, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        // An id missing from the item registry yields f_41583_ instead of a new stack.
        if (item == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(item);
        // Count is raised to at least 1, so a target with count 0 still shows one item.
        stack.m_41764_(Math.max(1, count));
        return stack;
    }

    private static boolean isInside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Left and top edges are inside, right and bottom edges are not: with x 20 and width 52,
        // 71.9 hits and 72 misses.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Greedy word wrap by the font's width; CJK text without spaces is broken per character.
     */
    private List<String> wrap(String text, int maxWidth, int maxLines) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Stops early once maxLines lines are full; text left over is dropped without any marker.
        for (int i = 0; i < text.length() && lines.size() < maxLines; i++) {
            char c = text.charAt(i);
            line.append(c);
            // The whole pending line is measured after each character, so the character that
            // causes the overflow is already in it.
            if (this.f_96547_.m_92852_(Component.m_237113_(line.toString())) > maxWidth) {
                int cut = line.lastIndexOf(" ");
                // No space, or a space only at index 0, means a hard break before the overflowing
                // character.
                if (cut <= 0) {
                    cut = line.length() - 1;
                }
                // Example: if "ab c" fits but "ab cd" does not, cut is 2, "ab" is emitted and
                // "cd", trimmed of its leading space, carries over.
                lines.add(line.substring(0, cut).trim());
                line.delete(0, cut);
                String rest = line.toString().trim();
                line.setLength(0);
                line.append(rest);
            }
        }
        if (line.length() > 0 && lines.size() < maxLines) {
            lines.add(line.toString().trim());
        }
        return lines;
    }
}
