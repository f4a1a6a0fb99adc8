// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (1.20.1): draws nothing, records what was drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    public final List<String> strings = new ArrayList<>();
    // The screen y of each string above, through the pose stack.
    public final List<Float> stringYs = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();
    public int fills;

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GuiGraphics() {
        this(Minecraft.getInstance());
    }

    public PoseStack m_280168_() { return pose; }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { fills++; }
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) { fills++; }
    public void m_280637_(int x, int y, int width, int height, int color) { fills += 4; }

    public void m_280218_(ResourceLocation tex, int x, int y, int u, int v, int width, int height) { textures.add(tex); }
    public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int width, int height, int texW, int texH) { textures.add(tex); }
    public void m_280411_(ResourceLocation tex, int x, int y, int width, int height, float u, float v, int uW, int vH, int texW, int texH) { textures.add(tex); }

    private int text(Font font, String s, int x, int y) {
        strings.add(s);
        stringYs.add(pose.m_85850_().m_252922_().transformPosition(x, y, 0, new org.joml.Vector3f()).y);
        return x + (font == null ? s.length() * Font.CHAR_WIDTH : font.m_92895_(s));
    }

    public int m_280488_(Font font, String text, int x, int y, int color) { return text(font, text, x, y); }
    public int m_280430_(Font font, Component text, int x, int y, int color) { return text(font, text.getString(), x, y); }
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x, y); }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x, y); }
    public void m_280653_(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x, y); }

    public void m_280554_(Font font, Component text, int x, int y, int width, int color) {
        // Splits by character count and records every line at the same y, where the game wraps at
        // word boundaries and moves down 9 pixels per line.
        for (String line : font.split(text.getString(), width)) text(font, line, x, y);
    }

    public void m_280480_(ItemStack stack, int x, int y) { items.add(stack); }
    /**
     * Draws and records nothing here; the game draws the stack count and durability bar.
     */
    public void m_280370_(Font font, ItemStack stack, int x, int y) { }

    /**
     * Records only the hover name; the game shows the item's full tooltip lines.
     */
    public void m_280153_(Font font, ItemStack stack, int x, int y) { tooltips.add(stack.m_41786_().getString()); }
    public void m_280557_(Font font, Component text, int x, int y) { tooltips.add(text.getString()); }
    public void m_280666_(Font font, List<Component> lines, int x, int y) { for (Component line : lines) tooltips.add(line.getString()); }

    public boolean drew(String fragment) {
        return strings.stream().anyMatch(s -> s.contains(fragment)) || tooltips.stream().anyMatch(s -> s.contains(fragment));
    }
}
