package net.selrora.bigfishmod.client.fishing;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

// 指定在客户端 (Dist.CLIENT) 上注册此事件总线订阅
@Mod.EventBusSubscriber(modid = "bigfishmod", value = Dist.CLIENT)
public class TacticalInputEvents {

    // Whether the last right press was taken by the HUD, so its release is taken too.
    private static boolean rightPressCancelled = false;

    /**
     * 在任何鼠标按键按下或释放时，都会触发此事件。
     */
    @SubscribeEvent
    public static void onMouseInput(InputEvent.MouseButton.Pre event) {
        // 获取Minecraft实例
        Minecraft mc = Minecraft.m_91087_();

        // A left release always clears the reel hold, even when a screen or the HUD no longer takes
        // the click, so reeling never goes on without the button held.
        if (event.getButton() == GLFW.GLFW_MOUSE_BUTTON_LEFT && event.getAction() == GLFW.GLFW_RELEASE) {
            TacticalFishingHud.setReelHeld(false);
        }

        // 检查UI是否打开。如果打开（例如在聊天、物品栏中），则不处理。
        if (mc.f_91080_ != null) {
            // Returning with a screen open lets clicks reach menus and chat as usual.
            return;
        }

        // 只有在玩家在世界中时才能运行。
        if (mc.f_91074_ == null || mc.f_91074_.f_36083_ == null) {
            // f_36083_ must be non-null before mouse clicks are taken over.
            return;
        }

        // 检查战术钓鱼 UI 是否处于激活状态并允许输入。
        if (!TacticalFishingHud.isActive() || !TacticalFishingHud.isInputAllowed()) {
            return;
        }

        // 获取按下的按键编号
        int button = event.getButton();

        // 控制指令交互（右键切换）
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            if (event.getAction() == GLFW.GLFW_PRESS) {
                // The release is cancelled only after a cancelled press, so the game never gets a
                // lone release without its matching press, nor misses one for a press it saw.
                event.setCanceled(true); // 取消按键事件，防止物品使用/物品右键操作
                rightPressCancelled = true;
                // 循环切换控制状态
                TacticalFishingHud.cycleControlState();
            } else if (event.getAction() == GLFW.GLFW_RELEASE && rightPressCancelled) {
                event.setCanceled(true); // 取消按键释放事件
                rightPressCancelled = false;
            }
        }

        // Reel拉鱼指令交互（左键长按）
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            if (event.getAction() == GLFW.GLFW_PRESS) {
                // Cancelling the press stops the normal left-click action while reeling.
                event.setCanceled(true);
                TacticalFishingHud.setReelHeld(true); // 长按开始拉扯鱼
            } else if (event.getAction() == GLFW.GLFW_RELEASE) {
                // The hold was already cleared at the top, for every left release.
                event.setCanceled(true);
            }
        }
    }
}
