// Stand-in for Minecraft's net.minecraft.client.gui.screens.MenuScreens (1.20.1): menu type -> screen factory.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // A second registration replaces the first here; the game throws IllegalStateException.
        SCREENS.put(type, factory);
    }

    public static <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        m_96206_(type, factory);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen openScreen(MenuType<?> type, AbstractContainerMenu menu, Component title) {
        ScreenConstructor factory = SCREENS.get(type);
        Minecraft mc = Minecraft.getInstance();
        if (factory == null || mc.f_91074_ == null) return null;
        Screen screen = (Screen) factory.m_96214_(menu, mc.f_91074_.m_150109_(), title);
        mc.f_91074_.f_36096_ = menu;
        mc.m_91152_(screen);
        return screen;
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
        U m_96214_(T menu, Inventory inventory, Component title);
    }
}
