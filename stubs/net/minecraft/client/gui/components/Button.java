// Stand-in for Minecraft's net.minecraft.client.gui.components.Button (1.20.1); onPress runs on click or host press().
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public static Builder builder(Component message, OnPress onPress) { return m_253074_(message, onPress); }

    public void m_5691_() { f_93717_.m_93750_(this); }

    public void onPress() { m_5691_(); }

    @Override
    public void m_5716_(double mouseX, double mouseY) { m_5691_(); }

    @FunctionalInterface
    public interface OnPress {
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        public Builder m_252794_(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder m_253046_(int width, int height) { this.width = width; this.height = height; return this; }
        public Builder m_252987_(int x, int y, int width, int height) { return m_252794_(x, y).m_253046_(width, height); }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
        public Builder pos(int x, int y) { return m_252794_(x, y); }
        public Builder size(int w, int h) { return m_253046_(w, h); }
        public Builder bounds(int x, int y, int w, int h) { return m_252987_(x, y, w, h); }
        public Button build() { return m_253136_(); }
    }
}
