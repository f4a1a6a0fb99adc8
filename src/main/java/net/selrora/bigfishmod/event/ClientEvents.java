package net.selrora.bigfishmod.event;

import net.selrora.bigfishmod.client.fishing.ClientTacticalManager;
import net.selrora.bigfishmod.util.KeyBindings;
import net.selrora.bigfishmod.util.KeyInit;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only key handling; the nested class is what gets registered on the Forge event bus.
 */
public class ClientEvents {

    @Mod.EventBusSubscriber(modid = "bigfishmod", value = Dist.CLIENT)
    public static class ClientForgeEvents{

        private static boolean staminaDisplayActive = false;
        private static long lastDisplayTime = 0;

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            if (KeyBindings.SHOW_STAMINA_KEY.m_90859_()) {

                Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("Pressed a Key"));
                // Each press flips the display state and records when it happened.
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
    }
}
