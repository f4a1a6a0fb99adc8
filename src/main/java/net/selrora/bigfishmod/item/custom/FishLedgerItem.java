/*
 * Ledger item bound to the first player who uses it. Each use first records the user's UUID and
 * name in the stack tag when no owner UUID is stored yet, and this step runs on both client and
 * server. On the server it then copies the stack, lets FishLedgerManager fill preview data for the
 * owner into the copy, and opens a FishLedgerMenu over that copy, writing the same copy into the
 * open packet so the client screen sees identical data. The tooltip and the static helpers read
 * the owner back from the tag.
 */
package net.selrora.bigfishmod.item.custom;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.selrora.bigfishmod.client.gui.FishLedgerMenu;
import net.selrora.bigfishmod.ledger.FishLedgerManager;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class FishLedgerItem extends Item {

    public static final String TAG_OWNER_UUID = "LedgerOwnerUUID";
    public static final String TAG_OWNER_NAME = "LedgerOwnerName";

    public FishLedgerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 1. 绑定玩家逻辑（如果未绑定）
        if (!stack.m_41782_()) {
            stack.m_41751_(new CompoundTag());
        }
        CompoundTag tag = stack.m_41783_();
        // Binding is checked by UUID alone, so a later user never replaces the first owner, even
        // when the name entry is missing.
        if (tag != null && !tag.m_128403_(TAG_OWNER_UUID)) {
            tag.m_128362_(TAG_OWNER_UUID, player.m_20148_());
            tag.m_128359_(TAG_OWNER_NAME, player.m_36316_().getName());
        }

        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            // 2. 服务端准备数据
            ItemStack openStack = stack.m_41777_(); // 复制一份用于打开
            UUID ownerUUID = getOwnerUUID(openStack);

            // The UUID was written by the binding step, so it is normally present; without it the
            // menu still opens, just with no preview data. Preview data goes only into the copy,
            // leaving the held stack's tag with the owner fields.
            if (ownerUUID != null) {
                // 3. 填充预览数据
                FishLedgerManager.fillPreviewData(openStack, ownerUUID, serverPlayer.m_284548_());
            }

            // 4. 打开菜单
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                            (containerId, inv, p) -> new FishLedgerMenu(containerId, inv, openStack),
                            Component.m_237115_("item.bigfishmod.registration_board")),
                    buf -> buf.m_130055_(openStack) // 将物品数据发送给客户端
            );
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Keys on the stored name rather than the UUID, so a tag with a UUID but no name shows as
        // unbound.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_OWNER_NAME)) {
            String name = tag.m_128461_(TAG_OWNER_NAME);
            tooltip.add(Component.m_237110_("tooltip.bigfishmod.ledger_owner", name).m_130940_(ChatFormatting.GOLD));
        } else {
            tooltip.add(Component.m_237115_("tooltip.bigfishmod.ledger_unbound").m_130940_(ChatFormatting.GRAY));
        }
    }


    // 辅助方法：获取持有者 UUID
    @Nullable
    public static UUID getOwnerUUID(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128403_(TAG_OWNER_UUID)) {
            return tag.m_128342_(TAG_OWNER_UUID);
        }
        return null;
    }

    // 辅助方法：获取持有者名字
    public static String getOwnerName(ItemStack stack) {
        // Returns the literal Unknown when no name is stored, whereas the tooltip shows a
        // translated unbound line instead.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(TAG_OWNER_NAME)) {
            return tag.m_128461_(TAG_OWNER_NAME);
        }
        return "Unknown";
    }
}
