/*
 * A fish market block whose 16 by 26 by 16 shape is turned by HorizontalModelBlock to match its
 * facing. On a server-side interaction it resolves market entries for this position from
 * FishMarketDataLoader's data and opens a FishMarketMenu titled by the
 * "container.bigfishmod.fish_market" key.
 */
package net.selrora.bigfishmod.block.custom;

import java.util.List;

import net.selrora.bigfishmod.client.gui.FishMarketMenu;
import net.selrora.bigfishmod.market.FishMarketDataLoader;
import net.selrora.bigfishmod.market.FishMarketResolver;
import net.selrora.bigfishmod.market.ResolvedMarketEntry;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

public class FishMarketBlock extends HorizontalModelBlock {
    /**
     * At 26 units tall the shape reaches 10 units above a 16-unit block space, so the outline and
     * collision extend into the space above.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 26.0, 16.0);

    public FishMarketBlock(Properties properties) {
        super(properties, SHAPE);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client side reports SUCCESS without resolving anything; the server opens the screen.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.PASS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }
        // Entries are resolved once per interaction. The same list is captured by the server menu
        // and written to the buffer, so both sides see identical entries.
        List<ResolvedMarketEntry> resolvedEntries = FishMarketResolver.resolve(serverLevel, pos, FishMarketDataLoader.INSTANCE.data());
        NetworkHooks.openScreen(
                serverPlayer,
                new SimpleMenuProvider(
                        (containerId, playerInventory, menuPlayer) -> new FishMarketMenu(containerId, playerInventory, pos, resolvedEntries),
                        Component.m_237115_("container.bigfishmod.fish_market")
                ),
                buffer -> {
                    buffer.m_130064_(pos);
                    ResolvedMarketEntry.writeList(buffer, resolvedEntries);
                }
        );
        // CONSUME is returned only after the screen has been requested for a ServerPlayer.
        return InteractionResult.CONSUME;
    }

}
