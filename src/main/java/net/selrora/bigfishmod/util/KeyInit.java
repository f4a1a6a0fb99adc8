/*
 * Declares and registers two client key mappings, tactical mode on G and theme switch on H, during
 * RegisterKeyMappingsEvent on the mod bus. Their category string differs from the one in
 * KeyBindings, so the two groups of keys are listed under separate categories.
 */
package net.selrora.bigfishmod.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "bigfishmod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class KeyInit {
    // 定义按键：默认绑定 G 键
    public static final KeyMapping TACTICAL_KEY = new KeyMapping(
            "key.bigfishmod.tactical_mode",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.bigfishmod"
    );

    // 主题切换键
    public static final KeyMapping THEME_SWITCH_KEY = new KeyMapping(
            "key.bigfishmod.switch_theme",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            "key.categories.bigfishmod"
    );

    /**
     * Runs alongside KeyBindings.registerKeyMappings on the same event, so all three mod keys get
     * registered.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(TACTICAL_KEY);
        event.register(THEME_SWITCH_KEY);
    }
}
