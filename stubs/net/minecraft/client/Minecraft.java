// Stand-in for Minecraft's net.minecraft.client.Minecraft (1.20.1): the client singleton the host drives.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public final ForgeGui f_91065_;
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final LanguageManager languageManager = new LanguageManager();
    private ResourceManager resourceManager;
    /**
     * Fixed GUI size handed to every opened screen; the game derives it from the window size and
     * GUI scale.
     */
    private int width = 427;
    private int height = 240;
    public double mouseX;
    public double mouseY;

    private Minecraft() {
        this.f_91065_ = new ForgeGui(this);
    }

    public static Minecraft m_91087_() { return INSTANCE; }
    public static Minecraft getInstance() { return INSTANCE; }

    public LanguageManager m_91102_() { return languageManager; }
    public ResourceManager m_91098_() {
        if (resourceManager == null) resourceManager = ResourceManager.classpath("assets");
        return resourceManager;
    }

    /**
     * Paused whenever the open screen is a pause screen; the game also requires a single-player
     * session.
     */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /**
     * Null stays null here, where the game opens the title screen when there is no level or the
     * death screen for a dying player, and releases held keys when a screen opens.
     */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (old != null) old.m_7861_();
        this.f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    public void registerClientEvents(IEventBus modBus) {
        registerClientEvents(modBus::post);
    }

    // Host: posts the client registration events (key mappings, HUD overlays) on the mod bus.
    public void registerClientEvents(java.util.function.Predicate<net.minecraftforge.eventbus.api.Event> modBusPost) {
        modBusPost.test(new RegisterKeyMappingsEvent(keyMappings));
        modBusPost.test(new RegisterGuiOverlaysEvent(overlays, "bigfishmod"));
    }

    public GuiGraphics renderFrame(float partialTick) {
        GuiGraphics g = new GuiGraphics(this);
        if (f_91074_ != null) {
            for (IGuiOverlay overlay : new ArrayList<>(overlays.values())) overlay.render(f_91065_, g, partialTick, width, height);
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, partialTick);
        return g;
    }

    public void tick() {
        f_91065_.tick();
        if (f_91080_ != null) f_91080_.m_86600_();
    }

    public void keyPress(int key, int action) {
        if (f_91080_ != null) {
            if (action == GLFW.GLFW_PRESS) f_91080_.m_7933_(key, 0, 0);
        } else {
            KeyMapping.press(key, action != GLFW.GLFW_RELEASE);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, action, 0));
    }

    public boolean mouseButton(int button, int action) {
        InputEvent.MouseButton.Pre pre = new InputEvent.MouseButton.Pre(button, action, 0);
        if (MinecraftForge.EVENT_BUS.post(pre) || pre.isCanceled()) return false;
        if (f_91080_ != null) {
            if (action == GLFW.GLFW_PRESS) f_91080_.m_6375_(mouseX, mouseY, button);
            else if (action == GLFW.GLFW_RELEASE) f_91080_.m_6348_(mouseX, mouseY, button);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, 0));
        return true;
    }
}
