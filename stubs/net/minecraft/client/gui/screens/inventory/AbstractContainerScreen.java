// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen (1.20.1).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_;
    protected int f_97729_;
    protected int f_97730_;
    protected int f_97731_;
    protected final T f_97732_;
    protected final Component f_97733_;
    protected int f_97735_;
    protected int f_97736_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_97733_ = Component.m_237115_("container.inventory");
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    public T m_6262_() { return f_97732_; }

    public int getGuiLeft() { return f_97735_; }
    public int getGuiTop() { return f_97736_; }

    @Override
    protected void init() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No slots, items or carried stack are drawn, unlike the game; only the background hook,
        // renderables and labels.
        m_7286_(g, partialTick, mouseX, mouseY);
        super.render(g, mouseX, mouseY, partialTick);
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(f_97735_, f_97736_, 0.0F);
        m_280003_(g, mouseX, mouseY);
        g.m_280168_().m_85849_();
    }

    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) { renderBg(g, partialTick, mouseX, mouseY); }
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) { }

    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) { renderLabels(g, mouseX, mouseY); }

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_97733_, f_97730_, f_97731_, 0x404040, false);
    }

    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) { renderTooltip(g, mouseX, mouseY); }
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) { }

    @Override
    public void tick() {
        super.tick();
        if (f_96541_ != null && f_96541_.f_91074_ != null) m_181908_();
    }

    protected void m_181908_() { containerTick(); }
    protected void containerTick() { }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void onClose() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) f_96541_.f_91074_.m_6915_();
        super.onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        // Closes on key code 69 only, where the game checks whatever key the inventory binding
        // holds.
        if (keyCode == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    public void clickSlot(int slotId, int button, boolean quickMove) {
        if (f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.handleSlotClick(f_97732_.f_38840_, slotId, button, quickMove, f_96541_.f_91074_);
        }
    }
}
