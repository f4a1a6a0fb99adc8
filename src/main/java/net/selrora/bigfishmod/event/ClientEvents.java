/*
 * Handles client-side key presses and draws a stamina readout on the HUD. The key handler flips
 * the shared staminaDisplayActive flag, and the overlay reads that flag on every frame before
 * asking the local player's stamina capability for its current and maximum values. The
 * tactical-mode toggle and the theme change are passed straight to ClientTacticalManager. No call
 * order is needed beyond the handler running before the overlay can show anything.
 */
package net.selrora.bigfishmod.event;

import net.selrora.bigfishmod.client.fishing.ClientTacticalManager;
import net.selrora.bigfishmod.util.KeyBindings;
import net.selrora.bigfishmod.util.KeyInit;
import net.selrora.bigfishmod.capabilities.PlayerStaminaProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class ClientEvents {

    @Mod.EventBusSubscriber(modid = "bigfishmod", value = Dist.CLIENT)
    public static class ClientForgeEvents{

        /**
         * Shared between the key handler and the overlay. It starts false, so the readout appears
         * only after the first press of the stamina key and hides again on the next press.
         */
        private static boolean staminaDisplayActive = false;
        private static long lastDisplayTime = 0;

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // Each of the three keys is checked on its own, so more than one action can fire from
            // a single input event.
            if (KeyBindings.SHOW_STAMINA_KEY.m_90859_()) {
                staminaDisplayActive = !staminaDisplayActive;
                lastDisplayTime = System.currentTimeMillis();
            }
            if (KeyInit.TACTICAL_KEY.m_90859_()) {
                ClientTacticalManager.toggle();
            }
            if (KeyInit.THEME_SWITCH_KEY.m_90859_()) {
                ClientTacticalManager.nextTheme();
            }
        }

        // HUD overlay (registered in BigFishMod): the client's stamina, shown from a press until the next.
        public static void renderStamina(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
            // Draws nothing while the flag is off, before a local player exists, or when the
            // player lacks the stamina capability. Otherwise it draws the text at x 5, y 5 in
            // opaque white (ARGB 0xFFFFFFFF).
            Minecraft mc = Minecraft.m_91087_();
            if (staminaDisplayActive && mc.f_91074_ != null) mc.f_91074_.getCapability(PlayerStaminaProvider.PLAYER_STAMINA).ifPresent(s ->
                    graphics.m_280488_(mc.f_91062_, "Stamina: " + s.getStamina() + "/" + s.getMaxStamina(), 5, 5, 0xFFFFFFFF));
        }
    }
}
