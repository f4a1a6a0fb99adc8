/*
 * Declares one client-only key mapping for showing stamina, bound to O by default, and registers
 * it when Forge fires RegisterKeyMappingsEvent on the mod bus. The name and category strings are
 * translation keys.
 */
package net.selrora.bigfishmod.util;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 快捷键绑定类
 */
@Mod.EventBusSubscriber(modid = "bigfishmod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class KeyBindings {

    // 大鱼模式分类（自定义名称）
    public static final String KEY_CATEGORY_BIGFISH = "key.category.bigfishmod.bigfish";

    // 显示体力的快捷键名称
    public static final String KEY_SHOW_STAMINA = "key.bigfishmod.show_stamina";

    // 显示体力的快捷键：O键（可在游戏设置中修改）
    public static final KeyMapping SHOW_STAMINA_KEY = new KeyMapping(
            KEY_SHOW_STAMINA,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_O,  // 默认绑定O键
            KEY_CATEGORY_BIGFISH
    );

    /**
     * Forge calls this only on the client, because of the class annotation; a mapping not
     * registered here does not appear in the controls settings.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(SHOW_STAMINA_KEY);
    }
}
