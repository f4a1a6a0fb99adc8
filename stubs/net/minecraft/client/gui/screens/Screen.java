// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (1.20.1); the host drives it through Minecraft.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    public static boolean shiftDown, controlDown, altDown;

    protected final Component f_96539_;
    protected final List<GuiEventListener> f_96540_ = new ArrayList<>();
    protected final List<Renderable> f_169369_ = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /**
     * Reads a flag the host sets, where the game polls the window for the shift keys.
     */
    public static boolean m_96638_() { return shiftDown; }

    public final void m_6575_(Minecraft mc, int width, int height) {
        this.f_96541_ = mc;
        this.f_96547_ = mc.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() { init(); }
    protected void init() { }

    protected void m_169413_() {
        f_96540_.clear();
        f_169369_.clear();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { render(g, mouseX, mouseY, partialTick); }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : new ArrayList<>(f_169369_)) r.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public void m_280273_(GuiGraphics g) { renderBackground(g); }

    public void renderBackground(GuiGraphics g) { g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    public void m_86600_() { tick(); }
    public void tick() { }

    public void m_7379_() { onClose(); }
    public void onClose() { f_96541_.m_91152_(null); }

    public void m_7861_() { removed(); }
    public void removed() { }

    public boolean m_7043_() { return isPauseScreen(); }
    public boolean isPauseScreen() { return true; }

    public boolean m_6913_() { return shouldCloseOnEsc(); }
    public boolean shouldCloseOnEsc() { return true; }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) { return mouseClicked(mouseX, mouseY, button); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : new ArrayList<>(f_96540_)) {
            if (l.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { return mouseReleased(mouseX, mouseY, button); }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        for (GuiEventListener l : new ArrayList<>(f_96540_)) {
            if (l.m_6348_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return mouseScrolled(mouseX, mouseY, delta); }

    /**
     * Offered to every listener in turn; the game sends a scroll only to the child under the
     * mouse.
     */
    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        for (GuiEventListener l : new ArrayList<>(f_96540_)) {
            if (l.m_6050_(mouseX, mouseY, delta)) return true;
        }
        return false;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return keyPressed(keyCode, scanCode, modifiers); }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        for (GuiEventListener l : new ArrayList<>(f_96540_)) {
            if (l.m_7933_(keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) { return charTyped(codePoint, modifiers); }

    /**
     * Every listener is offered the character in turn until one takes it; the game sends typed
     * characters and key presses only to the focused element.
     */
    public boolean charTyped(char codePoint, int modifiers) {
        for (GuiEventListener l : new ArrayList<>(f_96540_)) {
            if (l.m_5534_(codePoint, modifiers)) return true;
        }
        return false;
    }

}
