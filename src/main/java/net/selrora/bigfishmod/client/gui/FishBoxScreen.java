/*
 * Draws the fish box container screen as a 176 by 166 texture centred in the window, with the
 * inventory label 94 pixels above the panel's bottom edge (y = 72).
 */
package net.selrora.bigfishmod.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FishBoxScreen extends AbstractContainerScreen<FishBoxMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("bigfishmod", "textures/gui/fish_box.png");

    public FishBoxScreen(FishBoxMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {

        // Centres the panel; for example a 400 by 300 window puts its corner at (112, 67).
        int x = (f_96543_ - f_97726_) / 2;
        int y = (f_96544_ - f_97727_) / 2;

        pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // Draws the background first, then the superclass draws slots and items, and tooltips for
        // the hovered slot come last.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, delta);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        super.m_280273_(graphics);
    }
}
